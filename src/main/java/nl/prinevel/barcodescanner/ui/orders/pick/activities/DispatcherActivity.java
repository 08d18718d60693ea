/*
 * Lets the user enter dispatch details for one order (dispatcher code and name, number of colli
 * and pallets, and freight weight) and hands them back to the caller as a result. onCreate
 * inflates the layout and checks that every required view exists. It then fills the inputs from
 * the launching intent's extras and starts a GET of "Expediteuren" through ApiClient while the
 * loading overlay shows. The confirm button and the save menu item both end in confirmAndReturn,
 * which returns every value as text that ProcessOrderCallbacks.onActivityResult reads. Cancel and
 * the leave item return RESULT_OK with no extras.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.net.ApiClient;
import app.ui.base.BaseScanActivity;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBindings;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.ui.BottomBar;

import support.LoadingOverlay;

public class DispatcherActivity extends BaseScanActivity {
    /**
     * Values sent back by confirmAndReturn. onCreate fills both from the extras, but when no
     * "dispatcherCode" extra exists it sets only the code, from "defaultDispatcher", so the name
     * stays empty unless other code sets it.
     */
    public String dispatcherCode = "";
    public String dispatcherName = "";
    /**
     * The input views are assigned only after onCreate has found every required view; before that
     * they are null.
     */
    public EditText referenceInput;
    public EditText amountColliInput;
    public EditText amountPalletsInput;
    public EditText freightWeightInput;
    public Spinner dispatcherSpinner;
    /** The loading overlay (the same object as loadingOverlay); the dispatcher list hides it. */
    public LoadingOverlay loadingIndicator;
    /**
     * Scans are ignored on this screen; the method exists only to satisfy BaseScanActivity.
     */
    @Override
    public final void onBarcodeScanned(String barcode) { }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Aliases the inherited overlay after super.onCreate, so both fields name one object.
        loadingIndicator = loadingOverlay;
        // Inflated without a parent, and attached with setContentView only after every lookup
        // below has succeeded.
        View root = getLayoutInflater().inflate(R.layout.activity_dispatcher, null, false);
        // Every required view is looked up in turn; missingId names the first one not found
        int missingId = R.id.appBarLayout;
        // Each nested check confirms one view and advances missingId. The first lookup that
        // returns null drops out of the nesting to the throw at the end.
        if ((AppBarLayout) ViewBindings.findChildViewById(root, R.id.appBarLayout) != null) {
            missingId = R.id.navigation;
            if ((BottomBar) ViewBindings.findChildViewById(root, R.id.navigation) != null) {
                missingId = R.id.dispatcher_button_confirm;
                Button confirmButton = ViewBindings.findChildViewById(root, R.id.dispatcher_button_confirm);
                if (confirmButton != null) {
                    missingId = R.id.dispatcher_button_cancel;
                    Button cancelButton = ViewBindings.findChildViewById(root, R.id.dispatcher_button_cancel);
                    if (cancelButton != null) {
                        missingId = R.id.dispatcher_amount_colli;
                        EditText amountColli = ViewBindings.findChildViewById(root, R.id.dispatcher_amount_colli);
                        if (amountColli != null) {
                            missingId = R.id.dispatcher_amount_pallets;
                            EditText amountPallets = ViewBindings.findChildViewById(root, R.id.dispatcher_amount_pallets);
                            if (amountPallets != null) {
                                missingId = R.id.dispatcher_code;
                                Spinner spinner = ViewBindings.findChildViewById(root, R.id.dispatcher_code);
                                if (spinner != null) {
                                    missingId = R.id.dispatcher_name;
                                    EditText reference = ViewBindings.findChildViewById(root, R.id.dispatcher_name);
                                    if (reference != null) {
                                        missingId = R.id.dispatcher_freight_weight;
                                        EditText freightWeight = ViewBindings.findChildViewById(root, R.id.dispatcher_freight_weight);
                                        if (freightWeight != null) {
                                            missingId = R.id.dispatcher_order_number;
                                            TextView orderNumberView = (EditText) ViewBindings.findChildViewById(root, R.id.dispatcher_order_number);
                                            if (orderNumberView != null) {
                                                missingId = R.id.dispatcher_label_amount_colli;
                                                if (ViewBindings.findChildViewById(root, R.id.dispatcher_label_amount_colli) != null) {
                                                    missingId = R.id.dispatcher_label_amount_pallets;
                                                    if (ViewBindings.findChildViewById(root, R.id.dispatcher_label_amount_pallets) != null) {
                                                        missingId = R.id.dispatcher_label_dispatcher;
                                                        if (ViewBindings.findChildViewById(root, R.id.dispatcher_label_dispatcher) != null) {
                                                            missingId = R.id.dispatcher_label_freight_weight;
                                                            if (ViewBindings.findChildViewById(root, R.id.dispatcher_label_freight_weight) != null) {
                                                                missingId = R.id.dispatcher_label_order_number;
                                                                if (ViewBindings.findChildViewById(root, R.id.dispatcher_label_order_number) != null) {
                                                                    missingId = R.id.loading;
                                                                    if ((ProgressBar) ViewBindings.findChildViewById(root, R.id.loading) != null) {
                                                                        missingId = R.id.toolbar;
                                                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root,
                                                                                R.id.toolbar);
                                                                        if (toolbar != null) {
                                                                            // Every view exists: attach the layout and show the
                                                                            // overlay until the dispatcher request reports back.
                                                                            setContentView((ConstraintLayout) root);
                                                                            loadingOverlay.show();
                                                                            amountColliInput = amountColli;
                                                                            amountPalletsInput = amountPallets;
                                                                            freightWeightInput = freightWeight;
                                                                            dispatcherSpinner = spinner;
                                                                            referenceInput = reference;
                                                                            setSupportActionBar(toolbar);
                                                                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                                            // The caller must pass extras holding "orderNumber".
                                                                            // getExtras returns null for an intent without
                                                                            // extras, and the calls below would then throw.
                                                                            BaseBundle extras = getIntent().getExtras();
                                                                            orderNumberView.setText(extras.getString("orderNumber"));
                                                                            // The "dispatcherCode" key marks details already
                                                                            // entered for this order, which are loaded for
                                                                            // editing. Without it, the form starts at zero with
                                                                            // the default dispatcher.
                                                                            if (extras.containsKey("dispatcherCode")) {
                                                                                dispatcherCode = extras.getString("dispatcherCode");
                                                                                dispatcherName = extras.getString("dispatcherName");
                                                                                // Counts arrive as doubles and are cut to whole
                                                                                // numbers for display, e.g. 3.7 shows as "3".
                                                                                // Freight weight keeps its decimals, so 12.0 shows
                                                                                // as "12.0".
                                                                                int colli = (int) extras.getDouble("amountColli");
                                                                                amountColliInput.setText("" + colli);
                                                                                int pallets = (int) extras.getDouble("amountPallets");
                                                                                amountPalletsInput.setText("" + pallets);
                                                                                freightWeightInput.setText("" + extras.getDouble("freightWeight"));
                                                                            } else {
                                                                                dispatcherCode = extras.getString("defaultDispatcher");
                                                                                amountColliInput.setText("0");
                                                                                amountPalletsInput.setText("0");
                                                                                freightWeightInput.setText("0.0");
                                                                            }
                                                                            // Selecting all text on focus lets a typed value
                                                                            // replace the prefilled "0" instead of being
                                                                            // appended to it.
                                                                            amountColliInput.setSelectAllOnFocus(true);
                                                                            amountPalletsInput.setSelectAllOnFocus(true);
                                                                            freightWeightInput.setSelectAllOnFocus(true);
                                                                            ApiClient apiClient = ApiClient.getInstance(this);
                                                                            // Both handlers given to ApiResponseDispatcher are
                                                                            // DispatcherLoadErrorHandler instances, whose
                                                                            // onError hides the overlay.
                                                                            DispatcherLoadErrorHandler responseHandler = new DispatcherLoadErrorHandler(this);
                                                                            DispatcherLoadErrorHandler errorHandler = new DispatcherLoadErrorHandler(this);
                                                                            apiClient.executeGet("Expediteuren",
                                                                                    new ApiResponseDispatcher(responseHandler,
                                                                                    11, errorHandler));
                                                                            // Kind 0 confirms through confirmAndReturn. Kind 1
                                                                            // returns without extras, like the leave menu item.
                                                                            confirmButton.setOnClickListener(new DispatcherClickListener(this, 0));
                                                                            cancelButton.setOnClickListener(new DispatcherClickListener(this, 1));
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. E.g. if the toolbar is absent, missingId still holds
        // R.id.toolbar and its resource name goes into the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dispatcher, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Leaving returns RESULT_OK with an intent that lacks "amountColli".
        // ProcessOrderCallbacks.onActivityResult then keeps the order's dispatch values but still
        // sets showDispatchDetails.
        if (item.getItemId() == R.id.dispatcher_menu_leave) {
            Intent intent = new Intent(this, ProcessOrderActivity.class);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else if (item.getItemId() == R.id.dispatcher_menu_save) {
            confirmAndReturn();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends every value back as text, not as numbers. The receiver parses the three amounts with
     * Double.parseDouble, so an emptied field such as "" makes that parse throw
     * NumberFormatException.
     */
    public final void confirmAndReturn() {
        Intent intent = new Intent(this, ProcessOrderActivity.class);
        intent.putExtra("dispatcherCode", dispatcherCode);
        intent.putExtra("dispatcherName", dispatcherName);
        intent.putExtra("amountColli", amountColliInput.getText().toString());
        intent.putExtra("amountPallets", amountPalletsInput.getText().toString());
        intent.putExtra("freightWeight", freightWeightInput.getText().toString());

        setResult(RESULT_OK, intent);
        finish();
    }
}
