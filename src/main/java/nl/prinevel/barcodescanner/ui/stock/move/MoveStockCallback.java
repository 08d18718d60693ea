/*
 * Resets the move-stock screen after a successful move in a fixed order: overlay, confirmation
 * toast, fields and stock state, and then the optional next lookup.
 */
package nl.prinevel.barcodescanner.ui.stock.move;

import android.widget.Toast;

import callbacks.SuccessCallback;

import nl.prinevel.barcodescanner.R;

/**
 * The move (VerplaatsVoorraad) succeeded: the form is cleared and the screen goes back to lookup
 * mode. When the move was started by scanning another article (lookupNext), that article's
 * barcode is looked up next.
 */
public final class MoveStockCallback implements SuccessCallback {
    public final MoveStockActivity activity;
    public final boolean lookupNext;
    public final String barcode;
    public final int kind;

    public MoveStockCallback(MoveStockActivity activity, boolean lookupNext, String barcode, int kind) {
        this.activity = activity;
        this.lookupNext = lookupNext;
        this.barcode = barcode;
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        activity.loadingOverlay.hide();
        Toast.makeText(activity, R.string.move_stock_done, Toast.LENGTH_LONG).show();
        activity.clearFields();
        activity.amountField.setText("");
        // Both stock objects are cleared and lookup-only mode is set before loadArticleStock, so
        // the next lookup starts from an empty state rather than from the moved article.
        activity.stock = null;
        activity.otherStock = null;
        activity.stockLookupOnly = true;
        if (lookupNext) {
            // Only a move started from the other-article dialog passes lookupNext as true, and
            // that dialog's barcode is then looked up.
            activity.loadArticleStock(barcode);
        }
    }
}
