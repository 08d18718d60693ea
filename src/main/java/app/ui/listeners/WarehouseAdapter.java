/*
 * Spinner adapter that lists Warehouse names from a given list, inflating the layout passed in for
 * every row. AdministrationSelectionListener builds one per administration and uses
 * indexOfWarehouse to restore the earlier choice.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Warehouse;

public final class WarehouseAdapter extends BaseAdapter {
    public final List warehouses;
    public final LayoutInflater inflater;
    public final int layoutRes;

    public WarehouseAdapter(Context context, List warehouseList, int layoutRes) {
        this.warehouses = warehouseList;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
    }

    /**
     * Matches by name, not by identity, and returns the first match. A null argument or no match
     * gives -1. Example: list [Main, Depot] with a warehouse named Depot returns 1.
     */
    public int indexOfWarehouse(Warehouse warehouse) {
        if (warehouse == null) {
            return -1;
        } else {
            for (int i = 0; i < warehouses.size(); i++) {
                Warehouse candidate = (Warehouse) warehouses.get(i);
                if (candidate.getName().equals(warehouse.getName())) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public int getCount() {
        return warehouses.size();
    }

    @Override
    public Object getItem(int position) {
        return warehouses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout passed to the constructor must hold a TextView with id
        // spinner_text_administration; convertView is never reused.
        View view = inflater.inflate(layoutRes, null);
        Warehouse warehouse = (Warehouse) warehouses.get(position);

        TextView nameTextView = view.findViewById(R.id.spinner_text_administration);
        nameTextView.setText(warehouse.getName());

        return view;
    }
}
