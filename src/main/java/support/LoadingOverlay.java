/*
 * Keeps at most one overlay dialog per instance. dialog is non-null exactly while an overlay is
 * shown, which makes show a no-op while one is up and hide a no-op once it is gone.
 */
package support;

import androidx.fragment.app.FragmentManager;

import app.ui.base.TransparentDialogFragment;

/**
 * The loading overlay of a scanning screen: a full-screen transparent dialog (TransparentDialogFragment)
 * shown while a request runs, so no input or scan reaches the screen, and taken away when its answer
 * arrives. Both show and hide are harmless when repeated.
 */
public final class LoadingOverlay {
    /**
     * Must be set before show; while it is null, show does nothing.
     */
    public FragmentManager manager;
    private TransparentDialogFragment dialog;

    public void show() {
        // A manager that has saved its state cannot commit the dialog, so nothing is shown then.
        if (dialog == null && manager != null && !manager.isStateSaved() && !manager.isDestroyed()) {
            dialog = new TransparentDialogFragment();
            dialog.show(manager, "loading");
        }
    }

    public void hide() {
        if (dialog != null) {
            // Allowing state loss lets an answer that arrives after the screen saved its state
            // still remove the overlay.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }
}
