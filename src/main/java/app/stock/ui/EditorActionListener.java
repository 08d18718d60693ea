/*
 * Routes keyboard editor actions from several input fields to the screen that owns each field. The
 * int kind picks the branch and decides what target is cast to, so the caller must pair each kind
 * with the matching screen type. Kinds 0, 1 and 3 react to the Search or Done IME action or a
 * hardware Enter press. The login field, kind 2, reacts only to Done. Every other kind treats Done
 * or Next as saving a creditor entry.
 */
package app.stock.ui;

import app.order.OrderEntryFragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.scan.ScanCreditorFragment;

import nl.prinevel.barcodescanner.ui.articles.ArticleInformationActivity;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;
import nl.prinevel.barcodescanner.ui.login.LoginActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    /** @noinspection VisibilityModifier*/
    public final int kind;
    public final Object target;

    /**
     * target must be of the type that kind's branch casts to, or onEditorAction throws
     * ClassCastException on the first action.
     */
    public EditorActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (kind) {
            case 0:
                ArticleGeneralFragment fragment = (ArticleGeneralFragment) target;
                // IME actions usually arrive with a null event, hence the null check; only the
                // key-down half of an Enter press counts, so the matching key-up falls through to
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null
                                && event.getAction() == KeyEvent.ACTION_DOWN
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    ((ArticleInformationActivity) fragment.requireActivity()).searchArticle();

                    // Returning true consumes the action, so the framework's default handling for
                    // it does not run.
                    return true;
                }
                return false;
            case 1:
                UpdateLocationActivity activity = (UpdateLocationActivity) target;
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null
                                && event.getAction() == KeyEvent.ACTION_DOWN
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    activity.loadLocation(activity.barcodeInput.getText().toString());
                    return true;
                }
                return false;
            case 2:
                LoginActivity loginActivity = (LoginActivity) target;
                // Only Done starts a login, and false is returned even then, so the framework's
                // default handling of the action still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginActivity.login();
                }

                return false;
            case 3:
                OrderEntryFragment orderEntryFragment = (OrderEntryFragment) target;
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null
                                && event.getAction() == KeyEvent.ACTION_DOWN
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    orderEntryFragment.openDebtorSearch();
                    return true;
                }
                return false;
            // Any kind other than 0 to 3 lands here, so target must then be a
            // ScanCreditorFragment.
            default:
                ScanCreditorFragment scanCreditorFragment = (ScanCreditorFragment) target;

                if (actionId == EditorInfo.IME_ACTION_DONE||actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The soft keyboard is hidden before saving; when no input service is
                    // returned, the save still happens.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }

                    scanCreditorFragment.saveEntry();

                    return true;
                }

                return false;
        }

    }
}
