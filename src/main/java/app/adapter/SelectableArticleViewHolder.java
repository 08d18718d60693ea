/*
 * Holds the four text views of one article row together with the adapter that created it, so the
 * adapter can fill a row without looking its views up again. The constructor finds each view once
 * and makes the whole row clickable. A tap goes to a ClickHandler that holds this holder, the
 * constant 3 and the selection callback.
 */
package app.adapter;

import ui.fragment.ClickHandler;

import app.orders.callbacks.ResultConsumer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.articles.ArticleAdapter;

import nl.prinevel.barcodescanner.R;

public final class SelectableArticleViewHolder extends RecyclerView.ViewHolder {
    public final TextView amountView;
    public final TextView descriptionView;
    public final TextView locationView;
    public final ArticleAdapter adapter;
    /**
     * This constructor never assigns it, so it stays 0 until other code sets it.
     */
    public int selectedPosition;
    public final TextView numberView;


    public SelectableArticleViewHolder(ArticleAdapter adapter, View parentView, ResultConsumer selectionHandler) {
        super(parentView);
        this.adapter = adapter;
        // These ids differ from OrderViewHolder's, so this holder needs a layout that contains
        // them.
        numberView = parentView.findViewById(R.id.line_title);
        descriptionView = parentView.findViewById(R.id.line_code);
        amountView = parentView.findViewById(R.id.line_amount);
        locationView = parentView.findViewById(R.id.line_detail);
        parentView.setOnClickListener(new ClickHandler(this, 3, selectionHandler));

    }
}
