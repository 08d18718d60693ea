/*
 * Looks up the code, description, location and technical stock TextViews once per inflated row, so
 * each bind only sets text. It keeps the owning adapter so ActionClickListener can tell it which
 * rows changed.
 */
package app.receive.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nl.prinevel.barcodescanner.R;

/**
 * Holds the views of one warehouse stock row of {@link StockListAdapter}.
 **/
public final class WarehouseStockViewHolder
	extends RecyclerView.ViewHolder
{

	public final StockListAdapter adapter;

	public final TextView codeView;

	public final TextView descriptionView;

	public final TextView locationView;

	public final TextView techStockView;

	public WarehouseStockViewHolder(StockListAdapter adapter, View itemView)
	{
		super(itemView);

		this.adapter = adapter;

		codeView = itemView.findViewById(R.id.code);

		descriptionView = itemView.findViewById(R.id.description);

		locationView = itemView.findViewById(R.id.location);

		techStockView = itemView.findViewById(R.id.techStock);

	}


}
