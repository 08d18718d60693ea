/*
 * Forwards the selected tab's position to the scan activity that owns the tab bar. Some cases hand
 * it to a view model, through LiveData or a showTab/setPage call; others call the activity
 * directly. Only selection is acted on: unselecting and reselecting do nothing, so tapping the
 * current tab again triggers no refresh.
 */
package app.articles;

import app.ui.base.BaseScanActivity;

import nl.prinevel.barcodescanner.ui.articles.ArticleInformationActivity;
import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.orders.insert.InsertOrderActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.ProcessOrderActivity;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * index says which activity target is. Each case casts target to that activity, so a mismatched
 * pair throws ClassCastException on the first tab selection.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
	/**
	 * Must match target's activity class; set once and never changed.
	 */
	public final int index;

	public TabSelectionListener(BaseScanActivity target, int index) {
		this.index = index;
		this.target = target;
	}

	public final BaseScanActivity target;

	@Override
	public final void onTabSelected(TabLayout.Tab tab) {
		BaseScanActivity activity = this.target;
		switch (this.index) {
			case 0:
				ArticleViewModel viewModel = ((ArticleInformationActivity) activity).viewModel;
				// Written with setValue, which LiveData allows only on the main thread, where
				// TabLayout delivers this callback.
				viewModel.tabIndex.setValue(tab.getPosition());
				return;
			case 1:
				((OrderGoodActivity) activity).viewModel.showTab(tab.getPosition());
				return;
			// This screen and RetourActivity take the tab change on the activity itself rather
			// than on a view model.
			case 2:
				((PurchaseOrderDetailsActivity) activity).showTab(tab.getPosition());
				return;
			case 3:
				((InsertOrderActivity) activity).orderViewModel.showTab(tab.getPosition());
				return;
			case 4:
				((RetourActivity) activity).selectTab(tab.getPosition());
				return;
			case 5:
				((CheckStockActivity) activity).viewModel.showTab(tab.getPosition());
				return;
			// Every index outside 0 to 5 is treated as a ProcessOrderActivity.
			default:
				((ProcessOrderActivity) activity).viewModel.setPage(tab.getPosition());
		}
	}

	@Override
	public final void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public final void onTabReselected(TabLayout.Tab tab) {
	}
}
