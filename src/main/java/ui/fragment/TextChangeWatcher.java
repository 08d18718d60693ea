package ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.stock.UpdateStockFormFragment;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.ui.goods.order.DetailFormFragment;
import nl.prinevel.barcodescanner.models.PurchaseOrderDetail;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.ui.stock.interne.InterneBoekingActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

/**
 * One watcher serves several screens. kind selects the target's type: 0, 1 and 2 name specific
 * screens, and any other value is cast to MoveStockActivity in beforeTextChanged.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public TextChangeWatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
            default:
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Each edit moves focus to the watched field before the text changes.
        switch (this.kind) {
            case 0:
                ((DetailFormFragment) this.target).amountOrderedField.requestFocus();
                return;
            case 1:
                ((UpdateStockFormFragment) this.target).codeInput.requestFocus();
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
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 0:
                DetailFormFragment detailFormFragment = (DetailFormFragment) this.target;
                String obj = detailFormFragment.amountOrderedField.getText().toString();
                // count is the row being edited. It must be a valid index into both orders and
                // lines.
                int intValue = ((Integer)detailFormFragment.viewModel.count.getValue()).intValue();
                // If there are no orders or the field is empty, the row is marked uncounted (only
                // when lines has entries). The stored amount stays as it was.
                if (((ArrayList) detailFormFragment.viewModel.orders.getValue()).size() <= 0 || obj.equals("")) {
                    if (((ArrayList) detailFormFragment.viewModel.lines.getValue()).size() > 0) {
                        detailFormFragment.amountOrderedField.setBackgroundColor(detailFormFragment.getResources().getColor(2131034882, detailFormFragment.requireActivity().getTheme()));
                        ((ArrayList) detailFormFragment.viewModel.lines.getValue()).set(intValue, false);
                        return;
                    }
                    return;
                }
                // Non-empty text is parsed as an int, so non-numeric input throws
                // NumberFormatException, which marks the row uncounted like empty text.
                try {
                    detailFormFragment.amountOrderedField.setBackgroundColor(detailFormFragment.getResources().getColor(2131034144, detailFormFragment.requireActivity().getTheme()));
                    ((PurchaseOrderDetail) ((ArrayList) detailFormFragment.viewModel.orders.getValue()).get(intValue)).setAmountOrdered(Integer.parseInt(obj));
                    ((ArrayList) detailFormFragment.viewModel.lines.getValue()).set(intValue, true);
                } catch (NumberFormatException e) {
                    detailFormFragment.amountOrderedField.setBackgroundColor(detailFormFragment.getResources().getColor(2131034882, detailFormFragment.requireActivity().getTheme()));
                    ((ArrayList) detailFormFragment.viewModel.lines.getValue()).set(intValue, false);
                }
                return;
            case 1:
                UpdateStockFormFragment updateStockFormFragment = (UpdateStockFormFragment) this.target;
                // Edits are ignored until counted states exist. The current position indexes both
                // stocks and counted states.
                if (((ArrayList) updateStockFormFragment.viewModel.getCountedFlags().getValue()).size() > 0) {
                    String obj2 = updateStockFormFragment.codeInput.getText().toString();
                    int iD = updateStockFormFragment.viewModel.getSelectedPosition();
                    // Empty text marks the position uncounted but leaves the previously stored
                    // counted amount in place.
                    if (obj2.equals("")) {
                        updateStockFormFragment.codeInput.setBackgroundColor(updateStockFormFragment.getResources().getColor(2131034882, updateStockFormFragment.requireActivity().getTheme()));
                        ((ArrayList) updateStockFormFragment.viewModel.getCountedFlags().getValue()).set(iD, false);
                        return;
                    } else {
                        try {
                            updateStockFormFragment.codeInput.setBackgroundColor(updateStockFormFragment.getResources().getColor(2131034144, updateStockFormFragment.requireActivity().getTheme()));
                            ((Stock) ((ArrayList) updateStockFormFragment.viewModel.getScannedStocks().getValue()).get(iD)).setAmountCounted(Integer.parseInt(obj2));
                            ((ArrayList) updateStockFormFragment.viewModel.getCountedFlags().getValue()).set(iD, true);
                            return;
                        } catch (NumberFormatException e) {
                            // Text that is no whole number (a lone "-", too many digits) counts as empty.
                            updateStockFormFragment.codeInput.setBackgroundColor(updateStockFormFragment.getResources().getColor(2131034882, updateStockFormFragment.requireActivity().getTheme()));
                            ((ArrayList) updateStockFormFragment.viewModel.getCountedFlags().getValue()).set(iD, false);
                            return;
                        }
                    }
                }
                return;
            default:
                return;
        }
    }
}
