/*
 * Shows the order's articles in a vertical RecyclerView with divider lines and keeps the list in
 * step with the activity-scoped OrderViewModel. ArticleListObserver instances do the work: one is
 * handed to the adapter, one swaps in a new article list, and one redraws rows when
 * updatedPosition changes.
 */
package app.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.lifecycle.ViewModelProvider;

import app.articles.ArticleAdapter;

import app.viewmodel.OrderViewModel;

import app.ui.base.ScanFragment;

import nl.prinevel.barcodescanner.R;

/**
 * Lists the order's articles. onCreate assigns viewModel before onCreateView observes it.
 */
public class ArticleListFragment extends ScanFragment {
    public ArticleAdapter listAdapter;
    public OrderViewModel viewModel;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoping the provider to the activity gives this fragment the same OrderViewModel
        // instance as other fragments of that activity.
        ViewModelProvider provider = new ViewModelProvider(this.requireActivity());
        this.viewModel = (OrderViewModel) provider.get(OrderViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_article_list, container, false);
        RecyclerView articleList = view.findViewById(R.id.article_list);
        ArticleAdapter adapter = new ArticleAdapter(new ArticleListObserver(this, 0));
        // Stored before the observers are registered, because both observers read listAdapter when
        // LiveData delivers a value.
        this.listAdapter = adapter;
        articleList.setAdapter(adapter);
        articleList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Observing with the view lifecycle owner detaches these observers when the view is
        // destroyed, so a recreated view registers fresh ones.
        this.viewModel.articles.observe(getViewLifecycleOwner(), new ArticleListObserver(this, 1));
        this.viewModel.updatedPosition.observe(getViewLifecycleOwner(), new ArticleListObserver(this, 2));
        DividerItemDecoration decoration = new DividerItemDecoration(articleList.getContext(), DividerItemDecoration.VERTICAL);
        articleList.addItemDecoration(decoration);
        return view;
    }
}
