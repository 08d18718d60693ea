/*
 * Handles the answers to a purchase order lookup started on the goods receipt screen. A fetched
 * order is parsed, and when it has an order number the details screen opens for just that order.
 * Otherwise an attention dialog is shown whose OK goes to ActivityDialogClickListener action 3.
 * Errors show the same kind of dialog for action 2 and only hide the loading overlay for any other
 * action.
 */
package app.orders.callbacks;

import android.content.Intent;

import app.barcode.ActivityDialogClickListener;
import app.ui.base.BaseScanActivity;
import nl.prinevel.barcodescanner.models.PurchaseOrder;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.ReceiveGoodActivity;
import callbacks.ErrorCallback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONObject;
import nl.prinevel.barcodescanner.R;

public final class ReceiveGoodCallback implements ErrorCallback {

    public final int action;

    public final ReceiveGoodActivity activity;

    public ReceiveGoodCallback(ReceiveGoodActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        BaseScanActivity activity = this.activity;
        int currentAction = this.action;
        // Only action 2 shows the error message text to the user; for any other action the text is
        // dropped and only the overlay is hidden.
        if (currentAction == 2) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setTitle(R.string.attention_title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.dialog_ok, new ActivityDialogClickListener(3));
            builder.create().show();
        } else {
            activity.loadingOverlay.hide();
        }

    }

    public void onOrderFetched(JSONObject jsonObject) {
        ReceiveGoodActivity receiveGoodActivity = this.activity;

        PurchaseOrder order = PurchaseOrder.fromJson(jsonObject.toString());
        // A null order number is treated as "not found", and none of the other parsed fields are
        // looked at in that case.
        if (order.getOrderNumber() == null) {
            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(receiveGoodActivity);
            alert.setTitle(R.string.attention_title);
            alert.setMessage(R.string.purchase_order_not_found);
            alert.setPositiveButton(R.string.dialog_ok, new ActivityDialogClickListener(3));
            alert.create().show();
        } else {
            Intent intent = new Intent(receiveGoodActivity.getApplicationContext(), PurchaseOrderDetailsActivity.class);
            // "No" together with a one-element orderNumbers list narrows the request to this
            // order, in contrast to the "Yes" sent from CreditorDialogClickListener.
            intent.putExtra("Get all orders?", "No");
            intent.putExtra("creditorNumber", order.getCreditorNumber());
            intent.putExtra("creditorName", order.getCreditorName());
            OrderNumberList orderNumbers = new OrderNumberList();
            orderNumbers.add(order.getOrderNumber());
            intent.putExtra("orderNumbers", orderNumbers);
            intent.putExtra("OpenScreenAPISettings", receiveGoodActivity.getIntent().getStringExtra("OpenScreenAPISettings"));
            receiveGoodActivity.startActivity(intent);
        }
    }
}
