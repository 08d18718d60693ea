/*
 * One click listener shared by several screens: type picks the action and target holds the screen
 * or item it acts on. Type 0 saves the administration and warehouse choice, 1 opens order details
 * for a creditor, 2 runs a menu item's action and 3 loads a location from the barcode field. Type
 * 7 opens debtor search, 9 and the default branch open a date picker, and 10 copies the transfer
 * checkbox state. The target must be of the class its type expects, or the cast throws.
 */
package app.ui.listeners;

import app.order.OrderEntryFragment;
import app.screens.MenuItem2;
import app.ui.stock.DatePickListener;
import app.ui.stock.CheckStockFormFragment;

import androidx.fragment.app.FragmentManager;


import com.google.android.material.datepicker.MaterialDatePicker;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.ui.administration.SelectAdministrationActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.CreditorPurchaseOrdersActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;
import nl.prinevel.barcodescanner.ui.stock.update.UpdateStockActivity;

import timber.log.Timber;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value not listed there, such as 4 to 6 or 8, runs the
     * default branch.
     */
    public final int type;
    public final Object target;

    public ClickActionListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                SelectAdministrationActivity selectAdministrationActivity = (SelectAdministrationActivity) target;
                // administrationChanged is set once an administration is picked. Until then nothing is saved.
                if (!selectAdministrationActivity.administrationChanged) {
                    Toast.makeText(selectAdministrationActivity, "Selecteer administratie", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saving needs a picked warehouse, unless the administration has no warehouses, in
                // which case null is saved as the warehouse.
                if (selectAdministrationActivity.warehouseChanged || selectAdministrationActivity.selectedAdministration.getWarehouseList().isEmpty()) {
                    if (selectAdministrationActivity.warehouseChanged) {
                        selectAdministrationActivity.repository.saveSelection(selectAdministrationActivity.selectedAdministration, selectAdministrationActivity.selectedWarehouse);
                    } else {
                        selectAdministrationActivity.repository.saveSelection(selectAdministrationActivity.selectedAdministration, null);
                    }
                    // Copies the administration's three barcode options into ScannedArticle's
                    // static setters before the screen closes.
                    ScannedArticle.setUsingOnBoxBarcode(selectAdministrationActivity.selectedAdministration.isUseOnboxBarcode());
                    ScannedArticle.setUsingAmountPerBox(selectAdministrationActivity.selectedAdministration.isUsingAmountPerBox());
                    ScannedArticle.setUsingPrimexBarcodes(selectAdministrationActivity.selectedAdministration.isUsingPrimexBarcodes());
                    Toast.makeText(selectAdministrationActivity.getApplicationContext(), R.string.administration_saved, Toast.LENGTH_LONG).show();
                    // RESULT_OK tells the calling screen that a selection was saved.
                    selectAdministrationActivity.setResult(Activity.RESULT_OK);
                    selectAdministrationActivity.finish();
                    return;
                }
                // Reached when the administration changed but no warehouse was picked and the
                // administration does have warehouses.
                Toast.makeText(selectAdministrationActivity, "Selecteer magazijn", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                CreditorPurchaseOrdersActivity creditorPurchaseOrdersActivity = (CreditorPurchaseOrdersActivity) target;
                // An empty order list makes the click do nothing.
                if (!creditorPurchaseOrdersActivity.orders.isEmpty()) {
                    Intent intent = new Intent(creditorPurchaseOrdersActivity.getApplicationContext(), PurchaseOrderDetailsActivity.class);
                    intent.putStringArrayListExtra("orderNumbers", creditorPurchaseOrdersActivity.orders);
                    intent.putExtra("creditorNumber", creditorPurchaseOrdersActivity.creditorNumber);
                    // A single order sends "No" for the "Get all orders?" extra, and two or more
                    // send "All specified"; for example, orders [A, B] send "All specified".
                    if (creditorPurchaseOrdersActivity.orders.size() == 1) {
                        intent.putExtra("Get all orders?", "No");
                    } else {
                        intent.putExtra("Get all orders?", "All specified");
                    }
                    // Passes on the OpenScreenAPISettings extra this screen was started with.
                    intent.putExtra("OpenScreenAPISettings", creditorPurchaseOrdersActivity.getIntent().getStringExtra("OpenScreenAPISettings"));
                    creditorPurchaseOrdersActivity.startActivity(intent);
                    return;
                }
                return;
            case 2:
                MenuItem2 menuItem = (MenuItem2) target;
                Runnable action = menuItem.action;
                // A menu item without an action logs an error instead of throwing.
                if (action != null) action.run();
                else Timber.e("IndexItemModel %s has no action defined", menuItem.label);
                break;
            case 3:
                UpdateLocationActivity updateLocationActivity = (UpdateLocationActivity) target;
                // Passes the barcode field's current text as it is, without trimming.
                updateLocationActivity.loadLocation(updateLocationActivity.barcodeInput.getText().toString());
                return;
            case 7:
                ((OrderEntryFragment) target).openDebtorSearch();
                return;
            case 9: {
                CheckStockFormFragment checkStockFormFragment = (CheckStockFormFragment) target;
                FragmentManager manager = checkStockFormFragment.requireActivity().getSupportFragmentManager();
                // The tag lookup stops a second picker opening if the button is tapped while one
                // is showing; show below uses the same tag.
                if (manager.findFragmentByTag("check_stock_date_picker") == null) {
                    MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                    builder.setTitleText("Selecteer controle datum");
                    // Preselects today as UTC milliseconds, the form MaterialDatePicker works in.
                    builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds());
                    MaterialDatePicker<Long> picker = builder.build();
                    // DatePickListener in mode 0, with the fragment as target, is called with the
                    // chosen date when it is confirmed.
                    picker.addOnPositiveButtonClickListener(new DatePickListener(0, checkStockFormFragment));
                    picker.show(manager, "check_stock_date_picker");
                }
                return;
            }
            case 10:
                MoveStockActivity moveStockActivity = (MoveStockActivity) target;
                // Copies the checkbox state into transferChecked on each click, keeping the two in
                // step.
                moveStockActivity.transferChecked = moveStockActivity.transferCheckBox.isChecked();
                return;
            default: {
                UpdateStockActivity updateStockActivity = (UpdateStockActivity) target;
                // The same guard as type 9, but with its own tag and DatePickListener mode 1 for
                // the activity.
                if (updateStockActivity.getSupportFragmentManager().findFragmentByTag("update_stock_date_picker") == null) {
                    MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                    builder.setTitleText("Selecteer mutatie datum");
                    builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds());
                    MaterialDatePicker<Long> picker = builder.build();
                    picker.addOnPositiveButtonClickListener(new DatePickListener(1, updateStockActivity));
                    picker.show(updateStockActivity.getSupportFragmentManager(), "update_stock_date_picker");
                }
                return;
            }

        }
    }
}
