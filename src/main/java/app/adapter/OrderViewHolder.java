/*
 * Caches the views of one Orders verzamelen order row for ArticleAdapter kind 4, which fills
 * number, date, debtor and reference on every bind and attaches the click handler to itemView.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.articles.ArticleAdapter;

import nl.prinevel.barcodescanner.R;

/**
 * Holds the four text views of an order row, looked up once at construction.
 */
public final class OrderViewHolder extends RecyclerView.ViewHolder {
    public final TextView debtorView;
    public final TextView dateView;
    public final TextView referenceView;
    public final ArticleAdapter adapter;
    public final TextView numberView;


    /**
     * Created by ArticleAdapter's onCreateViewHolder with the inflated pick_order_row, so the ids
     * looked up below belong to that layout.
     */
    public OrderViewHolder(ArticleAdapter adapter, View parentView) {
        super(parentView);
        this.adapter = adapter;
        // findViewById returns null when the inflated layout lacks the id, so these ids must exist
        // in the row layout.
        numberView = parentView.findViewById(R.id.row_number);
        dateView = parentView.findViewById(R.id.row_date);
        debtorView = parentView.findViewById(R.id.pick_order_debtor);
        referenceView = parentView.findViewById(R.id.pick_order_reference);
    }
}
