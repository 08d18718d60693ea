/*
 * Shows the purchase order articles in a vertical RecyclerView with dividers. Once the view exists
 * it gets the activity-scoped ItemListViewModel, creates an ArticleAdapter in mode 1, and observes
 * the view model's items with an ArticleListObserver that pushes each new list into the adapter
 * and selects its last row.
 */
package app.orders.ui;

import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.articles.ArticleAdapter;
import app.ui.base.ScanFragment;
import app.viewmodel.ItemListViewModel;
import nl.prinevel.barcodescanner.R;

public class PurchaseOrderListFragment extends ScanFragment {
    public ArticleAdapter adapter;
    public ItemListViewModel viewModel;

    public PurchaseOrderListFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only inflates; lookups and observers are wired in onViewCreated, after the view exists.
        return inflater.inflate(R.layout.fragment_purchase_order_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        RecyclerView recyclerView = view.findViewById(R.id.receive_line_list);
        // The activity scope gives this fragment the same ItemListViewModel instance as
        // ArticleDetailFragment.
        viewModel = (ItemListViewModel)(new ViewModelProvider(requireActivity())).get(ItemListViewModel.class);
        viewModel.getItems().getValue();
        // The adapter gets its own ArticleListObserver instance, separate from the one registered
        // on items below.
        adapter = new ArticleAdapter(1, new ArticleListObserver(this));
        // The observer is bound to getViewLifecycleOwner(), so updates stop with that owner's
        // lifecycle.
        viewModel.items.observe(getViewLifecycleOwner(), new ArticleListObserver(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The vertical divider decoration draws a line between consecutive rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
    }
}
