/*
 * Turns a left or right swipe on a row into a removal request: the swiped row's article is looked
 * up in the adapter's current list and its number passed to the adapter's removeListener.
 */
package app.list;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import nl.prinevel.barcodescanner.models.Article;

/**
 * Callback bound to an {@link ArticleAdapter}.
 */
public final class ArticleSwipeCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * Adapter this callback belongs to, fixed at construction.
     */
    public final ArticleAdapter adapter;

    public ArticleSwipeCallback(final ArticleAdapter adapter) {
        // Drag directions 0 disable reordering; both horizontal swipe directions are enabled.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        return false;
    }

    /** A swiped row is removed from the scanned articles, by its article number. */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // This method does not change the list; removal is left to removeListener.
        Article article = (Article) adapter.getCurrentList().get(viewHolder.getBindingAdapterPosition());
        adapter.removeListener.onError(article.getNumber());
    }
}
