/*
 * Looks up the two text views once per row view, so binding can set them without repeated
 * findViewById calls.
 */
package app.stock.check.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.receive.adapter.StockListAdapter;

import nl.prinevel.barcodescanner.R;

/**
 * Holds the views of one scanned-article row of the Voorraad controleren list
 * ({@link StockListAdapter} with a type other than 0).
 */
public final class StockCheckViewHolder extends RecyclerView.ViewHolder {
    /** Kept so the click listener can redraw the previously selected row. */
    public final StockListAdapter adapter;
    public final TextView numberView;
    public final TextView descriptionView;

    public StockCheckViewHolder(StockListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // findViewById returns null when the row layout lacks the id, and the field then stays
        // null.
        numberView = itemView.findViewById(R.id.stockCheckNumber);
        descriptionView = itemView.findViewById(R.id.stockCheckDescription);
    }
}
