/*
 * Shows the order's articles in a vertical list with dividers. It shares the activity-scoped
 * OrderGoodViewModel obtained in onCreate. One ItemListObserver is given to the ArticleAdapter,
 * and a second one observes the view model's orders while the view exists.
 */
package nl.prinevel.barcodescanner.ui.goods.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.articles.ArticleAdapter;
import app.ui.base.ScanFragment;
import app.ui.OrderGoodViewModel;

import nl.prinevel.barcodescanner.R;

import androidx.recyclerview.widget.DividerItemDecoration;

import androidx.lifecycle.ViewModelProvider;

public class ItemListFragment extends ScanFragment {
    public ArticleAdapter adapter;
    public OrderGoodViewModel viewModel;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.order_good_articles, viewGroup, false);
        RecyclerView itemList = inflate.findViewById(R.id.order_good_article_list);
        DividerItemDecoration divider = new DividerItemDecoration(itemList.getContext(), DividerItemDecoration.VERTICAL);
        // The adapter is kept in a field so other code can reach it. Its listener is a separate
        // ItemListObserver instance from the one that observes orders.
        itemList.setAdapter(adapter = new ArticleAdapter(new ItemListObserver(this)));
        itemList.setLayoutManager(new LinearLayoutManager(itemList.getContext()));
        itemList.addItemDecoration(divider);
        // Depends on onCreate having set viewModel first. The view lifecycle owner ends the
        // observation when the view is destroyed.
        viewModel.orders.observe(getViewLifecycleOwner(), new ItemListObserver(this));
        return inflate;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        viewModel = new ViewModelProvider(requireActivity()).get(OrderGoodViewModel.class);
    }
}
