/*
 * Shows the scanned stocks in a vertical RecyclerView. The adapter is filled from the shared
 * CheckStockViewModel when the view is built. ListObserver kinds 1 and 2, on the scanned list and
 * on scannedPosition, keep it in step afterwards, and a kind-0 ListObserver serves as the
 * adapter's handler.
 */
package app.ui.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.receive.adapter.StockListAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.stock.check.CheckStockViewModel;
import app.ui.base.ScanFragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.R;

/**
 * Lists scanned stocks. It shares the activity-scoped view model with the form fragment.
 */
public class CheckStockListFragment extends ScanFragment {

    public StockListAdapter adapter;
    public RecyclerView recyclerView;
    public CheckStockViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        // Activity scope gives this fragment the same CheckStockViewModel instance as
        // CheckStockFormFragment in that activity.
        viewModel = viewModelProvider.get(CheckStockViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_stock_list, container, false);
        recyclerView = view.findViewById(R.id.check_stock_list);
        // Without a layout manager RecyclerView lays out no rows, so this must be set before the
        // list can show.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Context context = getContext();
        // Kinds 0 and 2 both take ListObserver's default branch, which selects the last item.
        ListObserver selectionObserver = new ListObserver(this, 0);
        StockListAdapter listAdapter = new StockListAdapter(1);
        // The adapter starts with the current list. The kind-1 observer replaces it and refreshes
        // on each change.
        listAdapter.items = (ArrayList) viewModel.getScannedStocks().getValue();
        listAdapter.source = viewModel;
        listAdapter.context = context;
        listAdapter.handler = selectionObserver;
        adapter = listAdapter;
        // The adapter is attached before the observers are registered, so the first values they
        // deliver find it in place.
        recyclerView.setAdapter(listAdapter);
        // Both observers are bound to the view lifecycle, so they are registered again each time
        // the view is created.
        viewModel.getScannedStocks().observe(getViewLifecycleOwner(), new ListObserver(this, 1));
        viewModel.scannedPosition.observe(getViewLifecycleOwner(), new ListObserver(this, 2));
        DividerItemDecoration decorator = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decorator);
        return view;
    }
}
