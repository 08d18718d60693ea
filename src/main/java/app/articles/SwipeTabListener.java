/*
 * Turns horizontal flings into tab changes for one of several screens, with mode choosing the
 * activity type that target is cast to and which tab field and switch method are used. Every case
 * applies the same gate: horizontal distance must exceed 1.5 times the vertical distance, and both
 * distance and horizontal speed must exceed minimums. A leftward swipe then moves one tab forward
 * and a rightward swipe one tab back, held within that screen's tab range. onFling returns true
 * only when a tab change was requested, which tells the gesture detector the fling was consumed.
 * target must be the activity that matches mode, or the cast throws ClassCastException.
 */
package app.articles;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.ui.base.BaseScanActivity;

import nl.prinevel.barcodescanner.ui.articles.ArticleInformationActivity;
import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.orders.insert.InsertOrderActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.ProcessOrderActivity;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;

public final class SwipeTabListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * 0 is article information, 1 order goods, 2 purchase order details, 3 insert order, 4 retour
	 * and 5 check stock; any other value treats target as a ProcessOrderActivity.
	 */
	public final int mode;

	public SwipeTabListener(BaseScanActivity target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	public final BaseScanActivity target;

	// A mainly horizontal, long and fast enough swipe moves to the next (left swipe) or previous (right swipe) tab
	@Override
	public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		// Without both events there is no distance to measure, so the fling is not consumed.
		if (start == null)
			return false;
		if (end == null)
			return false;

		// A negative diffX means the finger moved left, which advances to the next tab.
		float diffX = end.getX() - start.getX();
		float diffY = end.getY() - start.getY();

		switch (this.mode) {
			case 0: {
				// Example: diffX -150, diffY 60 and velocityX -400 pass, since 150 > 90, 150 > 100
				// and 400 > 100. With diffY 120 the swipe fails, since 150 is not above 180.
				if (!(Math.abs(diffX) > Math.abs(diffY) * 1.5F && Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F))
					return false;
				ArticleInformationActivity activity = (ArticleInformationActivity) this.target;
				int current = activity.currentTabIndex;
				// At the last tab (2), a left swipe returns false and the tab stays the same.
				if (diffX < 0.0F && current < 2) {
					activity.viewModel.setTab(current + 1);
					return true;
				}
				if (diffX > 0.0F && current > 0) {
					activity.viewModel.setTab(current - 1);
					return true;
				}
				return false;
			}
			case 1: {
				if (!(Math.abs(diffX) > Math.abs(diffY) * 1.5F && Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F))
					return false;
				OrderGoodActivity activity = (OrderGoodActivity) this.target;
				int current = activity.currentTab;
				if (diffX < 0.0F && current < 2) {
					activity.viewModel.showTab(current + 1);
					return true;
				}
				if (diffX > 0.0F && current > 0) {
					activity.viewModel.showTab(current - 1);
					return true;
				}
				return false;
			}
			case 2: {
				// Two-page screens accept a shorter swipe of 80 pixels but need a speed above 200.
				if (!(Math.abs(diffX) > Math.abs(diffY) * 1.5F && Math.abs(diffX) > 80.0F && Math.abs(velocityX) > 200.0F))
					return false;
				PurchaseOrderDetailsActivity activity = (PurchaseOrderDetailsActivity) this.target;
				// Exact comparisons mean that a currentTab outside 0 and 1 ignores every swipe.
				if (diffX < 0.0F && activity.currentTab == 0) {
					activity.showTab(1);
					return true;
				}
				if (diffX > 0.0F && activity.currentTab == 1) {
					activity.showTab(0);
					return true;
				}
				return false;
			}
			case 3: {
				if (!(Math.abs(diffX) > Math.abs(diffY) * 1.5F && Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F))
					return false;
				InsertOrderActivity activity = (InsertOrderActivity) this.target;
				int current = activity.screenState;
				// The insert order screen has four states, 0 to 3, so its upper limit is 3, not 2.
				if (diffX < 0.0F && current < 3) {
					activity.orderViewModel.showTab(current + 1);
					return true;
				}
				if (diffX > 0.0F && current > 0) {
					activity.orderViewModel.showTab(current - 1);
					return true;
				}
				return false;
			}
			case 4: {
				if (!(Math.abs(diffX) > Math.abs(diffY) * 1.5F && Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F))
					return false;
				RetourActivity activity = (RetourActivity) this.target;
				int current = activity.currentTab;
				if (diffX < 0.0F && current < 2) {
					activity.selectTab(current + 1);
					return true;
				}
				if (diffX > 0.0F && current > 0) {
					activity.selectTab(current - 1);
					return true;
				}
				return false;
			}
			case 5: {
				if (!(Math.abs(diffX) > Math.abs(diffY) * 1.5F && Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F))
					return false;
				CheckStockActivity activity = (CheckStockActivity) this.target;
				if (diffX < 0.0F && activity.currentTab == 0) {
					activity.viewModel.showTab(1);
					return true;
				}
				if (diffX > 0.0F && activity.currentTab == 1) {
					activity.viewModel.showTab(0);
					return true;
				}
				return false;
			}
			default: {
				if (!(Math.abs(diffX) > Math.abs(diffY) * 1.5F && Math.abs(diffX) > 80.0F && Math.abs(velocityX) > 200.0F))
					return false;
				ProcessOrderActivity activity = (ProcessOrderActivity) this.target;
				// scanMode serves as the page number here, switching only between 0 and 1.
				if (diffX < 0.0F && activity.scanMode == 0) {
					activity.viewModel.setPage(1);
					return true;
				}
				if (diffX > 0.0F && activity.scanMode == 1) {
					activity.viewModel.setPage(0);
					return true;
				}
				return false;
			}
		}
	}

}
