/*
 * Turns a date picked in the date dialog into a confirmation prompt that cannot be cancelled by
 * tapping outside it. Confirming passes the date string to OrderDialogClickListener action 0.
 * Choosing to change it goes to DetailsDialogClickListener action 7, which reopens the completion
 * dialog.
 */
package app.orders.callbacks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.R;

public final class PurchaseDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final PurchaseOrderDetailsActivity activity;

    public PurchaseDateSetListener(PurchaseOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        PurchaseOrderDetailsActivity activity = this.activity;
        // DatePicker months start at 0, hence month + 1: day 7 with month 2 gives "7/3/" followed
        // by the year.
        String date = dayOfMonth + "/" + (month + 1) + "/" + year;
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity);
        String prefix = activity.getString(R.string.receipt_date_prefix);
        String withDate = prefix + ' ' + date;
        // The suffix string is appended directly, so any spacing before it has to come from the
        // resource text.
        String message = withDate + activity.getString(R.string.receipt_date_suffix);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNegativeButton(R.string.receipt_date_change, new DetailsDialogClickListener(activity, 7));
        alertDialogBuilder.setPositiveButton(R.string.receipt_date_confirm, new OrderDialogClickListener(activity, date, 0));
        alertDialogBuilder.create().show();
    }
}
