/*
 * Parses each edit of the discount field and passes the value on to the fragment's order and to
 * its totals. The field and kind members are stored but not read here.
 */
package ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.order.OrderTotalsFragment;

import timber.log.Timber;

/**
 * Watches the order-discount field of the totals tab (kind 1): each edit writes the discount
 * percentage into the order and recomputes the totals. An empty field or a lone "-" counts as 0.
 */
public final class FieldTextWatcher implements TextWatcher {
    public final OrderTotalsFragment fragment;
    public final EditText field;
    public final int kind;

    public FieldTextWatcher(OrderTotalsFragment fragment, EditText field, int kind) {
        this.fragment = fragment;
        this.field = field;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimmed, with a comma taken as the decimal point, so ' 12,5 ' parses as 12.5.
        String text = editable.toString().trim().replace(',', '.');
        double discount = 0.0d;
        if (!text.isEmpty() && !text.equals("-")) {
            try {
                discount = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                Timber.e(e);
                return;
            }
        }
        // Without an order, only the totals are recomputed.
        if (fragment.order != null) {
            fragment.order.setDiscount(discount);
        }
        fragment.recalculateTotals(discount);
    }
}
