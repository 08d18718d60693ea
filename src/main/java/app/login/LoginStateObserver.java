/*
 * One Observer class registered for two LiveData streams of the login screen. onChanged drops
 * nulls, then casts value to the type its kind observes, so a kind paired with the wrong stream
 * throws ClassCastException.
 */
package app.login;

import android.content.Intent;

import androidx.lifecycle.Observer;

import login.ValidationResult;
import session.LoginEvent;

import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.login.LoginActivity;

/**
 * Kind 0 observes the PIN validation (enables the login button, shows the PIN error); kind 1
 * observes the login result (a logged-in session opens the index menu and closes the login).
 */
public final class LoginStateObserver implements Observer<Object> {
    public final LoginActivity activity;
    public final int kind;

    public LoginStateObserver(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (value == null) {
            return;
        }
        if (kind == 0) {
            ValidationResult result = (ValidationResult) value;
            activity.loginButton.setEnabled(result.valid);
            // With no error id the field's error is left as it was.
            if (result.errorResId != null) {
                activity.pinInput.setError(activity.getString(result.errorResId));
            }
            return;
        }
        LoginEvent event = (LoginEvent) value;
        // The overlay is hidden for every login event, so one without a session also releases the
        // screen.
        activity.loadingOverlay.hide();
        if (event.session != null) {
            activity.startActivity(new Intent(activity, IndexActivity.class));
            // finish removes the login screen from the back stack, so Back in the index menu does
            // not return to it.
            activity.finish();
        }
    }
}
