/*
 * Mirrors a field's focus into the detail fragment's view model. Gaining focus sets inputActive to
 * true and losing it sets it to false, so the flag follows the field.
 */
package focus;

import android.view.View;

import app.scanner.ProcessOrderDetailFragment;

/**
 * Kind 2: the series-number field of the order-line detail (ProcessOrderDetailFragment). While it has
 * focus, ProcessOrderActivity sends scans to the view model's scannedBarcode, which appends them
 * to that field.
 */
public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final ProcessOrderDetailFragment fragment;

    /**
     * The fragment must already have its viewModel set, because onFocusChange reads it on every
     * focus change.
     */
    public FieldFocusListener(int kind, ProcessOrderDetailFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.fragment.viewModel.inputActive.setValue(hasFocus);
    }
}
