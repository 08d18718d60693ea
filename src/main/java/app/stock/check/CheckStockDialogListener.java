package app.stock.check;

import android.content.DialogInterface;


import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;

/**
 * Dialog button listener of {@link nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity}.
 */
public final class CheckStockDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CheckStockActivity activity;

    public CheckStockDialogListener(CheckStockActivity checkStockActivity, int kind) {
        this.kind = kind;
        this.activity = checkStockActivity;
    }

    /**
     * Kind 0 deletes the selected stock. Any other kind only clears busy so processing can
     * start again.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CheckStockActivity activity = this.activity;
        switch (this.kind) {
            default: {
                activity.busy = false;
                return;
            }
            case 0: 
        }
        // removes the selected stock and resets the selection
        int selected = activity.viewModel.getSelectedPosition();
        activity.stockList.remove(selected);
        activity.checkFlags.remove(selected);
        activity.viewModel.stockListData.setValue(activity.stockList);
        if (activity.stockList.isEmpty()) {
            // When no stocks remain, the state list is emptied as well.
            activity.checkFlags.clear();
        }
        activity.viewModel.countedFlagsData.setValue(activity.checkFlags);
        // The selection falls back to the first position after a removal.
        activity.viewModel.selectedPosition.setValue(0);
    }
}
