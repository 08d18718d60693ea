/*
 * Builds a filter map from the input fields and posts it to TeVerwerkenOrders. The answer either
 * fills the list through displayOrders or, for a single-order refetch, goes to
 * OrderResponseConsumer, which opens ProcessOrderActivity through processOrderLauncher. postData
 * is the shared state: loadOrders replaces it, while requestOrder uses its own map and leaves it
 * alone. openOrder writes postData into the launched intent so the filter survives the round trip.
 * The text fields are read only when loadOrders runs, whereas the dates are taken from dateFrom
 * and dateTo.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.articles.ArticleAdapter;
import app.net.ActivityResultListener;
import app.net.ApiClient;
import app.ui.base.BaseScanActivity;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;

import org.json.JSONArray;

import support.LoadingOverlay;

/**
 * Order picking ("OpenOrdersVerzamelen"): lists the orders still to be picked (TeVerwerkenOrders),
 * filtered by order number, debtor number and order date. Tapping or scanning an order fetches
 * that order again and opens it in ProcessOrderActivity; when that screen finishes with RESULT_OK
 * the filter comes back in its "pickOrderScreenDetails" and the list reloads.
 */
public class PickOrderActivity extends BaseScanActivity {
    /** The filter of the last request, keyed by the API's field names. */
    public Map postData = new HashMap();
    /**
     * Set to true by displayOrders and not reset anywhere in this class.
     */
    public boolean ordersLoaded = false;
    /** True while one order is fetched again before it is opened. */
    public boolean isRefreshing = false;
    /** Order dates of the filter, as dd-MM-yyyy. */
    public String dateFrom = "";
    /**
     * Empty means no upper date bound, and putFilter then leaves OrderdatumTM out.
     */
    public String dateTo = "";
    public EditText orderNumberFromInput;
    public EditText orderNumberToInput;
    public EditText debtorNumberFromInput;
    public EditText debtorNumberToInput;
    public EditText orderDateFromInput;
    public EditText orderDateToInput;
    /**
     * displayOrders replaces this list rather than refilling it, and points the adapter at the new
     * object.
     */
    public ArrayList<Order> orders = new ArrayList<>();
    /** Index in orders of the tapped order, -1 when it is not in the list. */
    public int currentPosition = -1;
    /** The loading overlay (the same object as loadingOverlay). */
    public LoadingOverlay loadingIndicator;
    /**
     * Built with KIND_ORDERS so rows show orders, and row taps reach OrderSelectionListener.
     */
    public ArticleAdapter ordersAdapter;
    /**
     * Registered in onCreate, since the Activity Result API requires registration before the
     * activity reaches STARTED.
     */
    public ActivityResultLauncher<Intent> processOrderLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_order);
        // The alias is taken once, so both names refer to the same overlay only as long as
        // loadingOverlay is not reassigned later.
        loadingIndicator = loadingOverlay;
        Toolbar toolbar = findViewById(R.id.pick_order_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar set on the line before, so it is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        orderNumberFromInput = findViewById(R.id.pick_order_number_from);
        orderNumberToInput = findViewById(R.id.pick_order_number_to);
        debtorNumberFromInput = findViewById(R.id.pick_debtor_number_from);
        debtorNumberToInput = findViewById(R.id.pick_debtor_number_to);
        orderDateFromInput = findViewById(R.id.pick_order_date_from);
        orderDateToInput = findViewById(R.id.pick_order_date_to);

        // "Next" moves from a "from" field to its "to" field; "done" on a "to" field searches.
        orderNumberFromInput.setOnEditorActionListener(new EditorActionHandler(orderNumberToInput, 2));
        orderNumberToInput.setOnEditorActionListener(new EditorActionHandler(this, 0));
        debtorNumberFromInput.setOnEditorActionListener(new EditorActionHandler(debtorNumberToInput, 2));
        debtorNumberToInput.setOnEditorActionListener(new EditorActionHandler(this, 1));
        // The date fields open a picker on click instead of taking typed text. 0 and 1 tell which
        // bound the picked date fills.
        orderDateFromInput.setOnClickListener(v -> showDatePicker(0));
        orderDateToInput.setOnClickListener(v -> showDatePicker(1));
        findViewById(R.id.pick_search_button).setOnClickListener(new DispatcherClickListener(this, 2));

        RecyclerView orderList = findViewById(R.id.pick_order_list);
        ordersAdapter = new ArticleAdapter(ArticleAdapter.KIND_ORDERS, new OrderSelectionListener(this));
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderList.setAdapter(ordersAdapter);

        processOrderLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new PickOrderResultHandler(this));
        // At first load all inputs are still blank, so postData stays empty and the request
        // carries no filter keys.
        loadOrders();
    }

    /** 0 picks the "from" date, 1 the "to" date. */
    public final void showDatePicker(int which) {
        // A fresh picker is built for every tap, and the fragment tag tells the two bounds apart.
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker().build();
        picker.addOnPositiveButtonClickListener(new PickDateSelectedListener(this, which));
        picker.show(getSupportFragmentManager(), which == 0 ? "dateFrom" : "dateTo");
    }

    /** Fetches the orders matching the filter fields; only filled fields are sent. */
    public final void loadOrders() {
        // A new map on every search means a field cleared since the last search drops its key
        // instead of keeping the old value.
        postData = new HashMap();
        putFilter("OrdernummerVan", orderNumberFromInput.getText().toString());
        putFilter("OrdernummerTM", orderNumberToInput.getText().toString());
        putFilter("DebiteurnummerVan", debtorNumberFromInput.getText().toString());
        putFilter("DebiteurnummerTM", debtorNumberToInput.getText().toString());
        putFilter("OrderdatumVan", dateFrom);
        putFilter("OrderdatumTM", dateTo);
        requestOrders(postData, null);
    }

    public final void putFilter(String key, String value) {
        // Null and empty values are skipped, so the key is absent rather than sent as an empty
        // string. A blank OrdernummerTM, for example, leaves only OrdernummerVan.
        if (value != null && !value.isEmpty()) {
            postData.put(key, value);
        }
    }

    /**
     * Posts the filter to TeVerwerkenOrders. The answer goes to consumer, or, without one, to
     * displayOrders (ApiResponseDispatcher kind 21); a failure goes to
     * PickOrderResultHandler.onError.
     */
    public final void requestOrders(Map filter, Consumer consumer) {
        // Shown for every request, whether a list load or a single-order refetch.
        loadingOverlay.show();
        ApiClient.getInstance(this).executePostMap("TeVerwerkenOrders", filter,
                new ApiResponseDispatcher(new ActivityResultListener(this, 0, consumer), 21, new PickOrderResultHandler(this)));
    }

    /** Shows the fetched orders in the list. */
    public final void displayOrders(JSONArray jsonArray) {
        // The anonymous TypeToken subclass keeps ArrayList<Order> for Gson. An array of n objects
        // gives n orders in the same order.
        orders = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Order>>() { }.getType());
        ordersLoaded = true;
        ordersAdapter.articles = orders;
        // The selection resets to the first row whenever a new list arrives, including an empty
        // one.
        ordersAdapter.selectedPosition = 0;
        ordersAdapter.notifyDataSetChanged();
    }

    /** A tapped order is fetched again, so an order picked elsewhere meanwhile is not opened. */
    public final void selectOrder(Order order) {
        // Only the number is used, so the tapped object itself is never opened.
        requestOrder(order.getNumber());
    }

    /** A scanned barcode is an order number. */
    @Override
    public void onBarcodeScanned(String barcode) {
        requestOrder(barcode);
    }

    /** Fetches one order; OrderResponseConsumer opens it, or says it was not found. */
    public final void requestOrder(String orderNumber) {
        // Set before the request goes out, so it is already true when any answer arrives.
        isRefreshing = true;
        Map filter = new HashMap();
        // Equal lower and upper bounds ask for exactly this order number. postData is untouched,
        // so the list filter stays intact for the return trip.
        filter.put("OrdernummerVan", orderNumber);
        filter.put("OrdernummerTM", orderNumber);
        requestOrders(filter, new OrderResponseConsumer(this));
    }

    /**
     * Opens the order in ProcessOrderActivity, passing the screen settings and this screen's filter
     * ("pickOrderScreenDetails"), which PickOrderResultHandler restores on return.
     */
    public final void openOrder(Order order) {
        Bundle details = new Bundle();
        // False when the last search had no filled field, as on the first automatic load.
        details.putBoolean("postDataInitialized", !postData.isEmpty());
        // "key=value, key=value", the form PickOrderResultHandler splits again.
        details.putString("postData", (String) postData.entrySet().stream()
                .map(entry -> ((Map.Entry) entry).getKey() + "=" + ((Map.Entry) entry).getValue())
                .collect(Collectors.joining(", ")));
        // The date strings also travel on their own, next to their copies inside postData.
        details.putString("dateFrom", dateFrom);
        details.putString("dateTo", dateTo);
        Intent intent = new Intent(this, ProcessOrderActivity.class);
        intent.putExtra("orderNumber", order.getNumber());
        // The order travels both as its number and as its full JSON.
        intent.putExtra("Order", order.toJson());
        // The settings extra this screen received is passed on unchanged, and is null if this
        // screen received none.
        intent.putExtra("OpenScreenAPISettings", getIntent().getStringExtra("OpenScreenAPISettings"));
        intent.putExtra("pickOrderScreenDetails", details);
        // The result comes back to the PickOrderResultHandler registered in onCreate.
        processOrderLauncher.launch(intent);
    }
}
