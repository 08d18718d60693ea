/*
 * Dialog button handler for the purchase order details screen, with the action given at
 * construction choosing the reaction. Actions 0, 1, 3, 4 and 6 close the screen, and 5 and 7 open
 * the completion dialog. Action 2 opens a date picker preset to today, whose choice goes to
 * PurchaseDateSetListener. Any other value checks whether all goods are received, then either
 * completes or asks the user to confirm an incomplete receipt.
 */
package app.orders.callbacks;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import androidx.lifecycle.MutableLiveData;

import java.util.Calendar;

import app.barcode.ActivityDialogClickListener;
import dialogs.DialogHelper;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.R;

public final class DetailsDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final PurchaseOrderDetailsActivity activity;

    public DetailsDialogClickListener(PurchaseOrderDetailsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PurchaseOrderDetailsActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.finish();
                return;
            case 2:
                Calendar calendar = Calendar.getInstance();
                // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH is
                // zero-based, which is the form DatePickerDialog expects.
                int day = calendar.get(5);
                int month = calendar.get(2);
                int year = calendar.get(1);
                new DatePickerDialog(activity, new PurchaseDateSetListener(activity), year, month, day).show();
                return;
            case 3:
                activity.finish();
                return;
            case 4:
                activity.finish();
                return;
            case 5:
                activity.showCompleteDialog();
                return;
            case 6:
                activity.finish();
                return;
            case 7:
                activity.showCompleteDialog();
                return;
            default:
                MutableLiveData flag = activity.purchaseOrderViewModel.allReceived;
                // The cast and unboxing below need a value, so setValue(false) is called first
                // when getValue() returns null.
                if(flag.getValue() == null) {
                    flag.setValue(false);
                }

                if(((Boolean)flag.getValue()).booleanValue()) {
                    activity.showCompleteDialog();
                } else {
                    // The first button listener, action 5, opens the completion dialog anyway; the
                    // second is an ActivityDialogClickListener with action 2.
                    DialogHelper.showDialog(false, activity, R.string.receive_incomplete_title, R.string.receive_incomplete_message, R.string.receive_incomplete_yes, R.string.receive_incomplete_no, new DetailsDialogClickListener(activity, 5), new ActivityDialogClickListener(2));
                }

                return;
        }
    }
}
