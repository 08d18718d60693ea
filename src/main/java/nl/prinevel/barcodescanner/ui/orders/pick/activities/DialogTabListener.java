package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import android.content.DialogInterface;

/**
 * Selects the line at index `lineIndex` on click whatever the action is.
 */
public final class DialogTabListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ProcessOrderActivity activity;
    public final int lineIndex;

    /**
     * The second argument is the line index and the third the action, in the opposite order to the
     * fields.
     */
    public DialogTabListener(ProcessOrderActivity activity, int lineIndex, int action) {
        this.action = action;
        this.activity = activity;
        this.lineIndex = lineIndex;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                this.activity.viewModel.selectIndex(this.lineIndex);
                break;
            default:
                this.activity.viewModel.selectIndex(this.lineIndex);
                break;
        }
    }
}
