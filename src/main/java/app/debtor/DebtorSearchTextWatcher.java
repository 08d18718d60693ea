/*
 * Reacts to edits in a debtor search field of SearchDebtorActivity by passing a new
 * DispatchRunnable(24, activity) to PriceAgreementHelper.searchWithDebounce after each text
 * change.
 */
package app.debtor;

import android.text.Editable;

import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;

import app.pricing.PriceAgreementHelper;

import app.ui.DispatchRunnable;

import com.google.android.material.internal.TextWatcherAdapter;

public final class DebtorSearchTextWatcher extends TextWatcherAdapter {
    public final int kind;
    public final SearchDebtorActivity activity;

    public DebtorSearchTextWatcher(SearchDebtorActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        SearchDebtorActivity activity = this.activity;
        // Kind 0 and every other kind reach the same call, so kind does not change what happens,
        // and the edited text itself is never read here.
        switch (this.kind) {
            default: {
                PriceAgreementHelper.searchWithDebounce(new DispatchRunnable(24, activity));
                return;
            }
            case 0:
        }
        PriceAgreementHelper.searchWithDebounce(new DispatchRunnable(24, activity));
    }
}
