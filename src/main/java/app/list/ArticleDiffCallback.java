package app.list;

import recycler.AdapterCallback;

/**
 * Callback bound to an {@link ArticleAdapter}.
 */
public final class ArticleDiffCallback extends AdapterCallback {
    /**
     * Adapter this callback belongs to, fixed at construction.
     */
    public final ArticleAdapter adapter;

    public ArticleDiffCallback(final ArticleAdapter adapter) {
        this.adapter = adapter;
        mode = -1;
    }
}
