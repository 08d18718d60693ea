package app.orders.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PurchaseOrderViewHolder extends RecyclerView.ViewHolder
{

    public final PurchaseOrderAdapter adapter;
    public final TextView dateView;
    public final TextView orderNumberView;
    public final TextView referenceView;

    /**
     * Each view is looked up once here. findViewById returns null when the inflated item layout
     * lacks that id, and the field then stays null.
     */
    public PurchaseOrderViewHolder(PurchaseOrderAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;
        orderNumberView = itemView.findViewById(2131231271);
        dateView = itemView.findViewById(2131230945);
        referenceView = itemView.findViewById(2131231407);
    }
}
