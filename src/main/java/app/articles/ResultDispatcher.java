package app.articles;

import app.ui.base.BaseScanActivity;

import nl.prinevel.barcodescanner.ui.articles.ArticleInformationActivity;
import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.orders.insert.InsertOrderActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.ProcessOrderActivity;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;

import tabs.TabEntry;
import tabs.TabSelectedListener;

/**
 * index says which activity target is. Each case casts target to that activity, so a mismatched
 * pair throws ClassCastException on the first tab selection.
 */
public final class ResultDispatcher implements TabSelectedListener {
	public final int index;

	public ResultDispatcher(BaseScanActivity target, int index) {
		this.index = index;
		this.target = target;
	}

	public final BaseScanActivity target;

	@Override
	public final void onTabSelected(TabEntry result) {
		BaseScanActivity activity = this.target;
		switch (this.index) {
			case 0:
				ArticleViewModel articles = ((ArticleInformationActivity) activity).viewModel;
				articles.tabIndex.f(result.position);
				return;
			case 1:
				((OrderGoodActivity) activity).viewModel.setTab(result.position);
				return;
			case 2:
				((PurchaseOrderDetailsActivity) activity).showTab(result.position);
				return;
			case 3:
				((InsertOrderActivity) activity).viewModel.setTab(result.position);
				return;
			case 4:
				((RetourActivity) activity).selectTab(result.position);
				return;
			case 5:
				((CheckStockActivity) activity).viewModel.setTab(result.position);
				return;
			// Every index outside 0 to 5 is treated as a ProcessOrderActivity.
			default:
				((ProcessOrderActivity) activity).viewModel.setTab(result.position);
		}
	}
}
