/*
 * Editor-action listener whose kind decides both which IME action it handles and what target is.
 * For kinds 0 and 1, target is a PickOrderActivity that reloads orders and hides the keyboard on
 * "done". For any other kind, target is an EditText that takes focus on "next".
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    // 0 and 1 reload orders on "done", any other value moves focus on "next"
    public final int kind;

    /**
     * Cast in onEditorAction according to kind, so a target of the wrong type throws
     * ClassCastException there.
     */
    public final KeyEvent.Callback target;

    public EditorActionHandler(KeyEvent.Callback target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        KeyEvent.Callback target = this.target;
        switch (this.kind) {
            case 0:
                PickOrderActivity pickOrderActivity = (PickOrderActivity) target;
                // Returning false leaves every other action to the text view's default handling.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                pickOrderActivity.loadOrders();
                pickOrderActivity.hideKeyboardFromFocus();
                return true;
            case 1:
                PickOrderActivity pickOrderActivity2 = (PickOrderActivity) target;
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                pickOrderActivity2.loadOrders();
                pickOrderActivity2.hideKeyboardFromFocus();
                return true;
            default:
                if (actionId != EditorInfo.IME_ACTION_NEXT) {
                    return false;
                }
                ((EditText) target).requestFocus();
                return true;
        }
    }
}
