/*
 * Copies text from OrderEntryFragment's currency field (kind 0) or reference field (any other
 * kind) into the selected debtor or the order. This happens only once prefilled is true.
 */
package app.order;

import com.google.android.material.internal.TextWatcherAdapter;

public final class ReferenceTextWatcher extends TextWatcherAdapter {
    public final int kind;
    public final OrderEntryFragment owner;

    public ReferenceTextWatcher(OrderEntryFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0: {
                Boolean nonNullPrefilled = true;
                OrderEntryFragment owner = this.owner;
                // Calling equals on the constant true treats a null prefilled as false, so nothing
                // is copied before the flag arrives.
                if (nonNullPrefilled.equals(owner.prefilled) && owner.selectedDebtor != null) {
                    owner.selectedDebtor.setValuta(owner.currencyField.getText().toString());
                    // Article prices are recalculated after each currency edit.
                    owner.updateArticlePrices();
                }
                return;
            }
            default: {
                Boolean nonNullPrefilled = true;
                OrderEntryFragment owner = this.owner;
                if (nonNullPrefilled.equals(owner.prefilled) && owner.order != null) {
                    owner.order.setReference(owner.referenceField.getText().toString());
                }
            }
        }
    }
}
