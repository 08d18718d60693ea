/*
 * Looks up the stock location of an article, either from a scan or from a barcode the user types,
 * and offers deleting a location from the toolbar menu. onCreate inflates the layout, confirms
 * that each required view exists and attaches the listeners. A scan arrives in onBarcodeScanned,
 * which either hands the raw value to MultiStateHolder or normalises it through ScannedArticle and
 * calls loadLocation. loadLocation builds a path from the repository's current warehouse name and
 * a barcode, sends a GET through the shared ApiClient, and passes the response to
 * LocationBarcodeCallback. ScannedArticle's static articleBarcode is the state shared between the
 * scan path and loadLocation(null).
 */
package nl.prinevel.barcodescanner.ui.locations.update;

import app.barcode.ActivityDialogClickListener;
import app.barcode.MultiCallback;
import dialogs.DialogHelper;
import app.locations.LocationSaveCallback;
import app.net.ApiClient;
import app.stock.ui.EditorActionListener;
import app.ui.DispatchRunnable;
import app.ui.base.BaseScanActivity;
import app.ui.listeners.ClickActionListener;
import app.ui.DialogClickListener;
import app.ui3.MultiStateHolder;
import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.services.api.implementations.LocationBarcodeCallback;
import nl.prinevel.barcodescanner.ui.BottomBar;

public class UpdateLocationActivity extends BaseScanActivity {
    /**
     * Barcode field that scans write into and that reports editor actions; it is assigned in
     * onCreate, so it is null until the layout has been verified.
     */
    public EditText barcodeInput;
    /** @noinspection unused*/
    public EditText locationInput;
    /**
     * Created in onCreate; loadLocation reads the current warehouse from it, so loadLocation
     * cannot run before onCreate has completed.
     */
    public AdministrationRepository warehouseRepository;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without a parent so that the root can be handed to setContentView once every
        // lookup has succeeded.
        View view = getLayoutInflater().inflate(R.layout.activity_update_location, null, false);

        // Look up the required views; the first one that is missing is reported by name.
        int missingId = R.id.appBarLayout;
        // missingId is moved forward just before each lookup, so when a lookup returns null it
        // already names that view; for example, if the toolbar is absent, the exception reports
        // update_location_toolbar.
        if ((AppBarLayout) ViewBindings.findChildViewById(view, R.id.appBarLayout) != null) {
            missingId = R.id.navigation;
            if ((BottomBar) ViewBindings.findChildViewById(view, R.id.navigation) != null) {
                missingId = R.id.update_location_barcode;
                EditText barcode = ViewBindings.findChildViewById(view, R.id.update_location_barcode);
                if (barcode != null) {
                    missingId = R.id.update_location_location;
                    EditText location = ViewBindings.findChildViewById(view, R.id.update_location_location);
                    if (location != null) {
                        missingId = R.id.update_location_barcode_label;
                        // The two labels are only checked for presence; no reference to them is
                        // kept.
                        if (ViewBindings.findChildViewById(view, R.id.update_location_barcode_label) != null) {
                            missingId = R.id.update_location_location_label;
                            if ((TextView) ViewBindings.findChildViewById(view, R.id.update_location_location_label) != null) {
                                missingId = R.id.update_location_search;
                                ImageButton searchButton = ViewBindings.findChildViewById(view, R.id.update_location_search);
                                if (searchButton != null) {
                                    missingId = R.id.update_location_toolbar;
                                    Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.update_location_toolbar);
                                    if (toolbar != null) {
                                        // The content view is set only after all lookups
                                        // succeeded, so a layout that lacks any of these views
                                        // never reaches the screen.
                                        setContentView((ConstraintLayout) view);

                                        barcodeInput = barcode;
                                        locationInput = location;
                                        barcodeInput.setOnEditorActionListener(new EditorActionListener(1, this));

                                        setSupportActionBar(toolbar);
                                        // getSupportActionBar is non-null here because the toolbar
                                        // was just installed as the action bar.
                                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                                        warehouseRepository = new AdministrationRepository(getApplicationContext());

                                        searchButton.setOnClickListener(new ClickActionListener(3, this));
                                        // Returning here skips the exception below, which is
                                        // reached only when a lookup returned null.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package-qualified name of the id, so the message identifies
        // the missing view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_locations_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the delete-location item is handled here: the dialog's yes button goes to
        // DialogClickListener with this activity and cancel goes to ActivityDialogClickListener.
        // Every other item, including the up arrow, goes to the base class.
        if (menuItem.getItemId() == R.id.menu_locations_add_delete_location) {
            DialogClickListener yesListener = new DialogClickListener(this, 1);
            ActivityDialogClickListener cancelListener = new ActivityDialogClickListener(6);
            DialogHelper.showDialog(false, this, R.string.locations_delete_location_title, R.string.locations_delete_location_message, R.string.button_yes, R.string.cancel, yesListener, cancelListener);
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    public final void loadLocation(String typedBarcode) {
        Warehouse warehouse = warehouseRepository.getWarehouse();
        String endpoint;
        // A null argument means the last scanned barcode held in ScannedArticle is used; for
        // example, warehouse name A and barcode 123 give Voorraadlocatie/A/123.
        if (typedBarcode == null) {
            endpoint = "Voorraadlocatie/" + warehouse.getName() + "/" + ScannedArticle.articleBarcode;
        } else {
            endpoint = "Voorraadlocatie/" + warehouse.getName() + "/" + typedBarcode;
        }
        (ApiClient.getInstance(this)).executeGetString(endpoint, new LocationBarcodeCallback(new LocationSaveCallback(this, 2), new MultiCallback(5), 2));
    }

    @Override
    public final void onBarcodeScanned(String scanned) {
        // When on-box barcodes are in use, the raw scan is not written to the field;
        // MultiStateHolder sends the request with this activity's runnable and save callback
        // instead.
        if (ScannedArticle.isUsingOnBoxBarcode()) {
            new MultiStateHolder(this, scanned).sendOmdoosRequest(new DispatchRunnable(8, this), new LocationSaveCallback(this, 0));
        } else {
            // processBarcode updates ScannedArticle.articleBarcode, which is then shown in the
            // field, selected so the next input replaces it, and used by loadLocation(null).
            ScannedArticle.processBarcode(scanned);
            barcodeInput.setText(ScannedArticle.articleBarcode);
            barcodeInput.requestFocus();
            barcodeInput.selectAll();
            loadLocation(null);
        }
    }
}
