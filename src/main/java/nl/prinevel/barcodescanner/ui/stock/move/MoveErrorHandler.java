/*
 * Ends a failed request of the move-stock screen by hiding the overlay and telling the user. The
 * form and the loaded stock are left as they were.
 */
package nl.prinevel.barcodescanner.ui.stock.move;

import android.widget.Toast;

import callbacks.ErrorCallback;
import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.R;

/**
 * Errors of the move-stock screen. Kind 0: the stock lookup of the scanned article failed (article
 * not found). Other kinds (2: VerplaatsVoorraad) toast the message.
 */
public final class MoveErrorHandler implements ErrorCallback {
    public final MoveStockActivity activity;
    public final int kind;

    public MoveErrorHandler(MoveStockActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onError(String message) {
        activity.loadingOverlay.hide();
        // Kind 0 ignores the message and always shows the fixed not-found dialog. Every other kind
        // shows the message text itself.
        if (kind == 0) {
            DialogHelper.showDialog(Boolean.TRUE, activity, R.string.dialog_article_not_found_title,
                    R.string.dialog_article_not_found_message, android.R.string.ok);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
