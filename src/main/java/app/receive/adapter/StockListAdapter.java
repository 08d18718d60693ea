/*
 * Feeds a RecyclerView in one of two modes chosen by type: 0 shows warehouse stock rows, and any
 * other value shows stock check rows. context, items, handler and source must be assigned before
 * layout, since the constructor sets only type. Each bind reads the current selection from a view
 * model, stores it in selectedIndex, highlights the matching row and attaches a click listener
 * holding that row's holder and data.
 */
package app.receive.adapter;

import app.articles.ArticleViewModel;

import app.stock.check.CheckStockViewModel;

import app.stock.check.adapter.StockCheckClickListener;
import app.stock.check.adapter.StockCheckViewHolder;


import app.stock.ui.ListObserver;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.models.WarehouseStock;

import timber.log.Timber;

public final  class StockListAdapter extends RecyclerView.Adapter
{

	public final int type;

	public Context context;

	public int selectedIndex;

	public ArrayList items;

	/**
	 * The roles swap between modes. In mode 0, handler is an ArticleViewModel and source a
	 * ListObserver; otherwise source is a CheckStockViewModel and handler an
	 * app.ui.stock.ListObserver.
	 */
	public Object handler;
	public Object source;

	public StockListAdapter(int type)
	{
		super();
		this.type = type;
	}


	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
			{
		if (type == 0) {
			final WarehouseStockViewHolder viewHolder = (WarehouseStockViewHolder) holder;
			// Stored in the field so ActionClickListener can later redraw the row that was
			// selected at this bind.
			selectedIndex = ((Integer) (((ArticleViewModel) handler).selectedWarehouse.getValue())).intValue();
			// The background is set for both outcomes because a recycled row view keeps the colour
			// of the row it showed before.
			int color = selectedIndex == position ? ContextCompat.getColor(context, R.color.colorItemSelected) : Color.TRANSPARENT;
			viewHolder.itemView.setBackgroundColor(color);
			WarehouseStock warehouseStock = (WarehouseStock) items.get(position);
			String code = warehouseStock.getCode();
			viewHolder.codeView.setText(code);
			String description = warehouseStock.getDescription();
			viewHolder.descriptionView.setText(description);

			String location = warehouseStock.getLocation();
			viewHolder.locationView.setText(location);

			String techstock = String.valueOf(warehouseStock.getTechnicalStock());
			viewHolder.techStockView.setText(techstock);

			View itemView = viewHolder.itemView;
			itemView.setOnClickListener(new ActionClickListener(viewHolder, (ListObserver) source, warehouseStock, 0));


		}else{
			final StockCheckViewHolder stockcheckViewHolder;

			stockcheckViewHolder = (StockCheckViewHolder) holder;
			selectedIndex = ((CheckStockViewModel) source).getSelectedPosition().intValue();
			int color = selectedIndex == position ? ContextCompat.getColor(context, R.color.colorItemSelected)
					: Color.TRANSPARENT;

			View itemView = stockcheckViewHolder.itemView;
			itemView.setBackgroundColor(color);
			Stock stock = (Stock) items.get(position);


			String s = stock.getNumber();
			stockcheckViewHolder.numberView.setText(s);

			s = stock.getArticleDescription();
			stockcheckViewHolder.descriptionView.setText(s);
			itemView.setOnClickListener(new StockCheckClickListener(stockcheckViewHolder, (app.ui.stock.ListObserver) handler, stock));

		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{

		// viewType is ignored; the layout and holder depend only on type. Inflating with
		// attachToRoot false leaves attaching the row to the RecyclerView.
		if (type == 0){
			View view = LayoutInflater.from(this.context)
					.inflate(
							R.layout.item_warehouse_stock,
							parent,
							false
					);

			return new WarehouseStockViewHolder(this, view);
		}else{
				final View view = LayoutInflater.from(context).inflate(R.layout.item_stock_check, parent, false);

				return new StockCheckViewHolder(this, view);
		}

	}

	@Override
	public final int getItemCount()
	{

		if (type == 0){
			// Mode 0 reports no rows while items is null; the other mode needs items to be set.
			int count = (items == null) ? 0 : items.size();
			Timber.d("Recyclerview items amount: %s", count);

			return (count);
		}else{
			return (items.size());
		}
	}


}
