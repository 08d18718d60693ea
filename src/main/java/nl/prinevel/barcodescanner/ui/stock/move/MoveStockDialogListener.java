/*
 * Handles the OK button of the move-stock alerts by moving the focus back to the field the user
 * has to correct, with kind telling which alert this listener belongs to.
 */
package nl.prinevel.barcodescanner.ui.stock.move;

import android.content.DialogInterface;


/**
 * OK of the move-stock alerts. Kind 1 (source and target warehouse are the same): the target
 * spinner gets the focus. Kind 2 (no amount): the amount field gets the focus.
 */
public final class MoveStockDialogListener implements DialogInterface.OnClickListener {
    public final MoveStockActivity activity;
    public final int kind;

    public MoveStockDialogListener(MoveStockActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any kind other than 1 focuses the amount field, not only kind 2.
        if (kind == 1) {
            activity.targetSpinner.requestFocus();
        } else {
            activity.amountField.requestFocus();
        }
    }
}
