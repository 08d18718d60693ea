/*
 * Handles the result of loading a creditor's purchase orders into the list screen. An empty result
 * shows an attention dialog saying there are no open orders, and its OK button is handled by a
 * ConfirmDialogListener with action 1. A loaded list is wrapped in a PurchaseOrderAdapter and
 * attached to the activity's RecyclerView with a linear layout manager.
 */
package app.orders.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.orders.adapter.PurchaseOrderAdapter;
import dialogs.DialogHelper;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.CreditorPurchaseOrdersActivity;
import app.ui.ConfirmDialogListener;
import callbacks.EmptyCallback;
import callbacks.OrdersCallback;
import nl.prinevel.barcodescanner.R;

public final class CreditorOrdersHandler implements EmptyCallback, OrdersCallback {

    public final CreditorPurchaseOrdersActivity activity;

    public CreditorOrdersHandler(CreditorPurchaseOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {
        DialogHelper.showDialog(true, this.activity, R.string.attention_title, R.string.receive_no_open_orders, R.string.dialog_ok, new ConfirmDialogListener(1, this.activity));
    }

    @Override
    public void onOrdersLoaded(ArrayList orderList) {
        CreditorPurchaseOrdersActivity activity = this.activity;
        // The adapter gets a fresh handler for the same activity rather than this instance; the
        // two share only the activity reference.
        CreditorOrdersHandler callback = new CreditorOrdersHandler(activity);
        PurchaseOrderAdapter purchaseOrderAdapter = new PurchaseOrderAdapter(orderList, callback);

        activity.recyclerView.setAdapter(purchaseOrderAdapter);
        RecyclerView recyclerView = activity.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }
}
