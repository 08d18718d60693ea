/*
 * Spinner selection listener for SelectAdministrationActivity: type 0 serves the administration
 * spinner and any other type the warehouse spinner. It writes the chosen item and a changed flag
 * into the activity, and the save click in ClickActionListener type 0 reads these before saving.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Administration;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.ui.administration.SelectAdministrationActivity;

public final class AdministrationSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int type;
    public final SelectAdministrationActivity activity;

    public AdministrationSelectionListener(SelectAdministrationActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View itemView, int position, long id) {
        switch (type) {
            case 0:
                // Picking an administration rebuilds the warehouse spinner from that
                // administration's list and tries to keep the previous warehouse by name;
                // indexOfWarehouse returns -1 when there was none or no name matches.
                activity.selectedAdministration = (Administration) activity.administrations.get(position);
                WarehouseAdapter warehouseAdapter = new WarehouseAdapter(activity.getApplicationContext(), activity.selectedAdministration.getWarehouseList(), R.layout.spinner_item_administration);
                activity.warehouseSpinner.setAdapter(warehouseAdapter);
                activity.warehouseSpinner.setSelection(warehouseAdapter.indexOfWarehouse(activity.selectedWarehouse));
                activity.administrationChanged = Boolean.TRUE;
                return;
            default:
                // Indexes the current administration's warehouse list, the same list that backs
                // the adapter built in the type 0 branch.
                activity.selectedWarehouse = (Warehouse) activity.selectedAdministration.getWarehouseList().get(position);
                activity.warehouseChanged = Boolean.TRUE;
                return;

        }
    }


    @Override
    public void onNothingSelected(AdapterView adapterView) {
        switch (type) {
            case 0:
                // With the flag cleared, the save click shows a prompt instead of saving.
                activity.administrationChanged = Boolean.FALSE;
                return;
            default:
                activity.warehouseChanged = Boolean.FALSE;
                return;

        }
    }
}
