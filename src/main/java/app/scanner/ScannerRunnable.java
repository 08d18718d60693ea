/*
 * Runs a deferred action on the order detail fragment, chosen by step: 0 returns the view model to
 * page 0, 1 finishes picking, and any other value focuses the quantity field and selects its text.
 */
package app.scanner;

public final class ScannerRunnable implements Runnable {
    public final ProcessOrderDetailFragment fragment;
    public final int step;
    public ScannerRunnable(ProcessOrderDetailFragment f, int step){
        this.step=step;
        fragment = f;
    }
    public final void run() {
        switch (step){
            case 0:
                fragment.viewModel.setPage(0);
                return;
            case 1:
                fragment.finishPicking();
                return;
            default:
                ProcessOrderDetailFragment detail = fragment;
                detail.quantityField.requestFocus();
                detail.quantityField.selectAll();
        }
    }
}
