/*
 * Dialog button handler that opens one of two screens for a chosen creditor. It passes the
 * creditor's number and name, plus the OpenScreenAPISettings string copied from the launching
 * activity's own intent. The action fixed at construction picks the target: action 0 opens the
 * purchase order details screen with "Get all orders?" set to "Yes", and any other value opens the
 * creditor's purchase order list.
 */
package app.orders.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import nl.prinevel.barcodescanner.models.Creditor;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.CreditorPurchaseOrdersActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.ReceiveGoodActivity;

public final class CreditorDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final ReceiveGoodActivity activity;

    public final Creditor creditor;

    public CreditorDialogClickListener(ReceiveGoodActivity activity, Creditor creditor, int action) {
        this.action = action;
        this.activity = activity;
        this.creditor = creditor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Creditor creditor = this.creditor;
        ReceiveGoodActivity activity = this.activity;
        switch (this.action) {
            case 0:
                Intent intent = new Intent(activity.getApplicationContext(), PurchaseOrderDetailsActivity.class);
                // The same key is sent with "No" by ReceiveGoodCallback, which also passes an
                // orderNumbers list naming the single order to show.
                intent.putExtra("Get all orders?", "Yes");
                intent.putExtra("creditorNumber", creditor.getNumber());
                intent.putExtra("creditorName", creditor.getName());
                // The settings string is forwarded so it stays available one screen further; if
                // the launching intent lacks it, getStringExtra returns null and null is passed
                // on.
                intent.putExtra("OpenScreenAPISettings", activity.getIntent().getStringExtra("OpenScreenAPISettings"));
                activity.startActivity(intent);
                return;
            default:
                intent = new Intent(activity.getApplicationContext(), CreditorPurchaseOrdersActivity.class);
                intent.putExtra("creditorNumber", creditor.getNumber());
                intent.putExtra("creditorName", creditor.getName());
                intent.putExtra("OpenScreenAPISettings", activity.getIntent().getStringExtra("OpenScreenAPISettings"));
                activity.startActivity(intent);
        }
    }
}
