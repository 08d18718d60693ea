/*
 * Looks up the three text views of an order-line row once, so ArticleAdapter kind 0 only sets
 * their text on each bind.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nl.prinevel.barcodescanner.R;

/**
 * Row of the Goederen bestellen order-line list: article number, description and ordered amount.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView numberView;
    public final TextView descriptionView;
    public final TextView amountView;

    public ItemViewHolder(View view) {
        super(view);
        // Each id must exist in order_good_line_row, or the field stays null and the bind's
        // setText throws.
        numberView = view.findViewById(R.id.order_good_line_number);
        descriptionView = view.findViewById(R.id.order_good_line_description);
        amountView = view.findViewById(R.id.order_good_line_amount);
    }
}
