package app.orders.ui;

import A0.h;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import i0.u_2;

import app.articles.ArticleAdapter;
import app.ui.base.ScanFragment;
import app.viewmodel.ItemListViewModel;

public class PurchaseOrderListFragment extends ScanFragment {
    public ArticleAdapter adapter;
    public ItemListViewModel viewModel;

    public PurchaseOrderListFragment() {
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup viewgroup)
    {
        // Only inflates the layout. Lookups and observers are wired in H, after the view exists.
        return inflater.inflate(0x7f0b0063, viewgroup, false);
    }

    @Override
    public final void H(View view)
    {
        RecyclerView recyclerView = (RecyclerView)view.findViewById(0x7f0802c3);
        viewModel = (ItemListViewModel)(new h(K())).u(ItemListViewModel.class);
        viewModel.getItems().d();
        // The adapter gets its own ArticleListObserver instance, separate from the one registered
        // on items below.
        adapter = new ArticleAdapter(1, new ArticleListObserver(this));
        // The observer is bound to the lifecycle owner from o(), so updates stop with that owner's
        // lifecycle.
        viewModel.items.e(o(), new ArticleListObserver(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.i(new u_2(recyclerView.getContext()));
    }
}
