/*
 * Global focus listener that turns off the default focus highlight on each view as it gains focus,
 * following on from the one-time tree walk in BaseScanActivity.
 */
package app.ui.base;

import android.view.View;
import android.view.ViewTreeObserver;

import nl.prinevel.barcodescanner.ui.administration.SelectAdministrationActivity;

public final class FocusHighlightDisabler implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final int focusMode;

    public FocusHighlightDisabler(int focusMode) {
        this.focusMode = focusMode;
    }

    @Override
    public final void onGlobalFocusChanged(View view, View newFocus) {
        // The mode 0 branch and the default branch act the same way; a null newFocus, as when
        // focus leaves the tree, is ignored.
        switch (focusMode) {
            case 0:
                if (newFocus != null) {
                    newFocus.setDefaultFocusHighlightEnabled(false);
                    return;
                }
                return;
            default:
                if (newFocus != null) {
                    newFocus.setDefaultFocusHighlightEnabled(false);
                    return;
                }
                return;
        }
    }
}
