/*
 * Receives the article list from LiveData, hands it to the list screen's ArticleAdapter, selects
 * its last row and redraws the whole list; a null value is ignored and leaves the adapter
 * unchanged.
 */
package app.orders.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class ArticleListObserver implements Observer
{

	public final PurchaseOrderListFragment fragment;

	public ArticleListObserver(PurchaseOrderListFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void onChanged(Object obj)
	{
		ArrayList newArticles = (ArrayList)obj;
		PurchaseOrderListFragment listFragment = fragment;
		if(newArticles != null)
		{
			listFragment.adapter.articles = newArticles;
            // Selects the last article, or 0 when the list is empty
            if (!newArticles.isEmpty()) {
                // For three articles the selection becomes index 2.
                listFragment.adapter.selectedPosition = newArticles.size() - 1;
            } else {
                listFragment.adapter.selectedPosition = 0;
            }
            listFragment.adapter.notifyDataSetChanged();
		}
	}
}
