/*
 * Copies the text of the chosen spinner entry into a field of SearchDebtorActivity, with kind
 * picking the field: kind 0 writes str_NaamVan and any other kind writes str_NaamTM.
 */
package app.debtor;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;

public final class DebtorSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final SearchDebtorActivity activity;
    public final ArrayList items;

    public DebtorSpinnerListener(SearchDebtorActivity activity, ArrayList items, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View selectedView, int index, long id) {
        SearchDebtorActivity activity = this.activity;
        ArrayList items = this.items;
        switch (this.kind) {
            default: {
                activity.str_NaamTM = (String)items.get(index);
                return;
            }
            case 0:
        }
        activity.str_NaamVan = (String)items.get(index);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // Losing the selection leaves both activity fields unchanged for every kind.
        switch (this.kind) {
            default: {
                return;
            }
            case 0:
        }
    }
}
