/*
 * Shows the warehouse stocks of the article held in the activity-scoped ArticleViewModel. Two
 * ListObserver instances connect the view model to the RecyclerView: kind 0 on stocks and kind 1
 * on selectedWarehouse. Both are bound to the view lifecycle, so they stop when the view is
 * destroyed and are added again when it is recreated.
 */
package app.stock.ui;

import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.ui.base.ScanFragment;
import app.articles.ArticleViewModel;
import app.receive.adapter.StockListAdapter;

import nl.prinevel.barcodescanner.R;

public class ArticleWarehousesFragment extends ScanFragment {

    /** @noinspection VisibilityModifier*/
    public RecyclerView recyclerView;

    //ListAdapter
    /** @noinspection VisibilityModifier*/
    public StockListAdapter adapter;

    //ViewModel
    /** @noinspection VisibilityModifier*/
    public ArticleViewModel viewModel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for layout params, but not attached to it.
        final View root = inflater.inflate(R.layout.fragment_article_warehouses, container, false);
        recyclerView = root.findViewById(R.id.rcReceiveLayout);
        // Scoped to the activity, so this fragment reads the same stocks and selection as the
        // activity's other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(ArticleViewModel.class);

        // This observer builds the adapter that the selectedWarehouse observer below updates with the
        // selected index.
        viewModel.stocks.observe(getViewLifecycleOwner(), new ListObserver(this, 0));

        final DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        // Each onCreateView inflates a new RecyclerView, so one divider is added per list and
        // dividers do not pile up.
        recyclerView.addItemDecoration(itemDecoration);

        viewModel.selectedWarehouse.observe(getViewLifecycleOwner(), new ListObserver(this, 1));
        return root;
    }
}
