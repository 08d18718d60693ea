/*
 * Holds one purchase order row: the adapter that created it plus the number, date and reference
 * text views, found by id once at construction so PurchaseOrderAdapter.onBindViewHolder can set
 * their text directly.
 */
package app.orders.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import nl.prinevel.barcodescanner.R;

public final class PurchaseOrderViewHolder extends RecyclerView.ViewHolder
{

    public final PurchaseOrderAdapter adapter;
    public final TextView dateView;
    public final TextView orderNumberView;
    public final TextView referenceView;

    public PurchaseOrderViewHolder(PurchaseOrderAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;
        orderNumberView = itemView.findViewById(R.id.row_number);
        dateView = itemView.findViewById(R.id.row_date);
        referenceView = itemView.findViewById(R.id.row_reference);
    }
}
