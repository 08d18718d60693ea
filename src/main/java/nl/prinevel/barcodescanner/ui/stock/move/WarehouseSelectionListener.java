/*
 * Copies the name of the warehouse picked in a move-stock spinner into the activity's source or
 * target field, so the activity holds the chosen names as plain strings.
 */
package nl.prinevel.barcodescanner.ui.stock.move;

import android.view.View;
import android.widget.AdapterView;

import nl.prinevel.barcodescanner.models.Warehouse;

/** The source (kind 0) or target (kind 1) warehouse spinner of the move-stock screen. */
public final class WarehouseSelectionListener implements AdapterView.OnItemSelectedListener {
    public final MoveStockActivity activity;
    public final int kind;

    public WarehouseSelectionListener(MoveStockActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be Warehouse objects; only the name is kept, not the object.
        String name = ((Warehouse) parent.getItemAtPosition(position)).getName();
        // Any kind other than 0 writes the target warehouse.
        if (kind == 0) {
            activity.sourceWarehouse = name;
        } else {
            activity.targetWarehouse = name;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
