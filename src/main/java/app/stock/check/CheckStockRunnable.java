/*
 * Runs one of two actions for CheckStockActivity, chosen by kind: kind 0 shows an error dialog
 * built from string resources, and any other kind calls refreshStockForArticle. CheckStockListener
 * posts kind 0 through runOnUiThread when a stock check reports a true Status.
 */
package app.stock.check;

import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;

/**
 * Work that {@link CheckStockActivity} runs on its UI thread.
 */
public final class CheckStockRunnable implements Runnable {
    public final int kind;
    public final CheckStockActivity activity;

    public CheckStockRunnable(CheckStockActivity checkStockActivity, int kind) {
        this.kind = kind;
        this.activity = checkStockActivity;
    }

    @Override
    public final void run() {
        CheckStockActivity activity = this.activity;
        switch (this.kind) {
            default: {
                activity.refreshStockForArticle();
                return;
            }
            case 0: 
        }
        DialogHelper.showDialog(Boolean.FALSE, activity, R.string.title_alert_error, R.string.toast_already_addedtoday, R.string.dialog_button_ok);
    }
}
