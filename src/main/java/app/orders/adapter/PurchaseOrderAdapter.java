/*
 * Binds a list of PurchaseOrder objects to RecyclerView rows inflated from item_purchase_order,
 * one row per list element. Each bind casts the holder to PurchaseOrderViewHolder, highlights rows
 * whose position is in checkedPositions, fills the order number, reformatted date and reference,
 * and attaches an ActionClickListener that carries the holder, the order and the
 * CreditorOrdersHandler.
 */
package app.orders.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.orders.callbacks.CreditorOrdersHandler;
import app.receive.adapter.ActionClickListener;
import androidx.core.content.ContextCompat;
import nl.prinevel.barcodescanner.models.PurchaseOrder;
import nl.prinevel.barcodescanner.R;

public final class PurchaseOrderAdapter extends RecyclerView.Adapter
{

    public final ArrayList checkedPositions;
    public final CreditorOrdersHandler listener;
    public final ArrayList orders;

    public PurchaseOrderAdapter(ArrayList orders, CreditorOrdersHandler listener)
    {
        checkedPositions = new ArrayList();
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public final int getItemCount()
    {
        return orders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        PurchaseOrderViewHolder orderHolder = (PurchaseOrderViewHolder)holder;
        boolean contains = checkedPositions.contains(Integer.valueOf(position));
        View itemView = orderHolder.itemView;
        // Every bind sets the background, either the selected color or 0, because a recycled row
        // view would otherwise keep the highlight of the row it showed before.
        itemView.setBackgroundColor(contains ? ContextCompat.getColor(itemView.getContext(), R.color.selected_row) : 0);
        PurchaseOrder purchaseOrder = (PurchaseOrder)orders.get(position);
        // Rearranges the dash-separated order date into "part3/part2/yy"
        String dateParts[] = purchaseOrder.getOrderDate().split("-");
        // The date needs at least three dash-separated parts and a first part of at least four
        // characters, or the indexing or substring throws; for example "abcd-ef-gh" is shown as
        // "gh/ef/cd".
        String date = dateParts[2] + "/" + dateParts[1] + "/" + dateParts[0].substring(2, 4);
        orderHolder.orderNumberView.setText(purchaseOrder.getOrderNumber());
        orderHolder.dateView.setText(date);
        orderHolder.referenceView.setText(purchaseOrder.getReference());
        itemView.setOnClickListener(new ActionClickListener(orderHolder, listener, purchaseOrder, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_order, parent, false);
        return new PurchaseOrderViewHolder(this, view);
    }
}
