/*
 * Handles a dialog button press with an action picked by an integer mode that is fixed when the
 * listener is built, so one class can serve several dialogs. onClick switches on that mode alone.
 * The which argument, naming the pressed button, is not read, so every button of a dialog gets the
 * same handling for a given mode.
 */
package app.barcode;

import android.content.DialogInterface;

import java.text.DecimalFormat;

import app.order.OrderArticleFragment;

import nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity;
import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.ReceiveGoodActivity;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;
import nl.prinevel.barcodescanner.ui.orders.insert.InsertOrderActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.ProcessOrderActivity;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;
import nl.prinevel.barcodescanner.ui.stock.interne.InterneBoekingActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick. Any value outside 0 to 13 reaches the default branch, which
     * returns without touching the dialog.
     */
    public final int mode;

    public ActivityDialogClickListener(int mode) {
        this.mode = mode;
    }

    // Only mode 5 acts on the dialog: it closes it. The other modes do nothing.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                {
                    return;
                }
            case 1:
                {
                    return;
                }
            case 2:
                {
                    return;
                }
            case 3:
                {
                    return;
                }
            // Here break leaves the switch and the method ends, so mode 4 does no more than the
            // modes that return.
            case 4:
                // empty
                break;
            case 5:
                {
                    // Closes through the DialogInterface passed to onClick, so the listener keeps
                    // no reference to a dialog and one instance can be attached to any dialog
                    // built with mode 5.
                    dialog.dismiss();
                    break;
                }
            case 6:
                {
                    return;
                }
            case 7:
                {
                    return;
                }
            case 8:
                {
                    // Mode 8 only reads the price format of the order article fragment.
                    DecimalFormat format = OrderArticleFragment.priceFormat;
                    return;
                }
            case 9:
                {
                    return;
                }
            case 10:
                {
                    return;
                }
            case 11:
                {
                    return;
                }
            case 12:
                {
                    return;
                }
            case 13:
                {
                    return;
                }
            default:
                {
                    return;
                }
        }
    }
}
