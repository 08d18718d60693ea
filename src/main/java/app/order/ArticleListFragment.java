package app.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import i0.u_2;

import app.adapter.ArticleAdapter;

import app.viewmodel.OrderViewModel;

import app.ui.base.ScanFragment;

import nl.prinevel.barcodescanner.R;

/**
 * Lists the order's articles. viewModel is assigned in x before y registers observers on it.
 */
public class ArticleListFragment extends ScanFragment {
    public ArticleAdapter listAdapter;
    public OrderViewModel viewModel;

    @Override
    public final void x(Bundle bundle) {
        super.x(bundle);
        A0.h factory = new A0.h(this.K());
        this.viewModel = (OrderViewModel) factory.u(OrderViewModel.class);
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.order_article_list, container, false);
        RecyclerView articleList = (RecyclerView) view.findViewById(R.id.article_list);
        // The adapter gets a kind-0 observer, which only redraws the list.
        ArticleAdapter adapter = new ArticleAdapter(new ArticleListObserver(this, 0));
        this.listAdapter = adapter;
        articleList.setAdapter(adapter);
        articleList.setLayoutManager(new LinearLayoutManager(1));
        // When articles change, the adapter's list is replaced and the selection moves to the last
        // item.
        this.viewModel.articles.e(o(), new ArticleListObserver(this, 1));
        this.viewModel.updatedPosition.e(o(), new ArticleListObserver(this, 2));
        u_2 decoration = new u_2(articleList.getContext());
        articleList.i(decoration);
        return view;
    }
}
