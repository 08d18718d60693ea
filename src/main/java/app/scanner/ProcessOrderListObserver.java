/*
 * Routes each LiveData change of the order list screen to the matching adapter or RecyclerView
 * call on the fragment it was built with. Every branch dereferences fragment.adapter, and kinds 1
 * and 3 also use fragment.recyclerView. The observer therefore relies on being registered with the
 * view lifecycle owner, which stops delivery once the view is destroyed and those fields are
 * nulled.
 */
package app.scanner;

import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;

/**
 * One observer type serves several LiveData, and kind picks the handling. As registered in
 * ProcessOrderListFragment: 0 is articles, 1 is changedPosition, 2 is refresh, 3 is selectedPosition,
 * and any other kind is page.
 */
public final class ProcessOrderListObserver implements Observer {
    public final int kind;
    public final ProcessOrderListFragment fragment;

    public ProcessOrderListObserver(final ProcessOrderListFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object o) {
        switch (kind) {
            case 0 -> {
                // The adapter takes this list object itself, so later changes to that same list
                // show up after the next notify.
                final var articles = (ArrayList) o;
                fragment.adapter.articles = articles;
                fragment.adapter.notifyDataSetChanged();
            }
            case 1 -> {
                // Only the changed row is rebound, and the selection comes from the view model,
                // not from this value. Example: value 3 with selected index -1 rebinds row 3, then
                // selects and scrolls to row 0.
                final var articleIndex = (Integer) o;
                fragment.adapter.notifyItemChanged(articleIndex);
                final var currentPosition = fragment.viewModel.getSelectedIndex();
                // currentPosition() returns -1 when there is no selection, and position 0 is used
                // instead.
                fragment.adapter.setSelection(currentPosition == -1 ? 0 : currentPosition);
                fragment.recyclerView.scrollToPosition(currentPosition == -1 ? 0 : currentPosition);
            }
            case 2 -> fragment.adapter.notifyDataSetChanged();
            case 3 -> {
                // The value is used as it is. Unlike kind 1, -1 is not mapped to 0.
                final var position = (Integer) o;
                fragment.adapter.setSelection(position);
                final RecyclerView recyclerView = fragment.recyclerView;
                final int intValue = position;
                // Smooth scroll to the position, unless layout is suppressed
                if (!recyclerView.isLayoutSuppressed()) {
                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        Log.e("RecyclerView",
                                "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    } else {
                        recyclerView.smoothScrollToPosition(intValue);
                    }
                }
            }
            default -> {
                final var intValue = (Integer) o;
                // Only a value of 0 triggers a redraw. The null check comes first so unboxing
                // cannot throw.
                if (intValue != null && intValue == 0) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
