/*
 * Turns a date-picker selection into display text and hands the same string to the host's date
 * field and to the shared view model's orderDate, so the visible field and the stored order date
 * match.
 */
package nl.prinevel.barcodescanner.ui.goods.order;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import app.ui.OrderGoodViewModel;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Writes the picked date into the host's dateField and posts the same text to the view model's
 * orderDate.
 */
public final class DatePickedListener implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final DateHostFragment host;
    public final OrderGoodViewModel viewModel;

    public DatePickedListener(DateHostFragment host, OrderGoodViewModel viewModel) {
        this.host = host;
        this.viewModel = viewModel;
    }

    @Override
    public final void onPositiveButtonClick(Long selection) {
        // The picker reports UTC epoch milliseconds. Converting in the Europe/Amsterdam zone keeps
        // midnight UTC on the same calendar day, because that zone is ahead of UTC, and the
        // pattern yields two-digit day and month followed by the four-digit year.
        String date = Instant.ofEpochMilli(selection)
                .atZone(ZoneId.of("Europe/Amsterdam"))
                .toLocalDate()
                .format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));

        host.dateField.setText(date);
        viewModel.orderDate.setValue(date);
    }
}
