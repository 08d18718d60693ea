package nl.prinevel.barcodescanner.ui.goods.order;

import androidx.lifecycle.Observer;

import app.articles.ArticleAdapter;

import java.util.ArrayList;

public final class ItemListObserver implements Observer {
    public final ItemListFragment fragment;

    public ItemListObserver(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj) {
        // A null list is ignored and the adapter keeps its old items. Otherwise the adapter takes
        // this list itself and redraws every row.
        ArrayList arrayList = (ArrayList) obj;
        ItemListFragment itemListFragment = this.fragment;
        if (arrayList != null) {
            ArticleAdapter articleAdapter = itemListFragment.adapter;
            articleAdapter.articles = arrayList;
            articleAdapter.notifyDataSetChanged();
        }
    }
}
