package nl.prinevel.barcodescanner.ui.goods.order;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import app.ui2.StockViewModel;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Writes the picked date into the host's dateField and posts the same text to the view model's
 * errors.
 */
public final class DatePickedListener implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final DateHostFragment host;
    public final StockViewModel viewModel;

    public DatePickedListener(DateHostFragment host, StockViewModel viewModel) {
        this.host = host;
        this.viewModel = viewModel;
    }

    @Override
    public final void onPositiveButtonClick(Long selection) {
        // Picker milliseconds are converted in the Europe/Amsterdam zone and formatted as
        // dd-MM-yyyy. For example, 0 becomes 01-01-1970.
        String date = Instant.ofEpochMilli(selection)
                .atZone(ZoneId.of("Europe/Amsterdam"))
                .toLocalDate()
                .format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));

        host.dateField.setText(date);
        viewModel.errors.setValue(date);
    }
}
