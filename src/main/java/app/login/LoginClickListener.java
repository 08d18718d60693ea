/*
 * Click handler shared by two login-screen controls; any kind other than 0 acts as the settings
 * toggle.
 */
package app.login;

import android.view.View;

import nl.prinevel.barcodescanner.ui.login.LoginActivity;

/** Kind 0: the login button logs in. Kind 1: the check box shows or hides the server/port panel. */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int kind;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.login();
        } else {
            // Visibility follows the check box state at click time: checked shows the panel,
            // unchecked uses GONE so it takes no space.
            activity.settingsPanel.setVisibility(activity.settingsCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        }
    }
}
