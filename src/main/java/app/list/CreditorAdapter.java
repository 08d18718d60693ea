/*
 * Shows Creditor items as data-bound rows in a RecyclerView, diffed by a ListItemDiff created in
 * the constructor. onCreateViewHolder inflates a CreditorItemBinding per row and attaches a
 * ClickHandler with kind 5. onBindViewHolder copies the creditor at the position into that row's
 * binding. submitList records the first list it receives in allItems, and later submissions change
 * only what is displayed.
 */
package app.list;

import actions.ActionHandler;

import android.view.LayoutInflater;
import android.view.ViewGroup;



import diff.ListItemDiff;

import java.util.ArrayList;
import java.util.List;

import adapter.ListItem;

import nl.prinevel.barcodescanner.models.Creditor;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ui.fragment.ClickHandler;

import nl.prinevel.barcodescanner.databinding.CreditorItemBinding;

public final class CreditorAdapter extends ListAdapter {
    public int selectedPosition = 0;
    public ActionHandler listener;
    /**
     * Holds the items of the first submitList call only; later submissions do not update it.
     */
    public final ArrayList<ListItem> allItems = new ArrayList<>();
    /**
     * Set to false after the first submitList, so allItems is filled at most once per adapter.
     */
    public boolean firstSubmit = true;

    public CreditorAdapter() {
        super(new ListItemDiff());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CreditorViewHolder viewHolder = (CreditorViewHolder) holder;
        ListItem listItem = (ListItem) getCurrentList().get(position);
        if (listItem instanceof Creditor) {
            Creditor creditor = (Creditor) listItem;
            viewHolder.binding.creditor = creditor;
            // Marks the binding dirty under its lock so requestRebind and executePendingBindings
            // refresh the row with the new creditor immediately.
            synchronized (viewHolder.binding) {
                viewHolder.binding.dirtyFlags |= 1;
            }
            synchronized (viewHolder.binding) {}
            viewHolder.binding.requestRebind();
            viewHolder.binding.executePendingBindings();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CreditorItemBinding binding = CreditorItemBinding.inflate(inflater, parent, false);
        CreditorViewHolder creditorViewHolder = new CreditorViewHolder(binding);
        // Same click pattern as ArticleAdapter, with this adapter, kind 5 and the holder.
        creditorViewHolder.itemView.setOnClickListener(new ClickHandler(this, 5, creditorViewHolder));
        return creditorViewHolder;
    }

    /** Keeps a copy of the first submitted list, then submits a copy of the given list. */
    @Override
    public final void submitList(final List items) {
        // A null first list leaves allItems empty and still ends the first-submit phase.
        if(firstSubmit) {
            allItems.clear();
            if(items != null)
                allItems.addAll(items);
            firstSubmit = false;
        }
        // ListAdapter ignores a submit of the same list instance, so the copy lets a caller
        // resubmit a list it changed in place; null clears the displayed rows.
        super.submitList(items == null ? null : new ArrayList<>(items));
    }
}
