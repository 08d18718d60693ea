/*
 * Dialog button handler shared by three screens, where the action fixes both the activity type and
 * what the Serializable payload holds. Action 0 confirms a receipt date on the purchase order
 * details screen. Action 1 loads article stock for the payload string on the stock move screen.
 * Any other action saves a list of order lines on the order processing screen.
 */
package app.orders.callbacks;

import android.content.DialogInterface;

import app.ui.base.BaseScanActivity;
import java.io.Serializable;
import java.util.ArrayList;

import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.ProcessOrderActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

import org.json.JSONException;

import timber.log.Timber;

public final class OrderDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public final BaseScanActivity activity;

    public final Serializable payload;

    public OrderDialogClickListener(BaseScanActivity activity, Serializable payload, int action) {
        this.action = action;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                PurchaseOrderDetailsActivity activity = (PurchaseOrderDetailsActivity) this.activity;
                boolean useReceiptNumber;
                try {
                    // If the "GebruikBonnummer" setting cannot be read, the error is logged and
                    // the click does nothing.
                    useReceiptNumber = activity.settings.getBoolean("GebruikBonnummer");
                } catch (JSONException e) {
                    Timber.e(e);
                    return;
                }

                String date = (String)this.payload;

                // Ask for a receipt number first when the settings require one
                if (useReceiptNumber) {
                    activity.showQuantityDialog(date);
                    return;
                }
                // When that setting is false, the date is submitted straight away with an empty
                // second value.
                activity.submitReceipt(date, "");
                return;
            case 1:
                ((MoveStockActivity)this.activity).loadArticleStock((String)this.payload);
                return;
            default:
                ArrayList orderLines = (ArrayList)this.payload;
                ((ProcessOrderActivity)this.activity).saveOrderLines(orderLines, true);
        }
    }
}
