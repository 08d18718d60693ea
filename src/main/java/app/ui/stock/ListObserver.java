/*
 * A LiveData observer that pushes the view model's scanned-stock list into the fragment's adapter.
 * It ignores the value it receives and rereads the list instead. Kind 1 replaces the adapter's
 * items and redraws every row.
 */
package app.ui.stock;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.Stock;

public final class ListObserver implements Observer {

    public final int kind;
    public final CheckStockListFragment fragment;

    public ListObserver(CheckStockListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 1: {
                ArrayList<Stock> updated = (ArrayList<Stock>) fragment.viewModel.getScannedStocks().getValue();
                fragment.adapter.items = updated;
                fragment.adapter.notifyDataSetChanged();
                break;
            }
            default: {
                ArrayList<Stock> updated = (ArrayList<Stock>) fragment.viewModel.getScannedStocks().getValue();
                // Targets the last item, or index 0 for an empty list. For example, size 3 gives 2
                // and size 0 gives 0.
                int newPosition = updated.size() - 1 == -1 ? 0 : updated.size() - 1;
                fragment.adapter.notifyItemChanged(newPosition);
                fragment.adapter.selectedIndex = newPosition;
                break;
            }
        }
    }
}
