/*
 * Keeps the warehouses RecyclerView of an ArticleWarehousesFragment in step with its article view
 * model. A kind 0 observer rebuilds a StockListAdapter from the model's stocks, installs it, and
 * hands it a kind 2 observer as its source. Any other kind treats the emitted value as the
 * selected row index and redraws the current adapter.
 */
package app.stock.ui;

import android.content.Context;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import app.articles.ArticleViewModel;
import app.receive.adapter.StockListAdapter;

public final class ListObserver implements Observer{

    /**
     * @noinspection VisibilityModifier
     */
    public final int kind;
    public final ArticleWarehousesFragment owner;

    public ListObserver(ArticleWarehousesFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind){
            case 0:
                ArticleWarehousesFragment fragment = owner;
                ArticleViewModel model = fragment.viewModel;
                // The emitted value is ignored and the list is re-read from model.stocks; each
                // change replaces the adapter rather than updating it.
                ArrayList stocks = (ArrayList) model.stocks.getValue();

                final ListObserver listener;
                Context context = fragment.getContext();
                listener = new ListObserver(fragment, 2);
                final StockListAdapter stockListAdapter = new StockListAdapter(0);
                stockListAdapter.items = stocks;
                stockListAdapter.handler = model;
                stockListAdapter.context = context;
                stockListAdapter.source = listener;
                fragment.adapter = stockListAdapter;
                fragment.recyclerView.setAdapter(stockListAdapter);
                fragment.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                break;
            default:
                Integer index = (Integer) value;
                // This needs owner.adapter set by an earlier kind 0 change. notifyDataSetChanged
                // redraws every row, so both the old and the new selection update.
                StockListAdapter adapter = owner.adapter;
                adapter.selectedIndex = index;
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
