package app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.ListItemHolder;

/**
 * Holds the icon and title views for one menu row. The adapter fills both after creating it.
 */
public final class ItemViewHolder extends ListItemHolder
{
	public ImageView iconView;
	public TextView titleView;
	
	public ItemViewHolder(View itemView)
	{
		super(itemView);
	}
}
