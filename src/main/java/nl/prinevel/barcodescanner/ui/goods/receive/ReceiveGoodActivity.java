/*
 * Shows a list of orders that it fetches by POSTing a from/to number range to the
 * CrediteurenInkooporders endpoint through ApiClient. onCreate checks that every required view
 * exists, then stores the inputs, list and filter panel in fields and starts the first load. It
 * also attaches text watchers to both inputs and sets up the adapter. The orders are fetched again
 * from the refresh menu item and whenever the activity restarts. The filter menu item shows or
 * hides the number inputs and clears them when hiding.
 */
package nl.prinevel.barcodescanner.ui.goods.receive;

import F1.ApiClient;

import P1.OrderListener;
import P1.OrdersAdapter;
import P1.SearchTextWatcher;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.AppCompatActivity;

import j0.u_2;

import java.util.HashMap;

import nl.prinevel.barcodescanner.services.manager.implementations.ResponseHandler;
import nl.prinevel.barcodescanner.ui.BottomBar;

import androidx.viewbinding.ViewBindings;

import timber.log.Timber;

public class ReceiveGoodActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public LinearLayout filterLayout;
    public EditText vanNumberInput, tmNumberInput;
    public ProgressBar loadingBar;
    public OrdersAdapter adapter;

    /**
     * Both inputs are sent as typed, so empty fields are posted as "". vanNumberInput and
     * tmNumberInput must already be assigned, which onCreate does before its first call.
     * OrderListener instances serve as both success and error listeners, wrapped in a
     * ResponseHandler with mode 1.
     */
    public final void loadOrders() {
        HashMap<String, String> params = new HashMap<>();
        params.put("NummerVan", vanNumberInput.getText().toString());
        params.put("NummerTM", tmNumberInput.getText().toString());

        ApiClient client = ApiClient.getInstance(this);

        OrderListener successListener = new OrderListener(this);
        OrderListener errorListener = new OrderListener(this);
        client.post("CrediteurenInkooporders", params, new ResponseHandler(successListener, errorListener, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(2131558412, menu);
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(2131427370, null, false);

        // Look up the required views; the id of the first missing one ends up in the exception.
        int missingId = 2131230865;
        // The checks run in this order: bottom bar, from input, to input, a LinearLayout, the
        // filter panel, progress bar, two TextViews, app bar, toolbar, order list. For example, a
        // missing progress bar leaves missingId on its id when the chain stops.
        if ((BottomBar) ViewBindings.findChildViewById(view, 2131230865) != null) {
            missingId = 2131231011;
            EditText fromInput = (EditText) ViewBindings.findChildViewById(view, 2131231011);
            if (fromInput != null) {
                missingId = 2131231012;
                EditText toInput = (EditText) ViewBindings.findChildViewById(view, 2131231012);
                if (toInput != null) {
                    // The cast assumes the layout root is a ConstraintLayout; any other root
                    // throws ClassCastException here.
                    ConstraintLayout root = (ConstraintLayout) view;
                    missingId = 2131231134;
                    if ((LinearLayout) ViewBindings.findChildViewById(view, 2131231134) != null) {
                        missingId = 2131231135;
                        LinearLayout filter = (LinearLayout) ViewBindings.findChildViewById(view, 2131231135);
                        if (filter != null) {
                            missingId = 2131231148;
                            ProgressBar bar = (ProgressBar) ViewBindings.findChildViewById(view, 2131231148);
                            if (bar != null) {
                                missingId = 2131231239;
                                if ((TextView) ViewBindings.findChildViewById(view, 2131231239) != null) {
                                    missingId = 2131231261;
                                    if ((TextView) ViewBindings.findChildViewById(view, 2131231261) != null) {
                                        missingId = 2131231389;
                                        if ((AppBarLayout) ViewBindings.findChildViewById(view, 2131231389) != null) {
                                            missingId = 2131231392;
                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, 2131231392);
                                            if (toolbar != null) {
                                                missingId = 2131231419;
                                                RecyclerView orderList = (RecyclerView) ViewBindings.findChildViewById(view, 2131231419);
                                                if (orderList != null) {
                                                    setContentView(root);

                                                    Timber.d("ReceiveGoodActivity");

                                                    loadingBar = bar;
                                                    // The loading bar is shown before the first request
                                                    // goes out.
                                                    bar.setVisibility(View.VISIBLE);

                                                    setSupportActionBar(toolbar);
                                                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                                                    vanNumberInput = fromInput;
                                                    tmNumberInput = toInput;
                                                    recyclerView = orderList;
                                                    // The fields are assigned before loadOrders, which
                                                    // reads both inputs.
                                                    filterLayout = filter;

                                                    var dividerItemDecoration = new u_2(orderList.getContext());

                                                    recyclerView.addItemDecoration(dividerItemDecoration);
                                                    // The filter panel starts hidden, and the filter
                                                    // menu item toggles it.
                                                    filterLayout.setVisibility(View.GONE);
                                                    loadOrders();

                                                    // The watchers are added only after the first load
                                                    // has been started, and each gets its own mode: 0
                                                    // for the from input, 1 for the to input.
                                                    vanNumberInput.addTextChangedListener(new SearchTextWatcher(this, 0));
                                                    tmNumberInput.addTextChangedListener(new SearchTextWatcher(this, 1));

                                                    var listener = new OrderListener(this);
                                                    adapter = new OrdersAdapter(listener);
                                                    recyclerView.setAdapter(adapter);

                                                    // A vertical, non-reversed list.
                                                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                                                            LinearLayoutManager.VERTICAL, false));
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
        // Reached only when one of the required lookups above returned null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The refresh item reloads the orders and consumes the event.
            case 2131231390:
                loadOrders();
                return true;
            case 2131231391:
                // A hidden panel is shown. A visible panel has both inputs cleared and is then
                // hidden; clearing the Editables notifies the SearchTextWatchers added in
                // onCreate.
                if (filterLayout.getVisibility() == View.GONE) {
                    filterLayout.setVisibility(View.VISIBLE);
                } else {
                    tmNumberInput.getText().clear();
                    vanNumberInput.getText().clear();
                    filterLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        // The filter item falls through to here, so its result comes from the superclass rather
        // than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRestart() {
        // The list is fetched again whenever the activity comes back after being stopped.
        super.onRestart();
        loadOrders();
    }
}
