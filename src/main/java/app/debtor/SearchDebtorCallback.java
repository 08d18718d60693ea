/*
 * Handles failed requests of SearchDebtorActivity, with kind deciding how the failure is shown;
 * every kind then hides the activity's loading overlay.
 */
package app.debtor;

import android.widget.Toast;

import app.ui.base.BaseScanActivity;

import callbacks.ErrorCallback;

import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;

public final class SearchDebtorCallback implements ErrorCallback {
    public final int kind;
    public final SearchDebtorActivity activity;

    public SearchDebtorCallback(SearchDebtorActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onError(String errorMsg) {
        BaseScanActivity activity = this.activity;
        switch (this.kind) {
            // Kind 1 shows the error text it receives as a long toast.
            case 1: {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                activity.loadingOverlay.hide();
                return;
            }
            // Any other kind ignores errorMsg and shows a fixed notification dialog built from
            // string resources.
            default: {
                DialogHelper.showDialog(Boolean.TRUE, activity, R.string.dialog_notification_title, R.string.toast_error, R.string.dialog_button_ok);
                activity.loadingOverlay.hide();
                return;
            }
        }
    }
}
