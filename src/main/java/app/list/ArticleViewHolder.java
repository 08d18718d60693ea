package app.list;

import androidx.recyclerview.widget.RecyclerView;

import nl.prinevel.barcodescanner.databinding.ArticleItemBinding;

/**
 * ViewHolder for article list items inside {@link ArticleAdapter}.
 * Holds a reference to the data-bound view ({@link ArticleItemBinding}).
 */
public final class ArticleViewHolder extends RecyclerView.ViewHolder {
    public final ArticleItemBinding binding;

    public ArticleViewHolder(ArticleItemBinding articleItemBinding) {
        // The binding's root becomes the holder's itemView, so binding and itemView always refer
        // to the same inflated layout.
        super(articleItemBinding.root);
        this.binding = articleItemBinding;
    }
}
