/*
 * Shows one order as a two-page pager: page 0 holds an OrderLinesFragment and page 1 a
 * PickListFragment. onCreate builds the layout, parses the settings JSON from the intent into
 * `settings`, and uses it to set the ScannedArticle flags and the view model. It then requests the
 * order lines from the service. Scans flow from onBarcodeScanned into processScannedArticle and
 * pickArticle, which change picked amounts in `orderArticles` and move the selection and page.
 * Menu presses go through `actionHandlers`, guarded by `busy`. Saving runs processOrder, then
 * sendOrderLines, which checks compositions and SSCC dispatch units before posting the order
 * header, the articles and optionally the units.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.processOrder;

import callbacks.WarehouseCallback;

import network.ServiceClient;
import network.StockCallback;

import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import results.ResultContract;

import fragments.OrderLinesFragment;
import fragments.PickListFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import databinding.ActivityProcessOrderBinding;

import base.BaseActivity;

import adapters.PageAdapter;
import adapters.PageChangeCallback;

import dialogs.DialogHelper;

import selection.ListSelectCallback;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.DispatchUnit;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.data.repositories.WarehouseRepository;
import nl.prinevel.barcodescanner.services.manager.implementations.LookupResultHandler;
import nl.prinevel.barcodescanner.services.manager.implementations.OnBoxArticleLookup;
import nl.prinevel.barcodescanner.services.manager.implementations.OrderSaveResultHandler;
import nl.prinevel.barcodescanner.services.manager.implementations.PrintResultHandler;
import nl.prinevel.barcodescanner.services.manager.implementations.ResultHandler;
import nl.prinevel.barcodescanner.services.manager.implementations.ScannerReleaseHandler;
import nl.prinevel.barcodescanner.ui.BottomBar;
import nl.prinevel.barcodescanner.ui.orders.pick.PickOrderActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.processOrder.dispatcher.DispatcherActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Most state is public fields shared with the numbered callback objects created here, which
 * receive `this`; the list fields and `order` are read without null checks, so `order` and
 * `orderArticles` must be set before scans, menu actions or saving use them.
 */
public class ProcessOrderActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ActivityProcessOrderBinding binding;
    public ProcessOrderViewModel viewModel;
    public ViewPager2 pager;
    public WarehouseRepository warehouseRepository;
    public Order order;
    public ProgressBar progressBar;
    public ActivityResultLauncher<Intent> dispatcherLauncher;
    public ArrayList<DispatchUnit> dispatchUnits;
    /**
     * Read from the "SsccEnabled" setting in onCreate; `dispatchUnits` is only created there when
     * this turns true, so the dispatch-unit methods depend on it.
     */
    public Boolean ssccEnabled = Boolean.FALSE;
    /**
     * Maps menu item ids to the action to run; onOptionsItemSelected looks items up here, and an
     * id with no entry falls through to the superclass.
     */
    public HashMap<Integer, Runnable> actionHandlers;
    public ArrayList<OrderArticle> orderArticles;
    /**
     * Filled once in onCreate from the intent's settings array: Boolean values are kept as
     * Boolean, and every other value is stored as a string ("" for a missing value, the string
     * "null" or an empty string).
     */
    public final JSONObject settings = new JSONObject();
    /**
     * Replaced by an empty list in sendDispatchUnitPrint when it is null; it is not otherwise read
     * in this class.
     */
    public ArrayList<DispatchUnit> pendingUnits = new ArrayList<>();
    /**
     * Set to TRUE in sendOrderLines just before the dispatch-unit print is sent instead of the
     * order lines.
     */
    public Boolean pendingSsccDispatch = Boolean.FALSE;
    /**
     * Re-entry guard for menu actions: set in onOptionsItemSelected and stays true until the
     * action, or a dialog path it reaches, sets it back to false.
     */
    public boolean busy = false;
    /**
     * Becomes false only when the "WerkenMetExpeditiegegevens" setting reads as true; a missing or
     * non-boolean value leaves it true.
     */
    public boolean expeditionDetailsRequired = true;
    public boolean pendingFlag = false;

    //region Lifecycle

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Replaced by the "Order" extra when extras exist; it is then passed to Order.fromJson
        // below.
        String designModeOrder = "";
        super.onCreate(savedInstanceState);
        Timber.v("ProcessOrderActivity onCreate");
        View view = getLayoutInflater().inflate(R.layout.activity_process_order, null, false);

        // Look up all required views; the id of the first missing one is reported
        int missingId = R.id.appbar;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, R.id.appbar);
        if (appBar != null) {
            // missingId is advanced before each lookup, so when a lookup returns null, control
            // falls out of all the nested ifs to the throw at the end with that view's id; only
            // the full success path reaches the early return.
            missingId = R.id.bottomBar;
            BottomBar bottomBar = ViewBindings.findChildViewById(view, R.id.bottomBar);
            if (bottomBar != null) {
                missingId = R.id.progressBar;
                ProgressBar bar = ViewBindings.findChildViewById(view, R.id.progressBar);
                if (bar != null) {
                    missingId = R.id.pager;
                    ViewPager2 viewPager = ViewBindings.findChildViewById(view, R.id.pager);
                    if (viewPager != null) {
                        missingId = R.id.tabLayout;
                        TabLayout tabLayout = ViewBindings.findChildViewById(view, R.id.tabLayout);
                        if (tabLayout != null) {
                            missingId = R.id.toolbar;
                            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                            if (toolbar != null) {
                                // The inflated layout's root must be a ConstraintLayout, or this
                                // cast throws a ClassCastException.
                                ConstraintLayout root = (ConstraintLayout) view;
                                binding = new ActivityProcessOrderBinding(root, bar, viewPager, tabLayout, toolbar);
                                setContentView(root);
                                pager = binding.pager;
                                progressBar = binding.progressBar;
                                // Made visible before the order-lines request that is sent at the
                                // end of onCreate.
                                progressBar.setVisibility(View.VISIBLE);
                                setSupportActionBar(binding.toolbar);
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                                viewModel = new ViewModelProvider(this).get(ProcessOrderViewModel.class);

                                // Setup the tabs and pager:
                                PageAdapter pageAdapter = new PageAdapter(this, 5);
                                // Page order matters: onKeyUp, onBarcodeScanned, pickArticle,
                                // processScannedArticle and addNewArticle address pages by index 0
                                // and 1.
                                List<Fragment> pages = Arrays.asList(new OrderLinesFragment(), new PickListFragment());
                                pageAdapter.pages = new ArrayList<>(pages);
                                pager.setAdapter(pageAdapter);

                                // This line will automatically update the TabLayout when the selected tab
                                // in the ViewPager changes and vice versa
                                new TabLayoutMediator(binding.tabLayout, pager, new ProcessOrderCallback(this, 13)).attach();

                                // Listen for changes of the currently selected page:
                                pager.registerOnPageChangeCallback(new PageChangeCallback(4, this));

                                viewModel.statusMessages.observe(this, new ProcessOrderCallback(this, 1));

                                // Two menu ids, menu_process_mark_as_picked and
                                // menu_process_mark_as_picked_end, map to the same action code 5.
                                actionHandlers = new HashMap<>();
                                actionHandlers.put(R.id.menu_process_order, new MenuActionCallback(this, 0));
                                actionHandlers.put(R.id.menu_process_expedition, new MenuActionCallback(this, 1));
                                actionHandlers.put(R.id.menu_process_save, new MenuActionCallback(this, 2));
                                actionHandlers.put(R.id.menu_process_add_line, new MenuActionCallback(this, 4));
                                actionHandlers.put(R.id.menu_process_mark_as_picked, new MenuActionCallback(this, 5));
                                actionHandlers.put(R.id.menu_process_mark_as_picked_end, new MenuActionCallback(this, 5));

                                // Any JSONException, such as a missing "Instellingen" array or a
                                // malformed entry, is logged and ends the loop early, so the keys
                                // stored before the failure stay in `settings`.
                                try {
                                    String base64Settings = getIntent().getStringExtra("OpenScreenAPISettings");
                                    JSONObject jsonObject = new JSONObject(base64Settings);
                                    JSONArray settingsArray = jsonObject.getJSONArray("Instellingen");
                                    for (int i = 0; i < settingsArray.length(); i++) {
                                        JSONObject item = settingsArray.getJSONObject(i);
                                        // optString returns "" for a missing key, so entries
                                        // without a key are skipped by the isEmpty check.
                                        String key = item.optString("Key");
                                        Object value = item.opt("Value");
                                        if (key != null && !key.isEmpty()) {
                                            // "StandaardExpediteur" is always stored as a string,
                                            // "" only when opt returned null, so openExpedition's
                                            // getString finds a value whenever the key was
                                            // present.
                                            if (key.equals("StandaardExpediteur")) {
                                                settings.put(key, (value != null) ? value.toString() : "");
                                            } else {
                                                if (value == null || "null".equals(value) || "".equals(value)) {
                                                    settings.put(key, "");
                                                } else {
                                                    // For example, {"Key":"SsccEnabled","Value":true} is
                                                    // stored as Boolean true, and {"Key":"X","Value":5}
                                                    // as the string "5". org.json's getBoolean later
                                                    // also accepts the strings "true" and "false".
                                                    if (value instanceof Boolean) {
                                                        settings.put(key, value);
                                                    } else {
                                                        settings.put(key, value.toString());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e, "Error in parseAndApplyScannerSettings");
                                }

                                try {
                                    // With no "SsccEnabled" key, ssccEnabled stays FALSE and
                                    // dispatchUnits is not created.
                                    if (settings.has("SsccEnabled")) {
                                        ssccEnabled = settings.getBoolean("SsccEnabled");
                                        if (ssccEnabled) {
                                            dispatchUnits = new ArrayList<>();
                                        }
                                    }
                                } catch (JSONException e) {
                                    Timber.e(e, "Error in initializeDispatchOrderArticlesIfSsccEnabled");
                                }

                                // Values stored as "" are not JSON null, so they pass this check,
                                // and getBoolean then throws; the exception is logged and the
                                // static flag keeps its previous value.
                                if (settings.has("GebruikPrimexBarcode") && !settings.isNull("GebruikPrimexBarcode")) {
                                    try {
                                        // These ScannedArticle flags are static and decide how
                                        // onBarcodeScanned and pickArticle treat every later scan.
                                        ScannedArticle.setUsingPrimexBarcodes(settings.getBoolean("GebruikPrimexBarcode"));
                                    } catch (JSONException e) {
                                        Timber.e(e, "Error in checkIfUsePrimex");
                                    }
                                }

                                if (settings.has("GebruikOmdoosBarcode") && !settings.isNull("GebruikOmdoosBarcode")) {
                                    try {
                                        ScannedArticle.setUsingOnBoxBarcode(settings.getBoolean("GebruikOmdoosBarcode"));
                                    } catch (JSONException e) {
                                        Timber.e(e, "Error in checkIfUseOmdoos");
                                    }
                                }

                                // Published only after all parsing and flag handling above, so
                                // observers see the complete settings object.
                                viewModel.settings.setValue(settings);

                                try {
                                    // A missing key makes getBoolean throw, and the catch keeps
                                    // the default of true.
                                    if (settings.getBoolean("WerkenMetExpeditiegegevens")) {
                                        expeditionDetailsRequired = false;
                                    }
                                } catch (JSONException e) {
                                    Timber.w(e);
                                    expeditionDetailsRequired = true;
                                }

                                // Must exist before any scan, because onBarcodeScanned and
                                // addNewArticle read the selected warehouse from it.
                                warehouseRepository = new WarehouseRepository(getApplicationContext());

                                // expedite / detail screen result
                                dispatcherLauncher = registerForActivityResult(
                                        new ResultContract(2),
                                        new ProcessOrderCallback(this, 10));

                                viewModel.orderArticles.observe(this, new ProcessOrderCallback(this, 11));

                                BaseBundle extras = getIntent().getExtras();
                                Timber.v("Extras: %s", extras);
                                String orderNumber;
                                if (extras != null) {
                                    // Falls back to "", in which case the request below goes to
                                    // "TeVerwerkenOrderregels/" with no order number.
                                    orderNumber = extras.getString("orderNumber", "");
                                    designModeOrder = extras.getString("Order");
                                    binding.toolbar.setTitle(orderNumber);
                                } else {
                                    Timber.e("No extras found in ProcessOrderActivity");
                                    Toast.makeText(this, "No extras found", Toast.LENGTH_SHORT).show();
                                    orderNumber = "";
                                }

                                order = new Order();
                                order = Order.fromJson(designModeOrder);

                                // The dialog only informs the user; loading the order lines below
                                // continues either way.
                                if (ssccEnabled && order.getSsccOrder()) {
                                    DialogHelper.showDialog(Boolean.FALSE, this,
                                            R.string.attention, R.string.orderOnlyForSscc,
                                            R.string.ok);
                                }

                                ServiceClient serviceClient = ServiceClient.getInstance(this);
                                ProcessOrderCallback success = new ProcessOrderCallback(this, 3);
                                ProcessOrderCallback failure = new ProcessOrderCallback(this, 0);
                                ProcessOrderCallback complete = new ProcessOrderCallback(this, 4);
                                Timber.i("Executing TeVerwerkenOrderregelsApi executeGet");
                                // Asynchronous: onCreate returns before the lines arrive, and the
                                // outcome is handled by the callbacks with codes 3 (success), 0
                                // (failure) and 4 (complete).
                                serviceClient.executeGet("TeVerwerkenOrderregels/" + orderNumber,
                                        new LookupResultHandler(success, failure, complete, 4));
                                // Leaves before the throw below, which is reached only when a
                                // required view was missing.
                                return;
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter toggles between the two pages, page 0 to 1 and any other page to 0, and consumes
        // the key event so it does not reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            dismissKeyboard();
            if (pager.getCurrentItem() == 0) {
                pager.setCurrentItem(1);
            } else {
                pager.setCurrentItem(0);
            }

            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final Intent getBackIntent() {
        // Back and up navigation both return to PickOrderActivity through the same intent.
        return buildPickOrderIntent();
    }

    @Override
    public final Intent getParentActivityIntent() {
        return buildPickOrderIntent();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_process_order, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            String title = menuItem.getTitle().toString();
            // Compares the title against the literal "Expeditiegegevens", so the replacement only
            // happens when the inflated menu title has exactly that text.
            if (ssccEnabled && order.getSsccOrder() && title.equals("Expeditiegegevens")) {
                menuItem.setTitle(R.string.expeditionDetails);
            }

            // Show the menu title in black
            SpannableString spanString = new SpannableString(menuItem.getTitle());
            // The span covers the whole title, from 0 to its length, so every item's title is
            // drawn in black, including a title just replaced above.
            spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
            menuItem.setTitle(spanString);
        }
        return true;
    }

    //region UI input

    @Override
    public final void onBarcodeScanned(String barcode) {
        MutableLiveData<Boolean> awaitingInput = viewModel.awaitingInput;
        // A LiveData that was never set returns null, so it is set to false before it is read
        // below.
        if (awaitingInput.getValue() == null) {
            awaitingInput.setValue(false);
        }
        boolean awaiting = awaitingInput.getValue() != null && awaitingInput.getValue();

        int pos = pager.getCurrentItem();
        // When the pick list page is waiting for input, the raw barcode goes to the view model and
        // no article matching takes place.
        if (pos == 1 && awaiting) {
            viewModel.barcodeInput.setValue(barcode);
            return;
        }

        Warehouse warehouse = warehouseRepository.getSelectedWarehouse();
        // Without a selected warehouse the scan is dropped with no message.
        if (warehouse != null) {
            if (ScannedArticle.usingOnBoxBarcode) {
                // With on-box barcodes the lookup runs through OnBoxArticleLookup and its
                // callbacks instead of the direct call to processScannedArticle below.
                new OnBoxArticleLookup(this, barcode)
                        .lookup(new WarehouseCallback(this, 6, warehouse), new ProcessOrderCallback(this, 12));
            } else {
                // For local decoding.
                ScannedArticle.processBarcode(barcode);

                processScannedArticle(warehouse);
            }
        }
    }

    /**
     * Matches the scanned barcode against `orderArticles`, starting with the row selected in the
     * view model, and picks the matching row or starts a stock lookup for a new empty row. The
     * selected row index must be valid for the list.
     */
    public final void processScannedArticle(Warehouse warehouse) {
        var orderArticles = this.orderArticles;
        OrderArticle row = orderArticles.get(viewModel.getSelectedRow());
        // A new row without a barcode is filled by the stock query; its StockCallback receives the
        // row itself.
        if (row.isNew() && row.getArticleBarcode().isEmpty()) {
            // Een nieuwe, nog lege rij is actief: zoek het artikel op in de voorraad
            String articleBarcode = ScannedArticle.articleBarcode;

            progressBar.setVisibility(View.VISIBLE);

            String warehouseName = warehouse.getName();
            ServiceClient serviceClient = ServiceClient.getInstance(this);
            String queryPath = "ArtikelVoorraad/" + warehouseName + "/" + articleBarcode;
            StockCallback success = new StockCallback(this, 9, row);
            ProcessOrderCallback failure = new ProcessOrderCallback(this, 2);
            serviceClient.executeQuery(queryPath,
                    new ResultHandler(success, failure, 2));

            // Selects the last row and shows page 1 at once, without waiting for the asynchronous
            // stock query to answer.
            viewModel.selectRow(orderArticles.size() - 1);
            pager.setCurrentItem(1);
            return;
        }

        if (row.getArticleBarcode().equals(ScannedArticle.articleBarcode)) {
            if (row.isNew()) {
                pickArticle(row);
                return;
            }

            // A row that is not fully picked is picked even in another warehouse; the dialog only
            // warns.
            if (row.getAmountPicked() != row.getAmountToDeliver()) {
                if (!warehouse.getName().equals(row.getWarehouseCode())) {
                    DialogHelper.showDialog(Boolean.TRUE, this, R.string.differentWarehouse,
                            R.string.differentWarehouseMessage, R.string.ok);
                }

                pickArticle(row);
                return;
            } else if (!row.isNew() && row.getAmountPicked() == row.getAmountToDeliver()) {
                // De geselecteerde row is gepickt als aantal,
                // ga verder tot we bij het duplicaat komen (of niet)
                int i = 0;
                // Looks for another row with the same barcode. For example, if the selected row A
                // (barcode X, 2 of 2 picked) comes before row B (barcode X, 0 of 3), then B is
                // picked.
                for (OrderArticle orderArticle : orderArticles) {
                    if (orderArticles.indexOf(row) != i && orderArticle.getArticleBarcode().equals(ScannedArticle.articleBarcode)) {
                        pickArticle(orderArticle);
                        return;
                    }
                    i++;
                }

                // Geen duplicaat gevonden: pick de geselecteerde row
                if (i == orderArticles.size()) {
                    pickArticle(row);
                }
            }
        } else {
            // Selecteer de nog niet volledig gepickte of nieuwe regel
            for (OrderArticle orderArticle : orderArticles) {
                if (orderArticle.getArticleBarcode().equals(ScannedArticle.articleBarcode)) {
                    if (orderArticle.getAmountPicked() != orderArticle.getAmountToDeliver()) {
                        if (!warehouse.getName().equals(orderArticle.getWarehouseCode())) {
                            DialogHelper.showDialog(Boolean.TRUE, this, R.string.differentWarehouse,
                                    R.string.differentWarehouseMessage, R.string.ok);
                        }

                        pickArticle(orderArticle);
                        return;
                    } else if (orderArticle.isNew()) {
                        pickArticle(orderArticle);
                        return;
                    }
                }
            }

            // The second pass takes the first matching row even if it is already fully picked.
            for (OrderArticle orderArticle : orderArticles) {
                if (orderArticle.getArticleBarcode().equals(ScannedArticle.articleBarcode)) {
                    pickArticle(orderArticle);
                    return;
                }
            }

            // Article not found
            DialogHelper.showDialog(
                    Boolean.TRUE, this, R.string.articleNotOnOrder,
                    R.string.articleNotOnOrderMessage, R.string.ok);
        }
    }

    /**
     * The article must be an element of orderArticles, since its index is found with indexOf.
     * Primex barcodes set the picked amount straight to the amount to deliver; other barcodes add
     * the scanned amount.
     */
    public final void pickArticle(OrderArticle orderArticle) {
        int pickedAmount = orderArticle.getAmountPicked();
        if (ScannedArticle.usingPrimexBarcodes) {
            orderArticle.setAmountPicked(orderArticle.getAmountToDeliver());
        } else {
            // A negative amount to deliver is counted downward. For example, to deliver -3, picked
            // -1 and a scanned amount of 1 gives -2.
            if (orderArticle.getAmountToDeliver() < 0) {
                orderArticle.setAmountPicked(pickedAmount - ScannedArticle.amount);
            } else {
                orderArticle.setAmountPicked(pickedAmount + ScannedArticle.amount);
            }
        }

        int index = orderArticles.indexOf(orderArticle);
        // Writes the changed object back at its own index, then selects that row and shows page 1.
        orderArticles.set(index, orderArticle);
        viewModel.selectRow(index);
        pager.setCurrentItem(1);
    }

    /**
     * Returns two flags: index 0 is true when some article has more picked than dispatched, and
     * index 1 when some article has more dispatched than picked. Both can be true for different
     * articles, and dispatchUnits must be non-null.
     */
    public final List<Boolean> getDispatchStatus() {
        boolean backOrderExpedition = false;
        boolean backOrderPicking = false;
        for (OrderArticle pickedArticle : orderArticles) {
            int amountDispatched = 0;
            // Units are matched by article number, so rows sharing an article number are each
            // compared against the total of all their units. For example, picked 5 against units
            // of 3 and 1 (4 dispatched) sets flag 0.
            List<DispatchUnit> dispatchUnitToArticle = dispatchUnits.stream().filter(dispatchUnit -> dispatchUnit.getArticleNumber().equals(pickedArticle.getArticleNumber())).collect(Collectors.toList());
            for (DispatchUnit dispatchUnit : dispatchUnitToArticle) {
                amountDispatched += dispatchUnit.getAmount();
            }

            if (pickedArticle.getAmountPicked() > amountDispatched) {
                backOrderExpedition = true;
            } else if (pickedArticle.getAmountPicked() < amountDispatched) {
                backOrderPicking = true;
            }
        }
        return Arrays.asList(backOrderExpedition, backOrderPicking);
    }

    //endregion

    //region UI output

    @Override
    public final void onStop() {
        // Sent every time the activity stops, before the superclass handling, and the
        // ScannerReleaseHandler takes the response.
        ServiceClient.getInstance(this).executeCommand("ScannerLockVrijgeven/", new ScannerReleaseHandler(1));
        super.onStop();
    }

    //endregion

    //region Menu actions

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Ensure the keyboard is also dismissed on menu item press
        dismissKeyboard();

        // A press that arrives while an action is still running is consumed and ignored.
        if (busy) {
            return true;
        } else {
            busy = true;
        }

        int itemId = item.getItemId();
        Runnable action = actionHandlers.get(itemId);
        if (action != null) {
            action.run();
            return true;
        } else {
            // Unmapped items, such as home/up, clear the guard themselves because no action runs
            // to clear it.
            busy = false;
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reuses the first new row without an article number if one exists; otherwise it appends a
     * blank row. Either way it scrolls to and selects that row and clears `busy`.
     */
    public final void addNewArticle() {
        pager.setCurrentItem(0);

        boolean exists = false;
        var articles = this.orderArticles;
        int emptyLineIndex = 0;
        for (OrderArticle article : articles) {
            if (article.isNew() && article.getArticleNumber().isEmpty()) {
                emptyLineIndex = articles.indexOf(article);
                busy = false;
                exists = true;

                break;
            }
        }

        if (exists) {
            viewModel.scrollToRow.setValue(emptyLineIndex);
            viewModel.selectRow(emptyLineIndex);
        } else {
            OrderArticle article = new OrderArticle();
            var warehouse = warehouseRepository.getSelectedWarehouse();
            article.setNew(true);
            // String fields are set to "" rather than left unset, because processScannedArticle
            // and processOrder call isEmpty and equals on the barcode and article number.
            article.setArticleBarcode("");
            article.setArticleDescription("");
            article.setArticleNumber("");
            article.setArticleNumberComposition("");
            article.setArticleDiscountGroup("");
            article.setLocation("");
            article.setDescriptionComposition("");
            article.setOrderNumber(order.getNumber());
            article.setWarehouseCode(warehouse.getName());
            article.setLineNumber(-1);
            article.setSeriesNumbers("");

            // Adds to the list held by the view model's LiveData without calling setValue, so the
            // add by itself does not notify that LiveData's observers.
            viewModel.orderArticles.getValue().add(article);
            int newLineIndex = viewModel.orderArticles.getValue().size() - 1;

            viewModel.scrollToRow.setValue(newLineIndex);
            viewModel.selectRow(newLineIndex);
        }

        busy = false;
    }

    /**
     * Sets every row's picked amount to its amount to deliver and reselects the current row. When
     * the pick state is true it asks for confirmation through DialogCallback code 0. It clears
     * `busy` even when the list is null or empty.
     */
    public static void markAllPicked(ProcessOrderActivity activity) {
        if (activity.orderArticles != null && !activity.orderArticles.isEmpty()) {
            for (int i = 0; i < activity.orderArticles.size(); i++) {
                OrderArticle article = activity.orderArticles.get(i);
                var amount = article.getAmountToDeliver();
                article.setAmountPicked(amount);
            }

            activity.viewModel.selectRow(activity.viewModel.getSelectedRow());

            if (Boolean.TRUE.equals(activity.viewModel.getPickState().getValue())) {
                DialogHelper.showDialog(Boolean.TRUE, activity, R.string.confirmation, R.string.sureToEndProcessing, R.string.ok, new DialogCallback(activity, 0));
            }
        }

        activity.busy = false;
    }

    public final void processOrder() {
        // Collects the distinct non-empty composition codes in the order they first appear, for
        // the composition checks in sendOrderLines.
        var newDeliveryCodes = new ArrayList<String>();
        boolean hasNewRow = false;

        for (OrderArticle orderArticle : orderArticles) {
            String compositionCode = orderArticle.getArticleNumberComposition();

            if (compositionCode != null && !compositionCode.equals("") && !newDeliveryCodes.contains(compositionCode)) {
                newDeliveryCodes.add(orderArticle.getArticleNumberComposition());
            }

            // Nieuwe regel aangemaakt, maar nog niet ingevuld
            if (orderArticle.isNew() && orderArticle.getArticleNumber().equals("")) {
                hasNewRow = true;
            }
        }

        // Unfilled new rows need confirmation: "save anyway" goes to the ListSelectCallback with
        // the collected codes, and "cancel" to DialogCallback code 13. Only with no such rows does
        // sending start directly.
        if (hasNewRow) {
            DialogHelper.showDialog(Boolean.TRUE, this,
                    R.string.warningNoCap,
                    R.string.oneOrMoreNewOrdersNoNumberSaveAnyway,
                    R.string.saveAnyway,
                    R.string.cancel,
                    new ListSelectCallback(this, newDeliveryCodes, 1),
                    new DialogCallback(this, 13));
        } else {
            sendOrderLines(newDeliveryCodes, true);
        }
    }

    //endregion

    //region Data management

    public static void putOrEmpty(JSONObject jsonObject, String key, String value) throws JSONException {
        // Both a null and the literal string "null" become "". For example, a null reference field
        // is sent as "Referentie": "".
        if (value == null || value.equals("null")) {
            jsonObject.put(key, "");
        } else {
            jsonObject.put(key, value);
        }
    }

    public final int nextUnitNumber() {
        // Returns the highest unit number plus one, or 1 when there are none. For example, units
        // numbered 1, 4 and 2 give 5.
        if (dispatchUnits.isEmpty()) {
            return 1;
        } else {
            return dispatchUnits.stream().max(Comparator.comparing(DispatchUnit::getUnitNumber)).get().getUnitNumber() + 1;
        }
    }

    public final Intent buildPickOrderIntent() {
        Bundle watWeWillTerug = getIntent().getExtras();
        var pickIntent = new Intent(this, PickOrderActivity.class);
        // SINGLE_TOP together with CLEAR_TOP makes Android reuse an existing PickOrderActivity
        // instance at the top of the cleared stack.
        pickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Hands back the "pickOrderScreenDetails" bundle that this activity received.
        pickIntent.putExtra("pickOrderScreenDetails", watWeWillTerug.getBundle("pickOrderScreenDetails"));
        pickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return pickIntent;
    }

    public final JSONObject jsonizeOrder() {
        JSONObject jsonObject = new JSONObject();
        try {
            putOrEmpty(jsonObject, "Nummer", order.getNumber());
            putOrEmpty(jsonObject, "Datum", order.getDate());
            putOrEmpty(jsonObject, "Debiteurnaam", order.getDebtorName());
            putOrEmpty(jsonObject, "Debiteurnummer", order.getDebtorNumber());
            putOrEmpty(jsonObject, "Type", order.getType());
            putOrEmpty(jsonObject, "Referentie", order.getReference());
            // Numeric fields are boxed as Double. org.json rejects NaN and infinite numbers with a
            // JSONException, which the catch logs, and later keys are then missing from the
            // returned object.
            jsonObject.put("Korting", Double.valueOf(order.getDiscount()));
            putOrEmpty(jsonObject, "Expediteurcode", order.getDispatcherCode());
            putOrEmpty(jsonObject, "Expediteurnaam", order.getDispatcherName());
            jsonObject.put("AantalColli", Double.valueOf(order.getAmountColli()));
            jsonObject.put("AantalPallets", Double.valueOf(order.getAmountPallets()));
            jsonObject.put("Vrachtgewicht", Double.valueOf(order.getFreightWeight()));
            Boolean b = order.getSsccOrder();
            // A null SSCC flag is sent as "" instead of a boolean.
            if (b != null) {
                jsonObject.put("IsSsccOrder", b);
            } else {
                jsonObject.put("IsSsccOrder", "");
            }
        } catch (JSONException ex) {
            Timber.e(ex, "Error in jsonizeOrder");
        }
        return jsonObject;
    }

    public final void openExpedition() {
        final Intent expeditionIntent = new Intent(getApplicationContext(), DispatcherActivity.class);

        Bundle extras = getIntent().getExtras();
        // With no extras or no order number the method returns silently and the screen does not
        // open.
        if (extras == null) {
            return;
        }

        Object orderNumber = extras.get("orderNumber");
        if (orderNumber == null) {
            return;
        }

        expeditionIntent.putExtra("orderNumber", orderNumber.toString());

        try {
            var settings = viewModel.settings.getValue();
            if (settings == null) {
                settings = new JSONObject();
            }
            // Throws when the key is missing; the catch logs it and the screen still opens, only
            // without "defaultDispatcher".
            String dispatcher = settings.getString("StandaardExpediteur");
            expeditionIntent.putExtra("defaultDispatcher", dispatcher);
        } catch (JSONException e) {
            Timber.e(e, "Error in openExpedition");
        }

        // Als we een order terug lezen met ingevulde expeditiegegevens, worden deze getoond bij het openen van het expeditiescherm.
        if (order.getDispatcherCode() != null) {
            expeditionIntent.putExtra("dispatcherCode", order.getDispatcherCode());
            expeditionIntent.putExtra("dispatcherName", order.getDispatcherName());
            expeditionIntent.putExtra("amountColli", order.getAmountColli());
            expeditionIntent.putExtra("amountPallets", order.getAmountPallets());
            expeditionIntent.putExtra("freightWeight", order.getFreightWeight());
        }

        // The result comes back to the ProcessOrderCallback with code 10 that was registered in
        // onCreate.
        dispatcherLauncher.launch(expeditionIntent);
    }

    /**
     * Returns an array of two strings: the order header's JSON text, then Gson's JSON text of the
     * article list. sendOrderLines may append a third string.
     */
    public final JSONArray buildOrderPayload() {
        var gb = new GsonBuilder();
        Gson gson = gb.create();
        String articles = gson.toJson(orderArticles);
        JSONObject orderJson = jsonizeOrder();
        JSONArray items = new JSONArray();
        items.put(orderJson.toString());
        items.put(articles);
        return items;
    }

    public final void sendDispatchUnitPrint() {
        progressBar.setVisibility(View.VISIBLE);

        // check for backorder
        boolean backorder = false;
        // Same comparison as flag 0 of getDispatchStatus, so when called from sendOrderLines after
        // that flag was true, backorder is true here as well.
        for (OrderArticle pickedArticle : orderArticles) {
            int amountDispatched = 0;
            List<DispatchUnit> dispatchUnitToArticle = dispatchUnits.stream().filter(dispatchUnit -> dispatchUnit.getArticleNumber().equals(pickedArticle.getArticleNumber())).collect(Collectors.toList());
            for (DispatchUnit dispatchUnit : dispatchUnitToArticle) {
                amountDispatched += dispatchUnit.getAmount();
            }
            if (pickedArticle.getAmountPicked() > amountDispatched) {
                backorder = true;
                break;
            }
        }

        if (pendingUnits == null) {
            pendingUnits = new ArrayList<>();
        }

        new DispatchUnit();

        var order = jsonizeOrder();

        JSONArray items = new JSONArray();
        // Json object order
        items.put(order.toString());
        // Last dispatch unit number
        if (backorder) {
            items.put(nextUnitNumber() + "");
        } else {
            DispatchUnit lastUnit = dispatchUnits.stream().max(Comparator.comparing(DispatchUnit::getUnitNumber)).get();
            items.put(lastUnit.getUnitNumber() + "");
            items.put(lastUnit.getUnitCode());
        }

        ServiceClient client = ServiceClient.getInstance(this);
        var onResponse = new ProcessOrderCallback(this, 6);
        var onError = new ProcessOrderCallback(this, 7);

        // The response goes to ProcessOrderCallback code 6, and errors go to code 7.
        client.executePost("DrukVerzendEenheidAf",
                items,
                new PrintResultHandler(onResponse, onError, 3));
    }

    /**
     * With forceOrderSending false, the composition and SSCC checks are skipped and the payload is
     * posted directly. When a check fails, the progress bar is hidden, `busy` is cleared and a
     * dialog is shown instead of sending.
     */
    public final void sendOrderLines(ArrayList<String> newDeliveryCodes, boolean forceOrderSending) {
        // Check that the picked amounts of every composition match the composition amounts
        if (forceOrderSending) {
            for (String compositionCode : newDeliveryCodes) {
                List<OrderArticle> orderItems = new ArrayList<>();

                for (OrderArticle orderArticle : orderArticles) {
                    if (!orderArticle.getArticleNumberComposition().isEmpty() && orderArticle.getArticleNumberComposition().equals(compositionCode)) {
                        orderItems.add(orderArticle);
                    }
                }

                // -1000000 marks that no division result has been stored yet
                int divider = -1000000;
                // Every row of a composition must be a whole multiple of its amount in the
                // composition, with the same multiple for all rows. For example, A (2 per set, 4
                // picked) stores 2, and B (3 per set, 9 picked) gives 3, so a warning lists "(2 x
                // A) (3 x B) ".
                for (OrderArticle orderItem : orderItems) {
                    int currentIndex = orderArticles.indexOf(orderItem);

                    if ((orderItem.getAmountPicked()) % (orderItem.getAmountInComposition()) != 0) {
                        Object[] msgArgs = new Object[]{orderItem.getArticleNumber(), orderItem.getArticleNumberComposition(), orderItem.getAmountInComposition()};
                        progressBar.setVisibility(View.GONE);
                        busy = false;
                        var msg = getString(R.string.onePickedArticleCompositionDontMatch, msgArgs);
                        CompositionCallback callback = new CompositionCallback(this, currentIndex, 0);
                        DialogHelper.showWarning(this, R.string.warning, msg, callback);
                    } else {
                        // first item: store division result
                        if (divider == -1000000) {
                            divider = (orderItem.getAmountPicked() / orderItem.getAmountInComposition());
                            // continue skips the return below, so only a failing row ends the
                            // method.
                            continue;
                        }
                        if (divider == (orderItem.getAmountPicked() / orderItem.getAmountInComposition())) {
                            continue;
                        }
                        String description = orderItem.getArticleNumberComposition();
                        int amount = orderItem.getAmountToDeliverComposition();
                        var builder = new StringBuilder();
                        for (OrderArticle x : orderItems) {
                            builder.append("(").append(x.getAmountInComposition()).append(" x ").append(x.getArticleNumber()).append(") ");
                        }
                        var msg = builder.toString();

                        progressBar.setVisibility(View.GONE);
                        busy = false;
                        CompositionCallback callback = new CompositionCallback(this, currentIndex, 1);
                        DialogHelper.showWarning(this, R.string.warning, getString(R.string.notEnoughSubAmountsPicked, description, amount, msg), callback);
                    }

                    // The first failing row stops the whole send; the CompositionCallback, given
                    // that row's index and a code of 0 or 1, handles the user's reply.
                    return;
                }
            }

            try {
                if (settings.getBoolean("SsccEnabled") && order.getSsccOrder()) {
                    List<Boolean> dispatchStatus = getDispatchStatus();
                    boolean backOrderExpedition = dispatchStatus.get(0);

                    // More units than picked blocks sending, and the dialog goes to DialogCallback
                    // code 14.
                    if (dispatchStatus.get(1)) {
                        // Er zijn meer eenheden gekoppeld dan het gepickte aantal
                        DialogHelper.showDialog(Boolean.TRUE, this,
                                R.string.warning,
                                R.string.unitIdHasMoreThanPickedAmount,
                                R.string.ok,
                                new DialogCallback(this, 14));

                        return;
                    }

                    if (backOrderExpedition) {
                        // Under-dispatched SSCC orders print a dispatch unit instead of posting
                        // the order lines here.
                        this.pendingSsccDispatch = Boolean.TRUE;
                        sendDispatchUnitPrint();
                        return;
                    }
                }
            } catch (JSONException e) {
                Timber.e(e);
            }
        }

        // Order
        JSONArray itemsArray = buildOrderPayload();

        // SSCC JSON:
        try {
            // Add dispatch units to the items only if sscc is enabled
            if (settings.getBoolean("SsccEnabled") && order.getSsccOrder()) {
                JSONArray dispatchUnitJson = new JSONArray();

                for (DispatchUnit dispatchUnit : dispatchUnits) {
                    JSONObject dispatchUnitJsonItem = new JSONObject();
                    dispatchUnitJsonItem.put("EenheidCode", dispatchUnit.getUnitCode());
                    dispatchUnitJsonItem.put("EenheidNummer", dispatchUnit.getUnitNumber());
                    dispatchUnitJsonItem.put("Artikelnummer", dispatchUnit.getArticleNumber());
                    dispatchUnitJsonItem.put("Aantal", dispatchUnit.getAmount());

                    dispatchUnitJson.put(dispatchUnitJsonItem);
                }
                itemsArray.put(dispatchUnitJson.toString());
            }
        } catch (JSONException e) {
            Timber.e(e);
        }

        ServiceClient client = ServiceClient.getInstance(this);
        var onResponse = new ProcessOrderCallback(this, 8);
        var onError = new ProcessOrderCallback(this, 9);

        // The response goes to ProcessOrderCallback code 8, and errors go to code 9.
        client.executePost("VerwerkOrderregels",
                itemsArray,
                new OrderSaveResultHandler(onResponse, onError, 6));
    }

    //endregion
}
