package app.list;

import action.ActionHandler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;

import bindingutil.BindingInflater;
import bindingutil.BindingSetup;

import diff.ListItemDiff;

import java.util.ArrayList;

import model.ListItem;

import nl.prinevel.barcodescanner.models.Creditor;

import recycler.ItemListAdapter;
import recycler.ListItemHolder;

import ui.fragment.ClickHandler;

import views.CreditorItemBinding;

/**
 * RecyclerView adapter binding Creditor items; allItems keeps a snapshot of the first list
 * submitted.
 */
public final class CreditorAdapter extends ItemListAdapter {
    public int mode = 0;
    public ActionHandler listener;
    /**
     * Filled only by the first submitList call; later submits never change it.
     */
    public final ArrayList<ListItem> allItems = new ArrayList<>();
    public boolean firstSubmit = true;

    public CreditorAdapter() {
        super(new ListItemDiff());
    }

    @Override
    public final void onBindViewHolder(ListItemHolder holder, final int position) {
        CreditorViewHolder viewHolder = (CreditorViewHolder) holder;
        ListItem listItem = (ListItem) differ.currentList.get(position);
        // Items that are not a Creditor are skipped, and the holder keeps its previous content.
        if (listItem instanceof Creditor) {
            Creditor creditor = (Creditor) listItem;
            viewHolder.binding.creditor = creditor;
            synchronized (viewHolder.binding) {
                // The dirty flag is set under the binding's lock so the rebind below picks up the
                // new creditor.
                viewHolder.binding.dirtyFlags |= 1;
            }
            synchronized (viewHolder.binding) {}
            viewHolder.binding.requestRebind();
            viewHolder.binding.executePendingBindings();
        }
    }

    @Override
    public final ListItemHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int sdkInt = CreditorItemBinding.sdkInt;
        DataBinderMapperImpl mapper = BindingSetup.mapper;
        CreditorItemBinding binding = (CreditorItemBinding) BindingInflater.inflate(2131427380, inflater, parent);
        CreditorViewHolder creditorViewHolder = new CreditorViewHolder(binding);
        creditorViewHolder.itemView.setOnClickListener(new ClickHandler(this, 5, creditorViewHolder));
        return creditorViewHolder;
    }

    /** Keeps a copy of the first submitted list, then submits a copy of the given list. */
    @Override
    public final void submitList(final ArrayList items) {
        // Only the first call fills allItems, even when that call passes null and leaves it empty.
        if(firstSubmit) {
            allItems.clear();
            if(items != null)
                allItems.addAll(items);
            firstSubmit = false;
        }
        // A fresh copy is submitted, so later changes to the caller's list do not reach the
        // differ's current list.
        super.submitList(items == null ? null : new ArrayList<>(items));
    }
}
