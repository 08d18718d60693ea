/*
 * Resolves the tapped Stock to its index in the view model's scanned list. It then either opens
 * tab 1 or selects that index, and redraws the affected rows through the holder's adapter.
 */
package app.stock.check.adapter;

import android.view.View;

import java.util.ArrayList;

import app.stock.check.CheckStockViewModel;
import app.ui.stock.ListObserver;

import nl.prinevel.barcodescanner.models.Stock;

/**
 * Row click of the Voorraad controleren list: the tapped row becomes the selected stock (which the
 * details tab shows); tapping the row that is already selected switches to the details tab.
 */
public final class StockCheckClickListener implements View.OnClickListener {
    public final StockCheckViewHolder holder;
    public final ListObserver listener;
    public final Stock stock;

    public StockCheckClickListener(StockCheckViewHolder holder, ListObserver listener, Stock stock) {
        this.holder = holder;
        this.listener = listener;
        this.stock = stock;
    }

    @Override
    public void onClick(View v) {
        CheckStockViewModel viewModel = this.listener.fragment.viewModel;
        // indexOf compares with equals, so the first equal Stock in the list gives the index. The
        // result is -1 when the stock is absent.
        int index = ((ArrayList) viewModel.getScannedStocks().getValue()).indexOf(this.stock);
        if (index == viewModel.getSelectedPosition()) {
            viewModel.showTab(1);
        } else {
            viewModel.selectedPosition.setValue(index);
        }
        // The row highlighted at the last bind and the tapped row are redrawn.
        this.holder.adapter.notifyItemChanged(this.holder.adapter.selectedIndex);
        this.holder.adapter.notifyItemChanged(index);
    }
}
