/*
 * Binds Article list items into data-bound rows for a RecyclerView. onCreateViewHolder inflates an
 * ArticleItemBinding for each row, wraps it in an ArticleViewHolder and gives the row a
 * ClickHandler built from this adapter, kind 4 and the holder. onBindViewHolder then pushes the
 * item at the position into that row's binding. Callers set the selected position and the two
 * listener fields after construction, as ArticlesFragment does.
 */
package app.list;

import actions.ActionHandler;

import android.view.LayoutInflater;
import android.view.ViewGroup;


import app.net.UiUpdateListener;


import diff.ListItemDiff;

import adapter.ListItem;

import nl.prinevel.barcodescanner.models.Article;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ui.fragment.ClickHandler;

import nl.prinevel.barcodescanner.databinding.ArticleItemBinding;

/**
 * RecyclerView adapter that binds {@link Article} items to article item views.
 */
public final class ArticleAdapter extends ListAdapter {
    /**
     * Starts at the first row, position 0.
     */
    public int selectedPosition = 0;
    public UiUpdateListener removeListener;
    public ActionHandler selectionListener;

    public ArticleAdapter(final ListItemDiff diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
        ListItem listItem = (ListItem) getCurrentList().get(position);
        // Items that are not Article leave the row showing whatever it was last bound to.
        if (listItem instanceof Article) {
            Article article = (Article) listItem;
            holder.binding.article = article;
            synchronized (holder.binding) {
                // Raises bit 1 of the binding's dirtyFlags under the binding's lock before
                // requestRebind.
                holder.binding.dirtyFlags |= 1;
            }
            synchronized (holder.binding) {}
            holder.binding.requestRebind();
            // executePendingBindings applies the new article right away, so a recycled row never
            // briefly shows the previous item.
            holder.binding.executePendingBindings();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ArticleItemBinding binding;
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        binding = ArticleItemBinding.inflate(inflater, parent, false);

        ArticleViewHolder holder = new ArticleViewHolder(binding);
        holder.itemView.setOnClickListener(new ClickHandler(this, 4, holder));
        return holder;
    }
}
