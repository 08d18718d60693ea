/*
 * Lists the purchase orders of one creditor, whose number and name arrive as intent extras and are
 * shown in the toolbar title. onCreate checks that every view of the layout exists, wires the
 * toolbar, list and floating button, and then starts loadPurchaseOrders. The orders field is
 * emptied and the load repeated each time the activity restarts. Enter acts as a tap on the
 * floating button.
 */
package nl.prinevel.barcodescanner.ui.goods.receive.activities;

import app.barcode.MultiCallback;
import app.ui.listeners.ClickActionListener;
import app.net.ApiClient;
import app.orders.callbacks.CreditorOrdersHandler;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseCallback;

public class CreditorPurchaseOrdersActivity extends AppCompatActivity {
    public static final int DEFAULT = 0;

    public String creditorNumber, creditorName;
    public RecyclerView recyclerView;
    /**
     * Emptied before every reload in onRestart; the list reference itself never changes.
     */
    public final ArrayList orders = new ArrayList();
    public FloatingActionButton fab;

    /**
     * Enter triggers the floating button's click listener, so the keyboard and a tap lead to the
     * same action.
     */
    @Override public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            fab.performClick();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * The list is cleared and the request started before super.onRestart runs.
     */
    @Override public final void onRestart() {
        orders.clear();
        loadPurchaseOrders();

        super.onRestart();
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_creditor_purchase_orders, null, false);

        // Every view of the layout is required; the first missing one is reported
        int missingId = R.id.appBarLayout;
        if (ViewBindings.findChildViewById(root, R.id.appBarLayout) != null) {
            missingId = R.id.creditor_purchase_orders_title;
            TextView title = ViewBindings.findChildViewById(root, R.id.creditor_purchase_orders_title);
            if (title != null) {
                missingId = R.id.creditor_purchase_orders_toolbar;
                Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.creditor_purchase_orders_toolbar);
                if (toolbar != null) {
                    missingId = R.id.creditor_purchase_orders_header;
                    if (ViewBindings.findChildViewById(root, R.id.creditor_purchase_orders_header) != null) {
                        missingId = R.id.creditor_purchase_orders_fab;
                        FloatingActionButton button = ViewBindings.findChildViewById(root, R.id.creditor_purchase_orders_fab);
                        if (button != null) {
                            missingId = R.id.creditor_purchase_orders_info;
                            if (ViewBindings.findChildViewById(root, R.id.creditor_purchase_orders_info) != null) {
                                missingId = R.id.quantity_value;
                                if (ViewBindings.findChildViewById(root, R.id.quantity_value) != null) {
                                    missingId = R.id.purchase_orders_label;
                                    if (ViewBindings.findChildViewById(root, R.id.purchase_orders_label) != null) {
                                        missingId = R.id.purchase_orders_list;
                                        RecyclerView list = ViewBindings.findChildViewById(root, R.id.purchase_orders_list);
                                        if (list != null) {
                                            setContentView((ConstraintLayout) root);
                                            setSupportActionBar(toolbar);
                                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                                            Bundle extras = getIntent().getExtras();
                                            // Without extras both fields stay null, the title
                                            // reads null (null) and the request path ends in null.
                                            if (extras != null) {
                                                this.creditorNumber = extras.getString("creditorNumber");
                                                this.creditorName = extras.getString("creditorName");
                                            }

                                            this.fab = button;
                                            this.recyclerView = list;

                                            LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
                                            recyclerView.setLayoutManager(manager);

                                            // For name X and number 100 the title reads X (100).
                                            title.setText(String.format("%1$s (%2$s)", creditorName, creditorNumber));
                                            // Loading is only started after fab and recyclerView
                                            // are assigned.
                                            fab.setOnClickListener(new ClickActionListener(1, this));

                                            loadPurchaseOrders();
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

        // Reached only when a required view is missing; the message names it.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Posts the creditor number both as the path segment and as the Crediteurnummer map entry, so
     * Inkooporders/100 also carries Crediteurnummer=100. The reply goes to two
     * CreditorOrdersHandler instances for this activity, together with a MultiCallback built with
     * 3.
     */
    public final void loadPurchaseOrders() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Crediteurnummer", creditorNumber);

        ApiClient client = ApiClient.getInstance(this);
        String endpoint = "Inkooporders/" + params.get("Crediteurnummer");

        client.executePostMap(endpoint, params, new ApiResponseCallback(
                new CreditorOrdersHandler(this), new CreditorOrdersHandler(this), new MultiCallback(3), 1));
    }
}
