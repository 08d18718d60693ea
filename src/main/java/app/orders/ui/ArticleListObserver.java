package app.orders.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class ArticleListObserver implements Observer
{

	public final PurchaseOrderListFragment fragment;

	public ArticleListObserver(PurchaseOrderListFragment purchaseorderlistfragment) {
		fragment = purchaseorderlistfragment;
	}

	@Override
	public void onChanged(Object obj)
	{
		ArrayList newarticles = (ArrayList)obj;
		PurchaseOrderListFragment purchaseorderlistfragment = fragment;
		if(newarticles != null)
		{
			// The adapter keeps this same list instance, not a copy. A null payload leaves the
			// adapter unchanged.
			purchaseorderlistfragment.adapter.articles = newarticles;
            // Selects the last article, or 0 when the list is empty
            if (!newarticles.isEmpty()) {
                purchaseorderlistfragment.adapter.selectedPosition = newarticles.size() - 1;
            } else {
                purchaseorderlistfragment.adapter.selectedPosition = 0;
            }
            // Runs only after both the list and the selection are set.
            purchaseorderlistfragment.adapter.notifyDataSetChanged();
		}
	}
}
