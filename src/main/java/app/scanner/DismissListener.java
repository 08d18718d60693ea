package app.scanner;

import android.content.DialogInterface;

/**
 * Clears the fragment's dialog reference and resets the view-model state to 0.
 */
public final class DismissListener implements DialogInterface.OnDismissListener{
    public final ProcessOrderDetailFragment fragment;

    public DismissListener(ProcessOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onDismiss(DialogInterface dialog) {
        this.fragment.errorDialog = null;
        // When the view exists the reset is posted, otherwise it runs at once.
        if (this.fragment.getView() != null) {
            this.fragment.getView().post(new ScannerRunnable(this.fragment, 0));
        } else {
            this.fragment.viewModel.setPage(0);
        }
    }
}
