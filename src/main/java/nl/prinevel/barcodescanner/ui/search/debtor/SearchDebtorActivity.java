/*
 * Runs a debtor search screen: the user narrows debtors by a number range (typed or scanned) and a
 * first-letter name range chosen in two spinners, and searchDebtors posts these as a map to the
 * "Debiteuren" endpoint with a limit of 1000. onCreate checks that every required view exists,
 * then wires the fields, spinners, result list and text watchers. The number range stays hidden
 * until the filter menu item shows it, and hiding it clears both fields. selectDebtor posts a
 * chosen debtor to "DebiteurPrijsafspraken". The busy flag is shared between the menu handler and
 * searchDebtors.
 */
package nl.prinevel.barcodescanner.ui.search.debtor;

import app.net.ApiClient;
import app.net.ActivityResultListener;

import app.ui.base.BaseScanActivity;

import app.barcode.MultiCallback;

import app.screens.MenuAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.debtor.DebtorSpinnerListener;
import app.debtor.SearchDebtorCallback;
import app.debtor.DebtorSearchTextWatcher;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.pricing.PriceAgreementHelper;
import androidx.viewbinding.ViewBindings;

import app.ui.listeners.MultiTypeListAdapter;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseCallback;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.ui.BottomBar;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import app.ui3.MultiStateHolder;

public class SearchDebtorActivity extends BaseScanActivity {
    public static final int DEFAULT_CODE = 0;
    public EditText valueNummervan;
    public EditText valueNummertot;
    public Spinner filterNaamvan;
    public Spinner filterNaamtot;
    /**
     * Sent as "NaamVan" in every search; HashMap accepts null, so an unset value is sent as a null
     * entry.
     */
    public String str_NaamVan;
    public String str_NaamTM;
    public RecyclerView listvalues;
    public LinearLayout layoutNummervan;
    public LinearLayout layoutNummertot;
    public MenuAdapter adapterlistvalues;
    /**
     * While true, searchDebtors returns without showing the overlay or sending anything; the
     * filter menu action holds it true while it toggles and clears the number fields.
     */
    public boolean busy;

    /**
     * Turns the debtor into a JSON body and posts it to "DebiteurPrijsafspraken"; onSuccess gets
     * the debtor itself, so the reply handling can refer back to it.
     */
    public final void selectDebtor(Debtor debtor) {
        ApiClient api = ApiClient.getInstance(this);
        ActivityResultListener onSuccess = new ActivityResultListener(this, 5, debtor);
        SearchDebtorCallback onError = new SearchDebtorCallback(this, 2);
        JSONObject json;
        try {
            // If building the JSON fails, no request is sent: the error is logged, its message
            // goes to the same error callback a failed request would use, and the method returns.
            json = PriceAgreementHelper.debtorToJson(debtor);
        } catch (JSONException e) {
            Timber.e(e, "Error building DebiteurPrijsafspraken request");
            onError.onError(e.getMessage());
            return;
        }
        // The dispatcher takes the success listener, the code 8 and the error listener.
        api.executePost("DebiteurPrijsafspraken", json.toString(), new ApiResponseDispatcher(onSuccess, 8, onError));
    }

    public final void searchDebtors() {
        if (busy) {
            return;
        }
        // The overlay is shown before the request is built, so it stays up until one of the result
        // callbacks runs.
        loadingOverlay.show();
        HashMap<String, String> extraitems = new HashMap<>();
        String strVan = valueNummervan.getText().toString();
        String strTm = valueNummertot.getText().toString();
        // Name bounds go in as the spinners left them; only the number bounds are checked here.
        extraitems.put("NaamVan", str_NaamVan);
        extraitems.put("NaamTM", str_NaamTM);
        extraitems.put("NummerVan", strVan);
        // The upper number bound starts empty and is only filled below when both fields hold text
        // and "from" is not above "to"; a reversed or half-filled range sends "NummerTM" as "",
        // keeping "NummerVan".
        extraitems.put("NummerTM", "");
        // Caps the result at 1000 debtors per request.
        extraitems.put("Limit", Integer.toString(1000));
        // Example: "100" and "250" parse as 100.0 <= 250.0, so "NummerTM" is "250"; "300" and
        // "250" fail the test and "NummerTM" stays "". If either value does not parse, the whole
        // pair is compared as text instead.
        if (!strVan.isEmpty() && !strTm.isEmpty()) {
            try {
                if (Double.parseDouble(strVan) <= Double.parseDouble(strTm)) {
                    extraitems.put("NummerTM", strTm);
                }
            } catch (NumberFormatException e) {
                // A number with letters is compared as text.
                if (strVan.compareTo(strTm) <= 0) {
                    // Example: "A10" and "B20" do not parse, "A10".compareTo("B20") is negative,
                    // so "B20" becomes the upper bound. Text order differs from number order, e.g.
                    // "9" sorts after "10".
                    extraitems.put("NummerTM", strTm);
                }
            }
        }
        // The holder wraps this activity and the filter map; the two casts below need its value to
        // be an ApiClient and its extra the same map.
        MultiStateHolder data = new MultiStateHolder(this, extraitems);
        // Results go to the callback with code 0 and failures to the one with code 1; both are
        // handed to ApiResponseCallback together with the holder.
        SearchDebtorCallback onResult = new SearchDebtorCallback(this, 0);
        SearchDebtorCallback onError = new SearchDebtorCallback(this, 1);
        ApiResponseCallback callback = new ApiResponseCallback(data, onResult, (Object) onError, 0);
        HashMap params = (HashMap) data.extra;
        ((ApiClient) data.value).executePostMap("Debiteuren", params, callback);
    }

    @Override
    public final void onBarcodeScanned(String barcode) {
        // A scan fills both bounds with the same code, so the range covers just that number.
        valueNummervan.setText(barcode);
        valueNummertot.setText(barcode);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root only becomes the screen at setContentView below.
        View root = getLayoutInflater().inflate(R.layout.activity_searchdebtors, null, false);
        // Id of the first required view that is missing from the layout
        int missingId = R.id.appBarLayout;
        // Each required view is looked up in turn; missingId is moved forward before each lookup,
        // so when one is absent the exception below names exactly that view. The found locals only
        // prove presence; the fields are assigned later with findViewById.
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(root, R.id.appBarLayout);
        if (appBarLayout != null) {
            missingId = R.id.bottomNavigationView;
            BottomBar bottomBar = (BottomBar) ViewBindings.findChildViewById(root, R.id.bottomNavigationView);
            if (bottomBar != null) {
                missingId = R.id.additionalfield1;
                EditText numberFromInput = (EditText) ViewBindings.findChildViewById(root, R.id.additionalfield1);
                if (numberFromInput != null) {
                    missingId = R.id.additionalfield2;
                    EditText numberToInput = (EditText) ViewBindings.findChildViewById(root, R.id.additionalfield2);
                    if (numberToInput != null) {
                        missingId = R.id.additionallayout1;
                        LinearLayout numberFromLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.additionallayout1);
                        if (numberFromLayout != null) {
                            missingId = R.id.additionallayout2;
                            LinearLayout numberToLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.additionallayout2);
                            if (numberToLayout != null) {
                                missingId = R.id.additionallayout3;
                                LinearLayout nameFilterLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.additionallayout3);
                                if (nameFilterLayout != null) {
                                    missingId = R.id.progress_spinner;
                                    ProgressBar progressSpinner = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progress_spinner);
                                    if (progressSpinner != null) {
                                        missingId = R.id.textfrom;
                                        TextView nameFromLabel = (TextView) ViewBindings.findChildViewById(root, R.id.textfrom);
                                        if (nameFromLabel != null) {
                                            missingId = R.id.textstatus;
                                            TextView statusText = (TextView) ViewBindings.findChildViewById(root, R.id.textstatus);
                                            if (statusText != null) {
                                                missingId = R.id.debtorList;
                                                RecyclerView debtorList = (RecyclerView) ViewBindings.findChildViewById(root, R.id.debtorList);
                                                if (debtorList != null) {
                                                    missingId = R.id.toolbar;
                                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
                                                    if (toolbar != null) {
                                                        missingId = R.id.filternaamvan;
                                                        Spinner spinnerNaamvan = (Spinner) ViewBindings.findChildViewById(root, R.id.filternaamvan);
                                                        if (spinnerNaamvan != null) {
                                                            missingId = R.id.filternaamtot;
                                                            Spinner spinnerNaamtot = (Spinner) ViewBindings.findChildViewById(root, R.id.filternaamtot);
                                                            if (spinnerNaamtot != null) {
                                                                // Only reached when all twelve views were found.
                                                                setContentView((ConstraintLayout) root);
                                                                setSupportActionBar(toolbar);
                                                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                                valueNummervan = findViewById(R.id.additionalfield1);
                                                                valueNummertot = findViewById(R.id.additionalfield2);
                                                                filterNaamvan = findViewById(R.id.filternaamvan);
                                                                filterNaamtot = findViewById(R.id.filternaamtot);
                                                                // Shown during setup; the code here does not hide
                                                                // it.
                                                                loadingOverlay.show();
                                                                layoutNummervan = findViewById(R.id.additionallayout1);
                                                                layoutNummertot = findViewById(R.id.additionallayout2);
                                                                // The number range starts hidden; the filter menu
                                                                // item shows it.
                                                                layoutNummervan.setVisibility(View.GONE);
                                                                layoutNummertot.setVisibility(View.GONE);
                                                                // Each field gets its own watcher, told apart by the
                                                                // codes 0 and 1.
                                                                valueNummervan.addTextChangedListener(new DebtorSearchTextWatcher(this, 0));
                                                                valueNummertot.addTextChangedListener(new DebtorSearchTextWatcher(this, 1));
                                                                listvalues = findViewById(R.id.debtorList);
                                                                DividerItemDecoration deco = new DividerItemDecoration(listvalues.getContext(), DividerItemDecoration.VERTICAL);
                                                                listvalues.addItemDecoration(deco);
                                                                // The list adapter's click listener is the shared
                                                                // callback with code 7.
                                                                MultiCallback clickHandler = new MultiCallback(7);
                                                                MenuAdapter adapter = new MenuAdapter(1);
                                                                adapter.listener = clickHandler;
                                                                adapterlistvalues = adapter;
                                                                listvalues.setAdapter(adapter);
                                                                listvalues.setLayoutManager(new LinearLayoutManager(this));
                                                                // Letters A-Z for the name range spinners
                                                                String dataset = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                                                                // Split into one-letter strings; each spinner gets
                                                                // its own copy of the list, so the two adapters and
                                                                // listeners never share an ArrayList.
                                                                String[] set = dataset.split("");
                                                                ArrayList<String> fullDataset = new ArrayList<>(Arrays.asList(set));
                                                                ArrayList<String> fullsubdataset = new ArrayList<>(Arrays.asList(set));
                                                                MultiTypeListAdapter adapterNaamvan = new MultiTypeListAdapter(getApplicationContext(), fullDataset);
                                                                filterNaamvan.setAdapter(adapterNaamvan);
                                                                filterNaamvan.setOnItemSelectedListener(new DebtorSpinnerListener(this, fullDataset, 0));
                                                                MultiTypeListAdapter adapterNaamtot = new MultiTypeListAdapter(getApplicationContext(), fullsubdataset);
                                                                filterNaamtot.setAdapter(adapterNaamtot);
                                                                // Starts the "to" spinner on the last entry, "Z", so
                                                                // the default name range runs from the first letter
                                                                // to the end.
                                                                filterNaamtot.setSelection(fullsubdataset.size() - 1);
                                                                filterNaamtot.setOnItemSelectedListener(new DebtorSpinnerListener(this, fullsubdataset, 1));
                                                                // Set before any selection, so leaving the screen
                                                                // without choosing a debtor returns code 0 with an
                                                                // empty Intent.
                                                                setResult(DEFAULT_CODE, new Intent());
                                                                Bundle bundle = getIntent().getExtras();
                                                                // A non-empty "search" extra fills both bounds like
                                                                // a scan; an empty one only sets the "from" field to
                                                                // ""; a missing one leaves both fields untouched.
                                                                if (bundle != null) {
                                                                    String search = bundle.getString("search");
                                                                    if (search != null && !search.isEmpty()) {
                                                                        valueNummervan.setText(search);
                                                                        valueNummertot.setText(search);
                                                                    } else if (search != null) {
                                                                        valueNummervan.setText("");
                                                                    }
                                                                }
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
        // Reached only when a lookup above failed; getResourceName turns missingId into a readable
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                root.getResources().getResourceName(missingId)
        ));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_searchdebtors, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case R.id.actionfilter:
                // Any searchDebtors call made while the fields change below returns at once
                // because busy is true.
                busy = true;
                if (layoutNummervan.getVisibility() == View.GONE) {
                    layoutNummervan.setVisibility(View.VISIBLE);
                    layoutNummertot.setVisibility(View.VISIBLE);
                } else {
                    // Both fields are cleared before the layouts are hidden, so a hidden range is
                    // not sent with the next search.
                    valueNummertot.getText().clear();
                    valueNummervan.getText().clear();
                    layoutNummervan.setVisibility(View.GONE);
                    layoutNummertot.setVisibility(View.GONE);
                }
                busy = false;
                return true;
            case R.id.actionfetchdata:
                // Runs the search with the current field and spinner values unless busy is set.
                searchDebtors();
                return true;
            default:
                return super.onOptionsItemSelected(menuitem);
        }
    }
}
