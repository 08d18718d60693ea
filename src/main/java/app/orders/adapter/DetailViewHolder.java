/*
 * Holds a RecyclerView row view; its four public text views are not set by the constructor and
 * stay null until assigned.
 */
package app.orders.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder
extends RecyclerView.ViewHolder
{
    public TextView detailView;
    public TextView extraView;
    public TextView subtitleView;
    public TextView titleView;

    public DetailViewHolder(View view)
    {
        super(view);
    }
}
