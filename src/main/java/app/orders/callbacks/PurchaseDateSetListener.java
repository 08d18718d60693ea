package app.orders.callbacks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;

public final class PurchaseDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final PurchaseOrderDetailsActivity activity;

    public PurchaseDateSetListener(PurchaseOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        PurchaseOrderDetailsActivity activity = this.activity;
        // The picker's month is zero-based, so 0 shows as 1, and there is no zero padding. For
        // example, day 5 and month 2 give "5/3/" followed by the year.
        String time = dayOfMonth + "/" + (month + 1) + "/" + year;
        B1.a_2 alertDialogBuilder = new B1.a_2(activity);
        String prefix = activity.getString(2131755530);
        String withDate = prefix + ' ' + time;
        // The suffix is appended with no separating space.
        String message = withDate + activity.getString(2131755531);
        ((g.b_2)alertDialogBuilder.g_3).f = message;
        ((g.b_2)alertDialogBuilder.g_3).n = false;
        alertDialogBuilder.c(2131755529, new DetailsDialogClickListener(activity, 7));
        alertDialogBuilder.d(2131755533, new OrderDialogClickListener(activity, time, 0));
        alertDialogBuilder.b().show();
    }
}
