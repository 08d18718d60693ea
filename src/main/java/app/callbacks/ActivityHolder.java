/*
 * Immutable wrapper around one Activity, set once at construction and never replaced.
 */
package app.callbacks;

import android.app.Activity;

/** Holds the screen that DispatchRunnable type 3 closes. */
public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
