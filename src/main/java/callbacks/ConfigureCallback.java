/*
 * Single-method interface, so a lambda can be passed as the setup step.
 */
package callbacks;

import app.ui3.MultiStateHolder;

/** Handed the logged-in user (the MultiStateHolder built from the Login answer) to set up a screen. */
public interface ConfigureCallback {
    void onConfigure(MultiStateHolder user);
}
