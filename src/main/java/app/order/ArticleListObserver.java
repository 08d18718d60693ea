/*
 * Reacts to article changes for ArticleListFragment, either by replacing the adapter's list or by
 * redrawing it. Kind 1 does the replacement, and every other kind redraws.
 */
package app.order;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.articles.ArticleAdapter;

import nl.prinevel.barcodescanner.models.OrderArticle;

public final class ArticleListObserver implements Observer {
    public final int kind;
    public final ArticleListFragment fragment;

    public ArticleListObserver(ArticleListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object data) {
        switch (kind) {
            case 1: {
                ArrayList<OrderArticle> list = (ArrayList<OrderArticle>) data;
                ArticleAdapter adapter = this.fragment.listAdapter;
                if (list == null) {
                    list = new ArrayList<OrderArticle>();
                }
                adapter.articles = list;
                // Selects the last row, so three articles give position 2; an empty list gives 0.
                adapter.selectedPosition = adapter.articles.size() != 0 ? adapter.articles.size() - 1 : 0;
                adapter.notifyDataSetChanged();
                return;
            }
            default: {
                Integer updatedPosition = (Integer) data;
                // Every row is redrawn, whichever position changed.
                this.fragment.listAdapter.notifyDataSetChanged();
            }
        }
    }
}
