/*
 * RecyclerView adapter whose mode is fixed at construction. In mode 0, enableItem switches an
 * entry on by name and rebuilds filteredItems, and getItemCount rebuilds it again, so bound
 * positions always index the current enabled set. Menu rows get a numbered or lettered shortcut
 * prefix and a ClickActionListener that carries the item. Debtor rows use DebtorViewHolder and a
 * ClickHandler that carries the debtor.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.debtor.DebtorViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.listeners.ClickActionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Debtor;

import ui.fragment.ClickHandler;

/**
 * Mode 0 lists the MenuItem2 entries held in items and shows only the enabled ones. Other modes
 * list Debtor objects.
 */
public final class MenuAdapter extends RecyclerView.Adapter
{
	public ArrayList debtors;
	public ArrayList items;
	// mode 0: the enabled menu items shown
	public List filteredItems;
	// mode 1: the DebtorListener told when a debtor row is tapped
	public Object listener;
	public final int mode;
	
	public MenuAdapter(int i)
	{
		this.mode = i;
	}
	
	public void enableItem(String name)
	{
		// Only the first item with a matching name is enabled; an unknown name changes nothing,
		// yet the adapter is still notified.
		for (final MenuItem2 item : (ArrayList<MenuItem2>) this.items) {
			if (item.name.equals(name)) {
				item.enabled = true;
				this.refreshFilteredItems();
				break;
			}
		}
		this.notifyDataSetChanged();
	}
	
	// Keeps only the enabled menu items
	public void refreshFilteredItems()
	{
		// Builds a new list on every call, keeping the order of items.
		this.filteredItems = (List) this.items.stream().filter(new ItemEnabledFilter(0)).collect(Collectors.toList());
	}
	
	@Override
	public final int getItemCount()
	{
		switch (this.mode) {
			case 0:
				// Recomputing here keeps the count consistent with the positions that
				// onBindViewHolder reads from filteredItems.
				refreshFilteredItems();
				return this.filteredItems.size();
			default:
				ArrayList debtors = this.debtors;
				// A null debtor list shows as empty.
				return debtors == null ? 0 : debtors.size();
		}
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		switch (this.mode) {
			case 0:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.indexen, parent, false);
				ItemViewHolder viewHolder = new ItemViewHolder(view);
				viewHolder.titleView = view.findViewById(R.id.menuItemName);
				viewHolder.iconView = view.findViewById(R.id.menuItemIcon);
				return viewHolder;
			default:
				View debtorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.debtor_item, parent, false);
				// The debtor holder receives this adapter together with the inflated row.
				return new DebtorViewHolder(this, debtorView);
		}
	}
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		switch (this.mode) {
			case 0:
				ItemViewHolder viewHolder = (ItemViewHolder) holder;
				MenuItem2 item = (MenuItem2) this.filteredItems.get(position);
				String name = item.name;
				// Shortcut prefix: 1-9, then letters from A
				String label = ((position < 9) ? String.valueOf(position + 1) : (position - 9 < 26) ? String.valueOf((char) (position + 56)) : "") + ". " + name;
				viewHolder.titleView.setText(label);
				viewHolder.iconView.setImageResource(item.iconRes);
				// The listener gets kind 2 and the bound item, so a tap acts on that item.
				ClickActionListener clickActionListener = new ClickActionListener(2, item);
				viewHolder.itemView.setOnClickListener(clickActionListener);
				return;
			default:
				DebtorViewHolder debtorHolder = (DebtorViewHolder) holder;
				Debtor debtor = (Debtor) this.debtors.get(position);
				
				String debtorName = debtor.getName();
				
				// The debtor name goes to nameView and the number goes to numberView.
				debtorHolder.nameView.setText(debtorName);
				debtorHolder.numberView.setText(debtor.getNumber());
				// Kind 6, with the holder and the bound debtor, handles taps on this row.
				ClickHandler clickHandler = new ClickHandler(debtorHolder, 6, debtor);
				debtorHolder.itemView.setOnClickListener(clickHandler);
				return;
		}
	}
}
