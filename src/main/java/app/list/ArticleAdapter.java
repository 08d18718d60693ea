package app.list;

import action.ActionHandler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;

import app.net.UiUpdateListener;

import bindingutil.BindingInflater;
import bindingutil.BindingSetup;

import diff.ListItemDiff;

import model.ListItem;

import nl.prinevel.barcodescanner.models.Article;

import recycler.ItemListAdapter;
import recycler.ListItemHolder;

import ui.fragment.ClickHandler;

import views.ArticleItemBinding;

/**
 * RecyclerView adapter that binds {@link Article} items to article item views.
 */
public final class ArticleAdapter extends ItemListAdapter {
    public int viewType = 0;
    public UiUpdateListener clickListener;
    public ActionHandler selectionListener;

    public ArticleAdapter(final ListItemDiff diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(ListItemHolder viewHolder, final int position) {
        ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
        // Items come from the differ's current list, so position must be within that list's size.
        ListItem listItem = (ListItem) differ.currentList.get(position);
        // Items that are not an Article are skipped, and the holder keeps whatever it was last
        // bound to.
        if (listItem instanceof Article) {
            Article article = (Article) listItem;
            holder.binding.article = article;
            synchronized (holder.binding) {
                // The dirty flag is set under the binding's lock so the rebind below picks up the
                // newly assigned article.
                holder.binding.dirtyFlags |= 1;
            }
            synchronized (holder.binding) {}
            holder.binding.requestRebind();
            // Evaluates the bindings now rather than on the next frame, so the row shows this
            // article before it is laid out.
            holder.binding.executePendingBindings();
        }
    }

    @Override
    public final ListItemHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int sdkInt = ArticleItemBinding.sdkInt;
        DataBinderMapperImpl mapper = BindingSetup.mapper;
        ArticleItemBinding binding;
        binding = (ArticleItemBinding) BindingInflater.inflate(2131427379, inflater, parent);

        ArticleViewHolder holder = new ArticleViewHolder(binding);
        // Row clicks go through a ClickHandler that holds this adapter and this holder.
        holder.itemView.setOnClickListener(new ClickHandler(this, 4, holder));
        return holder;
    }
}
