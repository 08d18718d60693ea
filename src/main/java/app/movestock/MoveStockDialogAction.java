/*
 * Dialog click handler that resets the move-stock screen; which is not read, so any button wired
 * to it runs the same two steps.
 */
package app.movestock;

import android.content.DialogInterface;

import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

/**
 * OK of the "article unknown in this warehouse" dialog of the move-stock screen (kind 0): the
 * loading overlay is released and the form cleared, the screen stays in lookup mode.
 */
public final class MoveStockDialogAction implements DialogInterface.OnClickListener {
    public final MoveStockActivity activity;
    public final int kind;

    public MoveStockDialogAction(MoveStockActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both steps run on every click, hiding the overlay before clearing the fields.
        activity.loadingOverlay.hide();
        activity.clearFields();
    }
}
