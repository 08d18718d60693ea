/*
 * Pushes every non-null list emitted by a LiveData into the ArticleAdapter of the given
 * ItemListFragment, replacing the adapter's whole item list.
 */
package nl.prinevel.barcodescanner.ui.goods.order;

import androidx.lifecycle.Observer;

import app.articles.ArticleAdapter;

import java.util.ArrayList;

public final class ItemListObserver implements Observer {
    public final ItemListFragment fragment;

    public ItemListObserver(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        // A null list is ignored and the adapter keeps its old items. Otherwise the adapter takes
        // this list itself and redraws every row.
        ArrayList orders = (ArrayList) value;
        ItemListFragment itemListFragment = this.fragment;
        if (orders != null) {
            ArticleAdapter articleAdapter = itemListFragment.adapter;
            articleAdapter.articles = orders;
            // No per-item diff is computed, so all visible rows are rebound.
            articleAdapter.notifyDataSetChanged();
        }
    }
}
