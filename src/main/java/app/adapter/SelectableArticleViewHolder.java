package app.adapter;

import ui.fragment.ClickHandler;

import app.orders.callbacks.ResultConsumer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.articles.ArticleAdapter;

/**
 * The whole row is clickable and reports to selectionHandler.
 */
public final class SelectableArticleViewHolder extends RecyclerView.ViewHolder {
    public final TextView amountView;
    public final TextView codeView;
    public final TextView detailView;
    public final ArticleAdapter adapter;
    public int selectedPosition;
    public final TextView titleView;


    public SelectableArticleViewHolder(ArticleAdapter adapter, View parentView, ResultConsumer selectionHandler) {
        super(parentView);
        this.adapter = adapter;
        // These ids differ from ArticleViewHolder's, so this holder needs a layout that contains
        // them.
        titleView = (TextView) parentView.findViewById(2131230852);
        codeView = (TextView) parentView.findViewById(2131231159);
        amountView = (TextView) parentView.findViewById(2131230805);
        detailView = (TextView) parentView.findViewById(2131230957);
        // The listener is set on the whole row view, not on a single child.
        parentView.setOnClickListener(new ClickHandler(this, 3, selectionHandler));

    }
}
