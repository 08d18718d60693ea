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

import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.ui.BottomBar;

import support.LoadingOverlay;

/**
 * Screen for entering the dispatcher, colli, pallet and freight-weight values of an order. It
 * always finishes with RESULT_OK for ProcessOrderActivity, and the values are attached only when
 * confirmed.
 */
public class DispatcherActivity extends BaseScanActivity {
    /**
     * Both start empty so confirmAndReturn always has a string to send; the branch without
     * "dispatcherCode" leaves dispatcherName unchanged.
     */
    public String dispatcherCode = "";
    public String dispatcherName = "";
    public EditText referenceInput;
    public EditText amountColliInput;
    public EditText amountPalletsInput;
    public EditText freightWeightInput;
    public Spinner dispatcherSpinner;
    /** The loading overlay (the same object as barcodeScanner); the dispatcher list hides it. */
    public LoadingOverlay loadingIndicator;
    /**
     * Scans are ignored on this screen; onCreate pauses the scanner and only
     * DispatcherLoadErrorHandler resumes it.
     */
    @Override
    public final void onBarcodeScanned(String barcode) { }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingIndicator = barcodeScanner;
        View root = getLayoutInflater().inflate(2131427360, null, false);
        // Every required view is looked up in turn; missingId names the first one not found
        int missingId = 2131230811;
        if ((AppBarLayout) ViewBindings.findChildViewById(root, 2131230811) != null) {
            missingId = 2131230867;
            if ((BottomBar) ViewBindings.findChildViewById(root, 2131230867) != null) {
                missingId = 2131230876;
                Button confirmButton = (Button) ViewBindings.findChildViewById(root, 2131230876);
                if (confirmButton != null) {
                    missingId = 2131230877;
                    Button cancelButton = (Button) ViewBindings.findChildViewById(root, 2131230877);
                    if (cancelButton != null) {
                        missingId = 2131230971;
                        EditText amountColli = (EditText) ViewBindings.findChildViewById(root, 2131230971);
                        if (amountColli != null) {
                            missingId = 2131230972;
                            EditText amountPallets = (EditText) ViewBindings.findChildViewById(root, 2131230972);
                            if (amountPallets != null) {
                                missingId = 2131230973;
                                Spinner spinner = (Spinner) ViewBindings.findChildViewById(root, 2131230973);
                                if (spinner != null) {
                                    missingId = 2131230974;
                                    EditText reference = (EditText) ViewBindings.findChildViewById(root, 2131230974);
                                    if (reference != null) {
                                        missingId = 2131230975;
                                        EditText freightWeight = (EditText) ViewBindings.findChildViewById(root, 2131230975);
                                        if (freightWeight != null) {
                                            missingId = 2131230976;
                                            TextView orderNumberView = (EditText) ViewBindings.findChildViewById(root, 2131230976);
                                            if (orderNumberView != null) {
                                                missingId = 2131230979;
                                                if ((TextView) ViewBindings.findChildViewById(root, 2131230979) != null) {
                                                    missingId = 2131230980;
                                                    if ((TextView) ViewBindings.findChildViewById(root, 2131230980) != null) {
                                                        missingId = 2131230981;
                                                        if ((TextView) ViewBindings.findChildViewById(root, 2131230981) != null) {
                                                            missingId = 2131230982;
                                                            if ((TextView) ViewBindings.findChildViewById(root, 2131230982) != null) {
                                                                missingId = 2131230983;
                                                                if ((TextView) ViewBindings.findChildViewById(root, 2131230983) != null) {
                                                                    missingId = 2131231157;
                                                                    if ((ProgressBar) ViewBindings.findChildViewById(root, 2131231157) != null) {
                                                                        missingId = 2131231561;
                                                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root,
                                                                                2131231561);
                                                                        if (toolbar != null) {
                                                                            // The content view is set only after every lookup
                                                                            // succeeded, so the fields assigned below are never
                                                                            // null once onCreate returns.
                                                                            setContentView((ConstraintLayout) root);
                                                                            // Scanning stays paused while the dispatcher list is
                                                                            // fetched.
                                                                            barcodeScanner.pause();
                                                                            amountColliInput = amountColli;
                                                                            amountPalletsInput = amountPallets;
                                                                            freightWeightInput = freightWeight;
                                                                            dispatcherSpinner = spinner;
                                                                            referenceInput = reference;
                                                                            setSupportActionBar(toolbar);
                                                                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                                            // The intent must carry extras, because getExtras()
                                                                            // is used without a null check.
                                                                            BaseBundle extras = getIntent().getExtras();
                                                                            orderNumberView.setText(extras.getString("orderNumber"));
                                                                            // "dispatcherCode" present means existing values are
                                                                            // edited. Colli and pallets arrive as doubles and
                                                                            // are truncated for display, e.g. 3.7 shows as "3".
                                                                            // Freight weight keeps its decimals, e.g. 12.5 shows
                                                                            // as "12.5".
                                                                            if (extras.containsKey("dispatcherCode")) {
                                                                                dispatcherCode = extras.getString("dispatcherCode");
                                                                                dispatcherName = extras.getString("dispatcherName");
                                                                                int colli = (int) extras.getDouble("amountColli");
                                                                                amountColliInput.setText("" + colli);
                                                                                int pallets = (int) extras.getDouble("amountPallets");
                                                                                amountPalletsInput.setText("" + pallets);
                                                                                freightWeightInput.setText("" + extras.getDouble("freightWeight"));
                                                                            } else {
                                                                                // For a new entry only the default dispatcher code
                                                                                // is taken and all amounts start at zero.
                                                                                dispatcherCode = extras.getString("defaultDispatcher");
                                                                                amountColliInput.setText("0");
                                                                                amountPalletsInput.setText("0");
                                                                                freightWeightInput.setText("0.0");
                                                                            }
                                                                            // Select-all makes typing replace the prefilled
                                                                            // number instead of appending to it, e.g. "0"
                                                                            // becoming "05".
                                                                            amountColliInput.setSelectAllOnFocus(true);
                                                                            amountPalletsInput.setSelectAllOnFocus(true);
                                                                            freightWeightInput.setSelectAllOnFocus(true);
                                                                            ApiClient apiClient = ApiClient.getInstance(this);
                                                                            // Both handler slots get a
                                                                            // DispatcherLoadErrorHandler, whose only shown
                                                                            // behaviour is resuming the scanner in onError.
                                                                            DispatcherLoadErrorHandler responseHandler = new DispatcherLoadErrorHandler(this);
                                                                            DispatcherLoadErrorHandler errorHandler = new DispatcherLoadErrorHandler(this);
                                                                            apiClient.executeGet("Expediteuren",
                                                                                    new ApiResponseDispatcher(responseHandler,
                                                                                    11, errorHandler));
                                                                            // Kind 0 confirms and kind 1 cancels; see
                                                                            // DispatcherClickListener.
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
        // Reached only when a lookup returned null, and missingId still holds that view's id.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558403, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The first item leaves without data, like the cancel button; the second confirms, like
        // the confirm button.
        if (item.getItemId() == 2131230977) {
            Intent intent = new Intent(this, ProcessOrderActivity.class);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else if (item.getItemId() == 2131230978) {
            confirmAndReturn();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The amounts are sent back as the raw text of the inputs, not as numbers. The receiver parses
     * them with Double.parseDouble, so whatever was typed must be numeric.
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
