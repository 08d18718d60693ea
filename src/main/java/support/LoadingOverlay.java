package support;

import androidx.fragment.app.FragmentManager;

import app.ui.base.TransparentDialogFragment;

/**
 * The loading overlay of a scanning screen: a full-screen transparent dialog (TransparentDialogFragment)
 * shown while a request runs, so no input or scan reaches the screen, and taken away when its answer
 * arrives. The screens call it under several names: show, reset, disable, pause and start show it;
 * hide, resume, release, dismiss, enable and stop take it away. Either is harmless when repeated.
 */
public final class LoadingOverlay {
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
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    public void reset() {
        show();
    }

    public void disable() {
        show();
    }

    public void pause() {
        show();
    }

    public void start() {
        show();
    }

    public void resume() {
        hide();
    }

    public void release() {
        hide();
    }

    public void dismiss() {
        hide();
    }

    public void enable() {
        hide();
    }

    public void stop() {
        hide();
    }
}
