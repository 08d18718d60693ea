/*
 * Shared callback for the purchase order details screen, with its behaviour chosen by the action
 * code given at construction. One object can act as error, success, empty and LiveData observer
 * callback. Each method switches on the action to show an attention dialog, hide the loading
 * overlay, finish the screen, apply the scanned amount or update the on-screen counter. Dialogs
 * created here carry their own action codes (1, 3, 4, 6), so a failure or empty result routes the
 * user's next click to a specific DetailsDialogClickListener branch.
 */
package app.orders.callbacks;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.ui.base.BaseScanActivity;
import dialogs.DialogHelper;
import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import callbacks.EmptyCallback;
import callbacks.ErrorCallback;
import callbacks.SuccessCallback;

import org.json.JSONArray;
import nl.prinevel.barcodescanner.R;

public final class DetailsCallback implements ErrorCallback, SuccessCallback, EmptyCallback, Observer {

    public final PurchaseOrderDetailsActivity activity;

    public final int action;

    public DetailsCallback(PurchaseOrderDetailsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /** An empty answer (action 2: no purchase orders) ends like a success, per action. */
    @Override
    public void onEmpty() {
        onSuccess();
    }

    @Override
    public void onSuccess() {
        PurchaseOrderDetailsActivity activity = this.activity;
        // Action 2 shows the no-order-lines dialog, whose OK goes to listener action 3 and
        // finishes the screen. Action 6 hides the overlay and closes the screen. Every other
        // action applies the scanned amount.
        switch (this.action) {
            case 2:
                PurchaseOrderDetailsActivity detailsActivity = this.activity;
                DialogHelper.showDialog(true, detailsActivity, R.string.attention_title, R.string.receive_no_order_lines, R.string.dialog_ok, new DetailsDialogClickListener(detailsActivity, 3));
                return;
            case 6:
                activity.loadingOverlay.hide();
                activity.finish();
                return;
            default:
                activity.applyScannedAmount();
                return;
        }
    }

    @Override
    public void onError(String error) {
        BaseScanActivity activity = this.activity;
        PurchaseOrderDetailsActivity detailsActivity;
        // Actions 0, 1 and 5 show the same no-order-lines dialog but route OK to listener actions
        // 4, 6 and 1, each of which finishes the screen. Actions 3 and 7 only hide the overlay.
        switch (this.action) {
            case 0:
                detailsActivity = this.activity;
                DialogHelper.showDialog(true, detailsActivity, R.string.attention_title, R.string.receive_no_order_lines, R.string.dialog_ok, new DetailsDialogClickListener(detailsActivity, 4));
                return;
            case 1:
                detailsActivity = this.activity;
                DialogHelper.showDialog(true, detailsActivity, R.string.attention_title, R.string.receive_no_order_lines, R.string.dialog_ok, new DetailsDialogClickListener(detailsActivity, 6));
                return;
            case 3:
                activity.loadingOverlay.hide();
                return;
            case 5:
                detailsActivity = this.activity;
                DialogHelper.showDialog(true, detailsActivity, R.string.attention_title, R.string.receive_no_order_lines, R.string.dialog_ok, new DetailsDialogClickListener(detailsActivity, 1));
                return;
            case 7:
                activity.loadingOverlay.hide();
                return;
            default:
                // Other actions react only to the exact text "BadBarcode" and ignore any other
                // error message; a null error would throw a NullPointerException at this equals
                // call.
                if(error.equals("BadBarcode")) {
                    DialogHelper.showDialog(true, activity, R.string.attention_title, R.string.bad_barcode_message, R.string.dialog_ok);
                }

                return;
        }
    }

    public void onArticlesLoaded(JSONArray articles) {
        PurchaseOrderDetailsActivity activity = this.activity;
        // Both branches hand the articles array to processPurchaseOrders, so the result is the
        // same whatever the action.
        switch (this.action) {
            case 4:
                activity.processPurchaseOrders(articles);
                return;
            default:
                activity.processPurchaseOrders(articles);
        }
    }

    @Override
    public void onChanged(Object value) {
        PurchaseOrderDetailsActivity activity = this.activity;
        int received = 0;
        switch (this.action) {
            // Action 10 observes a Boolean. True flips the tab, so tab 1 goes to 0 and any other
            // tab goes to 1; false does nothing. A null value would fail when unboxed.
            case 10:
                Boolean toggle = (Boolean)value;
                if(toggle.booleanValue()) {
                    activity.showTab(activity.currentTab != 1?1:0);
                    return;
                }

                return;
            default:
                // Shows the received amount against the amount still to be received
                ArrayList articles = (ArrayList)value;
                // For example, two articles with 3 received and 5 still to receive, and 0 received
                // and 2 still to receive, show "3/7"; a null list shows "0/0".
                int toReceive = 0;
                if (articles != null) {
                    for (PurchaseOrderArticle article : (ArrayList<PurchaseOrderArticle>) articles) {
                        received += article.getAmountReceived();
                        toReceive += article.getAmountStillToBeReceived();
                    }
                }

                ((TextView)activity.binding.counterView).setText(received + "/" + toReceive);
        }
    }
}
