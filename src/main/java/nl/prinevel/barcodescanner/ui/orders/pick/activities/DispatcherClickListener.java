/*
 * Click listener whose kind chooses the action: 0 confirms the dispatcher form through
 * confirmAndReturn, 1 closes it with RESULT_OK and no extras, and any other value reloads orders
 * on a PickOrderActivity.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.base.BaseScanActivity;

public final class DispatcherClickListener implements View.OnClickListener {

    // selects which click behaviour this instance provides
    public final int kind;

    /**
     * Cast to DispatcherActivity or PickOrderActivity depending on kind, so the activity passed
     * must match the kind or onClick throws ClassCastException.
     */
    public final BaseScanActivity activity;

    public DispatcherClickListener(BaseScanActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseScanActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                ((DispatcherActivity) activity).confirmAndReturn();
                return;
            case 1:
                DispatcherActivity dispatcherActivity = (DispatcherActivity) activity;
                dispatcherActivity.setResult(Activity.RESULT_OK, new Intent(dispatcherActivity, ProcessOrderActivity.class));
                dispatcherActivity.finish();
                return;
            default:
                ((PickOrderActivity) activity).loadOrders();
                return;
        }
    }
}
