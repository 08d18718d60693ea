/*
 * Dialog button handler that checks the amount field before a move. An empty amount, or a lone
 * minus sign, shows the amount dialog instead. Otherwise moveStock runs with the newly scanned
 * barcode and the follow-up flag set.
 */
package nl.prinevel.barcodescanner.ui.stock.move;

import android.content.DialogInterface;

import app.barcode.ActivityDialogClickListener;
import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.R;

/**
 * Choice of the "other article scanned" dialog: the loaded article is moved first, and the newly
 * scanned barcode is looked up once the move is done (MoveStockCallback).
 */
public final class ArticleSelectionListener implements DialogInterface.OnClickListener {
    public final MoveStockActivity activity;
    public final String barcode;

    public ArticleSelectionListener(MoveStockActivity activity, String barcode) {
        this.activity = activity;
        this.barcode = barcode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String amount = activity.amountField.getText().toString();
        // A lone "-" is not a number, so it is treated like an empty field, while "-5" passes
        // through.
        if (amount.isEmpty() || amount.equals("-")) {
            DialogHelper.showDialog(Boolean.TRUE, activity, R.string.dialog_amount_empty_title, R.string.dialog_amount_empty1,
                    R.string.dialog_amount_empty1_ok, new MoveStockDialogListener(activity, 2));
            return;
        }
        activity.moveStock(barcode, true);
    }
}
