/*
 * Result-code listener of the login request; every rejection runs the same three steps regardless
 * of the code.
 */
package app.login;

import android.widget.Toast;

import app.settings.AppSettings;
import login.ResultCodeListener;

import nl.prinevel.barcodescanner.ui.login.LoginActivity;

/**
 * The server refused the login (unknown/inactive scanner or user): like a failed request, the
 * stored value is cleared, the loading overlay released and the reason toasted.
 */
public final class LoginResultCallback implements ResultCodeListener {
    public final LoginActivity activity;
    public final AppSettings settings;

    public LoginResultCallback(LoginActivity activity, AppSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void accept(int stringResId) {
        // The PIN is cleared through settings, so a rejected PIN is not kept for the next attempt.
        settings.setPin("");
        activity.loadingOverlay.hide();
        // stringResId is a string resource id, which makeText resolves to the text shown.
        Toast.makeText(activity, stringResId, Toast.LENGTH_LONG).show();
    }
}
