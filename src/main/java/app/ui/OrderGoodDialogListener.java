/*
 * Handles the order screen's dialog buttons by kind: kind 0 places the order, kind 2 deletes the
 * selected line, and the other kinds release actionBusy, with kind 1 also hiding the loading
 * overlay.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.Objects;

import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;

public final class OrderGoodDialogListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final OrderGoodActivity activity;

	public OrderGoodDialogListener(OrderGoodActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		OrderGoodActivity act = activity;
		switch (kind) {
			case 0:
				act.placeOrder();
				break;
			case 1:
				act.loadingOverlay.hide();
				act.actionBusy = false;
				break;
			case 2:
				// count holds the selected line, and requireNonNull throws if it was never set.
				// The same position is removed from checkedStates and orderDetails so the two
				// lists stay parallel.
				int position = Objects.requireNonNull((Integer) act.viewModel.count.getValue());
				act.checkedStates.remove(position);
				act.orderDetails.remove(position);
				// After the last line is removed, the checked states are cleared and published
				// again.
				if (act.orderDetails.isEmpty()) {
					act.checkedStates.clear();
					act.viewModel.checkedStates.setValue(act.checkedStates);
				}
				act.viewModel.orders.setValue(act.orderDetails);
				act.actionBusy = false;
				break;
			case 3:
				act.actionBusy = false;
				break;
			default:
				act.actionBusy = false;
				break;
		}
	}
}
