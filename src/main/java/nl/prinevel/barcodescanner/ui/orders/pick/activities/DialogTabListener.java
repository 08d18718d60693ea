package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import android.content.DialogInterface;

/**
 * Selects the line at index `amount` on click whatever the action is.
 */
public final class DialogTabListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ProcessOrderActivity activity;
    public final int amount;

    /**
     * The second argument is the amount and the third the action, in the opposite order to the
     * fields.
     */
    public DialogTabListener(ProcessOrderActivity processOrderActivity, int i, int i2) {
        this.action = i2;
        this.activity = processOrderActivity;
        this.amount = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                this.activity.viewModel.selectIndex(this.amount);
                break;
            default:
                this.activity.viewModel.selectIndex(this.amount);
                break;
        }
    }
}
