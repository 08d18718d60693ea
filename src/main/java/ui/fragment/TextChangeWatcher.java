/*
 * Implements a text watcher whose kind chooses the form it serves. Before each edit, kinds 0 to 2
 * move focus to their target's amount or count field, and any higher kind does the same for a
 * MoveStockActivity. On each edit, kind 0 writes into the order detail form's current row and kind
 * 1 into the stock count form's selected row. Each parses the text as an int, stores it on that
 * row's model object, sets the matching entry of a parallel boolean list, and colours the field
 * white or warning. afterTextChanged does nothing for any kind.
 */
package ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.stock.CheckStockFormFragment;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.ui.goods.order.DetailFormFragment;
import nl.prinevel.barcodescanner.models.PurchaseOrderDetail;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.ui.stock.interne.InterneBoekingActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

public final class TextChangeWatcher implements TextWatcher {
    /**
     * The cast applied to target depends on kind, so kind and target must be passed in matching
     * pairs.
     */
    public final Object target;
    public final int kind;

    public TextChangeWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Both branches fall through to the end, so no kind reacts after the text has changed.
        switch (this.kind) {
            case 0:
            default:
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Focus is requested before every change, so the edited field holds focus even when text
        // is set from code.
        switch (this.kind) {
            case 0:
                ((DetailFormFragment) this.target).amountOrderedField.requestFocus();
                return;
            case 1:
                ((CheckStockFormFragment) this.target).countedInput.requestFocus();
                return;
            case 2:
                ((InterneBoekingActivity) this.target).amountField.requestFocus();
                return;
            default:
                ((MoveStockActivity) this.target).amountField.requestFocus();
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                DetailFormFragment detailFormFragment = (DetailFormFragment) this.target;
                String amountText = detailFormFragment.amountOrderedField.getText().toString();
                // count is the row being edited. It must be a valid index into both orders and
                // checkedStates.
                int row = ((Integer)detailFormFragment.viewModel.count.getValue()).intValue();
                // If there are no orders or the field is empty, the row is marked uncounted (only
                // when checkedStates has entries). The stored amount stays as it was.
                if (((ArrayList) detailFormFragment.viewModel.orders.getValue()).size() <= 0 || amountText.equals("")) {
                    // The warning colour is applied only when checkedStates has entries, and in
                    // that case row must index into checkedStates.
                    if (((ArrayList) detailFormFragment.viewModel.checkedStates.getValue()).size() > 0) {
                        detailFormFragment.amountOrderedField.setBackgroundColor(detailFormFragment.getResources().getColor(R.color.warning_background, detailFormFragment.requireActivity().getTheme()));
                        ((ArrayList) detailFormFragment.viewModel.checkedStates.getValue()).set(row, false);
                        return;
                    }
                    return;
                }
                // Non-empty text is parsed as an int, so non-numeric input throws
                // NumberFormatException, which marks the row uncounted like empty text.
                try {
                    // White is set before parsing, so valid input clears an earlier warning.
                    // Example: "12" stores amountOrdered 12 and sets the row to true, while "1a"
                    // throws and falls to the catch, which restores the warning colour and sets
                    // false.
                    detailFormFragment.amountOrderedField.setBackgroundColor(detailFormFragment.getResources().getColor(R.color.BackgroundWhite, detailFormFragment.requireActivity().getTheme()));
                    ((PurchaseOrderDetail) ((ArrayList) detailFormFragment.viewModel.orders.getValue()).get(row)).setAmountOrdered(Integer.parseInt(amountText));
                    ((ArrayList) detailFormFragment.viewModel.checkedStates.getValue()).set(row, true);
                } catch (NumberFormatException e) {
                    detailFormFragment.amountOrderedField.setBackgroundColor(detailFormFragment.getResources().getColor(R.color.warning_background, detailFormFragment.requireActivity().getTheme()));
                    ((ArrayList) detailFormFragment.viewModel.checkedStates.getValue()).set(row, false);
                }
                return;
            case 1:
                CheckStockFormFragment checkStockFormFragment = (CheckStockFormFragment) this.target;
                // While the counted flags list is empty, kind 1 leaves the colour, the flags and
                // the stock amount untouched.
                if (((ArrayList) checkStockFormFragment.viewModel.getCountedFlags().getValue()).size() > 0) {
                    String countText = checkStockFormFragment.countedInput.getText().toString();
                    // The same selected position indexes both the scanned stocks list and the
                    // counted flags list, so the two lists must be the same length.
                    int position = checkStockFormFragment.viewModel.getSelectedPosition();
                    if (countText.equals("")) {
                        checkStockFormFragment.countedInput.setBackgroundColor(checkStockFormFragment.getResources().getColor(R.color.warning_background, checkStockFormFragment.requireActivity().getTheme()));
                        ((ArrayList) checkStockFormFragment.viewModel.getCountedFlags().getValue()).set(position, false);
                        return;
                    } else {
                        try {
                            checkStockFormFragment.countedInput.setBackgroundColor(checkStockFormFragment.getResources().getColor(R.color.BackgroundWhite, checkStockFormFragment.requireActivity().getTheme()));
                            ((Stock) ((ArrayList) checkStockFormFragment.viewModel.getScannedStocks().getValue()).get(position)).setAmountCounted(Integer.parseInt(countText));
                            ((ArrayList) checkStockFormFragment.viewModel.getCountedFlags().getValue()).set(position, true);
                            return;
                        } catch (NumberFormatException e) {
                            // Text that is no whole number (a lone "-", too many digits) counts as empty.
                            checkStockFormFragment.countedInput.setBackgroundColor(checkStockFormFragment.getResources().getColor(R.color.warning_background, checkStockFormFragment.requireActivity().getTheme()));
                            ((ArrayList) checkStockFormFragment.viewModel.getCountedFlags().getValue()).set(position, false);
                            return;
                        }
                    }
                }
                return;
            default:
                // Kinds 2 and higher only manage focus and ignore the text itself.
                return;
        }
    }
}
