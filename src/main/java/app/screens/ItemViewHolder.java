/*
 * Row holder for a menu item. MenuAdapter.onCreateViewHolder fills the icon and title views after
 * construction, because the constructor leaves them unset.
 */
package app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder
{
	public ImageView iconView;
	public TextView titleView;
	
	public ItemViewHolder(View itemView)
	{
		super(itemView);
	}
}
