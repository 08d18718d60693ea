/*
 * Looks up the row's three text views once, so ArticleAdapter kind 2 only sets their text on each
 * bind and attaches its click handler.
 */
package app.orderarticles;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.articles.ArticleAdapter;

import nl.prinevel.barcodescanner.R;

/**
 * Row of the Order invoeren article list: article number, description and amount ordered.
 */
public final class OrderArticleHolder extends RecyclerView.ViewHolder {
    public final ArticleAdapter adapter;
    public final TextView numberView;
    public final TextView descriptionView;
    public final TextView amountView;

    public OrderArticleHolder(ArticleAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Each id must exist in order_article_row, or the field stays null and the bind's setText
        // throws.
        numberView = view.findViewById(R.id.order_article_number);
        descriptionView = view.findViewById(R.id.order_article_description);
        amountView = view.findViewById(R.id.order_article_amount);
    }
}
