/*
 * Fills the move-stock reason field with a name read from the holder that the configure callback
 * passes in. The kind field is stored but never read, so every instance behaves the same.
 */
package nl.prinevel.barcodescanner.ui.stock.move;

import app.ui3.MultiStateHolder;
import callbacks.ConfigureCallback;


/**
 * Kind 24: the move-stock reason field starts with the name of the logged-in user (the user
 * holder's nested name holder, as the login stores it).
 */
public final class SettingsListener implements ConfigureCallback {
    public final int kind;
    public final MoveStockActivity activity;

    public SettingsListener(int kind, MoveStockActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onConfigure(MultiStateHolder user) {
        // Two casts: the holder's value must itself be a holder whose value is a String, or this
        // throws ClassCastException.
        String name = (String) ((MultiStateHolder) user.value).value;
        activity.reasonField.setText(name);
    }
}
