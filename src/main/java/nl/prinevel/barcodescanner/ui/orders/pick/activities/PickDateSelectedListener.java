/*
 * Date-picker confirm listener that writes the chosen day into PickOrderActivity as dd-MM-yyyy
 * text, both in dateFrom or dateTo and in the matching input. Kind 0 sets the start date; any
 * other value sets the end date.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public final class PickDateSelectedListener implements MaterialPickerOnPositiveButtonClickListener<Long> {

    // 0 sets the "from" date, any other value the "to" date
    public final int kind;

    public final PickOrderActivity activity;

    public PickDateSelectedListener(PickOrderActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onPositiveButtonClick(Long selection) {
        PickOrderActivity pickOrderActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The selection is epoch milliseconds, read in the Europe/Amsterdam zone before
                // taking the date. E.g. 0 is 01:00 on 1 January 1970 there and gives "01-01-1970".
                String dateFrom = java.time.Instant.ofEpochMilli(selection.longValue()).atZone(ZoneId.of("Europe/Amsterdam")).toLocalDate().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                pickOrderActivity.dateFrom = dateFrom;
                pickOrderActivity.orderDateFromInput.setText(dateFrom);
                return;
            default:
                String dateTo = java.time.Instant.ofEpochMilli(selection.longValue()).atZone(ZoneId.of("Europe/Amsterdam")).toLocalDate().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                pickOrderActivity.dateTo = dateTo;
                pickOrderActivity.orderDateToInput.setText(dateTo);
                return;
        }
    }
}
