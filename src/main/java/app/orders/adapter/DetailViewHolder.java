package app.orders.adapter;

import android.view.View;
import android.widget.TextView;

import i0.s0_2;

public final class DetailViewHolder
extends s0_2
{
    public TextView detailView;
    public TextView extraView;
    public TextView subtitleView;
    public TextView titleView;

    /**
     * Nothing is looked up here. All four fields start null and must be assigned before binding
     * uses them.
     */
    public DetailViewHolder(View view)
    {
        super(view);
    }
}
