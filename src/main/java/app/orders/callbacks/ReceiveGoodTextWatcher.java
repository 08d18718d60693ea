/*
 * Text watcher for the goods receipt screen. After each edit it schedules a debounced search
 * through PriceAgreementHelper, wrapping itself in a DispatchRunnable whose code depends on the
 * action.
 */
package app.orders.callbacks;

import android.text.Editable;

import app.ui.DispatchRunnable;
import app.pricing.PriceAgreementHelper;
import com.google.android.material.internal.TextWatcherAdapter;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.ReceiveGoodActivity;

public final class ReceiveGoodTextWatcher extends TextWatcherAdapter {

    public final ReceiveGoodActivity activity;

    public final int action;

    public ReceiveGoodTextWatcher(ReceiveGoodActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        switch (this.action) {
            // Action 0 dispatches with code 6 and any other action with code 7; the edited text
            // itself is not read here.
            case 0:
                PriceAgreementHelper.searchWithDebounce(new DispatchRunnable(6, this));
                return;
            default:
                PriceAgreementHelper.searchWithDebounce(new DispatchRunnable(7, this));
                return;
        }
    }
}
