/*
 * Handles the positive button of a Material date picker. It turns the picked epoch milliseconds
 * into a dd-MM-yyyy string in the Europe/Amsterdam time zone. The kind value selects the target: 0
 * writes the date to a CheckStockFormFragment input and to its selected scanned stock. Any other
 * value writes the date to an UpdateStockActivity's date text.
 */
package app.ui.stock;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.ui.stock.update.UpdateStockActivity;

public final class DatePickListener implements MaterialPickerOnPositiveButtonClickListener<Long> {

    public final int kind;
    public final Object target;

    public DatePickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPositiveButtonClick(Long selection) {
        String date = null;
        switch (kind) {
            case 0: {
                CheckStockFormFragment formFragment = (CheckStockFormFragment) target;
                Instant dateTimestamp = Instant.ofEpochMilli(selection);
                // Using a fixed zone means a picker value at UTC midnight stays on the same
                // calendar day, because Amsterdam is one or two hours ahead.
                ZonedDateTime timeAmsterdam = dateTimestamp.atZone(ZoneId.of("Europe/Amsterdam"));
                date = timeAmsterdam.toLocalDate().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                formFragment.dateInput.setText(date);
                // The selected stock is updated only when the scanned list is non-empty, and the
                // selected position is used as an index into it.
                if (((ArrayList<Stock>) formFragment.viewModel.getScannedStocks().getValue()).size() > 0) {
                    int position = formFragment.viewModel.getSelectedPosition();
                    ((ArrayList<Stock>) formFragment.viewModel.getScannedStocks().getValue()).get(position).setTransactionDate(date);
                }
                break;
            }
            default: {
                UpdateStockActivity activity = (UpdateStockActivity) target;
                date = Instant.ofEpochMilli(selection)
                        .atZone(ZoneId.of("Europe/Amsterdam"))
                        .toLocalDate()
                        .format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                activity.dateText.setText(date);
            }
        }
    }
}
