package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.articles.ArticleAdapter;

/**
 * Holds the four text views of an article row, looked up once at construction.
 */
public final class ArticleViewHolder extends RecyclerView.ViewHolder {
    public final TextView amountView;
    public final TextView codeView;
    public final TextView detailView;
    public final ArticleAdapter adapter;
    public final TextView titleView;


    public ArticleViewHolder(ArticleAdapter adapter, View parentView) {
        super(parentView);
        this.adapter = adapter;
        // findViewById returns null when the inflated layout lacks the id, so these ids must exist
        // in the row layout.
        titleView = parentView.findViewById(2131231271);
        codeView = parentView.findViewById(2131230945);
        amountView = (TextView) parentView.findViewById(2131230948);
        detailView = (TextView) parentView.findViewById(2131230949);
    }
}
