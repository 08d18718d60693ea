/*
 * Function0 callback that, when invoked, reports the host activity as fully drawn and returns
 * null.
 */
package app.compat;

import kotlin.jvm.functions.Function0;

import app.menu.HostActivity;

public final class FullyDrawnReporter implements Function0 {
    public final HostActivity activity;

    public FullyDrawnReporter(final HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.reportFullyDrawn();
        return null;
    }
}
