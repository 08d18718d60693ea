/*
 * Consumes Enter and logs in on its release; every other key passes through.
 */
package app.login;

import android.view.KeyEvent;
import android.view.View;

import nl.prinevel.barcodescanner.ui.login.LoginActivity;

/** Enter in the PIN field (hardware keyboard or scanner keystrokes) logs in. */
public final class LoginKeyListener implements View.OnKeyListener {
    public final LoginActivity activity;

    public LoginKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            // Other keys return false so the field still handles them as normal input.
            return false;
        }
        // Login runs only on key release while the down event is still consumed, so one press logs
        // in once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.login();
        }
        return true;
    }
}
