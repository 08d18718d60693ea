package app.compat;

import function.NoArgFunction;

import app.menu.HostActivity;

/**
 * Callback that reports the activity as fully drawn. It returns null because there is no result.
 */
public final class FullyDrawnReporter implements NoArgFunction {
    public final HostActivity activity;

    public FullyDrawnReporter(final HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() {
        activity.reportFullyDrawn();
        return null;
    }
}
