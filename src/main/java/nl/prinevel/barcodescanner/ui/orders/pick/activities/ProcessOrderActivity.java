/*
 * Drives picking of one order's lines by barcode scan. onCreate builds the views, two stacked
 * fragments and the tabs, copies the intent's settings into settings and the view model, parses
 * the order and requests its lines. A scan passes through onBarcodeScanned, processScannedArticle
 * and applyPickedAmount, which change orderArticles, push the list to viewModel.articles and
 * select the changed line. Menu items run runnables from menuActions behind the actionInProgress
 * flag. Saving runs checkCompositions and then saveOrderLines, which posts the payload from
 * buildOrderPayload and jsonizeOrder, or for an SSCC surplus prints a unit label instead.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import actions.ActionHandler;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import app.ui.base.BaseScanActivity;

import app.orders.callbacks.OrderDialogClickListener;

import app.barcode.ActivityDialogClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dialogs.DialogHelper;

import app.scanner.ProcessOrderDetailFragment;
import app.scanner.ProcessOrderListFragment;

import app.ui3.MultiStateHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.articles.TabSelectionListener;
import app.articles.SwipeTabListener;

import navigation.BackPressedCallback;

import app.net.ActivityResultListener;
import app.net.ApiClient;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;
import nl.prinevel.barcodescanner.models.DispatchUnit;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.services.api.implementations.ArticleInfoCallback;
import nl.prinevel.barcodescanner.services.api.implementations.EmptyApiResponseCallback;
import nl.prinevel.barcodescanner.ui.BottomBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.result.ActivityResultLauncher;

import androidx.fragment.app.FragmentManager;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;


import timber.log.Timber;


import androidx.viewbinding.ViewBindings;

public class ProcessOrderActivity extends BaseScanActivity {

    /**
     * Holds the root layout together with the tab layout and toolbar; onCreate reads them back as
     * value, the TabLayout, and extra, the MaterialToolbar.
     */
    public MultiStateHolder binding;
    /**
     * Comes from ViewModelProvider, so it outlives configuration changes; its selected index
     * decides which line a scan is matched against first.
     */
    public ScannerViewModel viewModel;
    public ProcessOrderListFragment processOrderListFragment;
    public ProcessOrderDetailFragment processOrderDetailFragment;

    public static final int DEFAULT_SCAN_MODE = 0;
    /**
     * Stays false unless the SsccEnabled setting exists and is true; only then does onCreate
     * create dispatchUnits.
     */
    public boolean ssccEnabled;
    /**
     * Set by onOptionsItemSelected before a menu runnable runs, and while true further menu clicks
     * are swallowed; pickAll, addNewArticleLine and the failing composition checks clear it.
     */
    public boolean actionInProgress = false;

    public boolean showDispatchDetails = true;
    public boolean pendingFinish = false;
    /**
     * Set when saving an SSCC order finds more picked than its units hold and a label print is
     * posted; afterwards the up button finishes without the exit dialog.
     */
    public boolean printRequested = false;

    /**
     * In mode 1 with input active, scans go to viewModel.scannedBarcode instead of the pick logic;
     * onKeyUp also handles ENTER differently in mode 0.
     */
    public int scanMode = DEFAULT_SCAN_MODE;

    /**
     * The order lines that the scan, pick and save methods change in place; applyPickedAmount
     * publishes this same list object through viewModel.articles.
     */
    public ArrayList<OrderArticle> orderArticles;
    public Order order;

    /**
     * Filled from the intent's Instellingen array; org.json's getBoolean also reads the text
     * "true" or "false", but an empty string makes it throw.
     */
    public final JSONObject settings = new JSONObject();
    public HashMap<Integer, Runnable> menuActions;

    public GestureDetector gestureDetector;
    /**
     * Stays null unless SSCC is enabled; nextUnitNumber, checkAmountsAgainstUnits and
     * printDispatchUnitLabel stream over it and need it set.
     */
    public ArrayList<DispatchUnit> dispatchUnits;
    public ArrayList<DispatchUnit> pendingDispatchUnits = new ArrayList<>();

    /**
     * Registered in onCreate, since the Activity Result API requires registration before the
     * activity starts; openExpedition launches DispatcherActivity through it.
     */
    public ActivityResultLauncher<Intent> expeditionLauncher;

    /**
     * Supplies the current warehouse; scans are dropped while it has none, and a new line takes
     * its name as warehouse code.
     */
    public AdministrationRepository administrationRepository;

    /**
     * Set on ENTER key down and cleared on key up, so in scan mode 0 an ENTER up whose down this
     * activity never saw is swallowed without action.
     */
    public boolean enterPressed = false;


    @Override
    public final Intent getSupportParentActivityIntent() {
        return createParentIntent();
    }


    @Override
    public final Intent getParentActivityIntent() {
        return createParentIntent();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.v("ProcessOrderActivity onCreate");


        // Look up the required views; the first missing one is reported.
        View view = getLayoutInflater().inflate(R.layout.activity_process_order, null, false);
        // missingViewId always holds the id about to be checked, and each found view advances it;
        // if bottom_bar is absent, the chain stops there and the exception names bottom_bar.
        int missingViewId = R.id.app_bar_layout;
        TabLayout tabLayout = null;
        MaterialToolbar materialToolbar = null;
        if ((AppBarLayout) ViewBindings.findChildViewById(view, R.id.app_bar_layout) != null) {
            missingViewId = R.id.bottom_bar;
            if ((BottomBar) ViewBindings.findChildViewById(view, R.id.bottom_bar) != null) {
                missingViewId = R.id.fragment_container;
                if ((FrameLayout) ViewBindings.findChildViewById(view, R.id.fragment_container) != null) {
                    missingViewId = R.id.tab_layout;
                    tabLayout = ViewBindings.findChildViewById(view, R.id.tab_layout);
                    if (tabLayout != null) {
                        missingViewId = R.id.toolbar;
                        materialToolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                    }
                }
            }
        }
        // The toolbar is only looked up once the four views before it were found, so this one null
        // check covers all five lookups.
        if (materialToolbar == null) {
            String resourceName = view.getResources().getResourceName(missingViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        ConstraintLayout rootLayout = (ConstraintLayout) view;
        binding = new MultiStateHolder(rootLayout, tabLayout, materialToolbar);
        setContentView(rootLayout);


        // Show Toolbar/ActionBar:
        Toolbar toolbar = (MaterialToolbar) binding.extra;
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        viewModel = new ViewModelProvider(this).get(ScannerViewModel.class);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the FragmentManager restores fragments by tag, so looking
        // them up first stops a second pair from being added to the container.
        processOrderListFragment = (ProcessOrderListFragment)fragmentManager.findFragmentByTag("process_order_list");
        processOrderDetailFragment = (ProcessOrderDetailFragment)fragmentManager.findFragmentByTag("process_order_detail");

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if(processOrderListFragment == null) {
            processOrderListFragment = new ProcessOrderListFragment();
            fragmentTransaction.add(R.id.fragment_container, processOrderListFragment, "process_order_list");
        }

        if(processOrderDetailFragment == null) {
            processOrderDetailFragment = new ProcessOrderDetailFragment();
            fragmentTransaction.add(R.id.fragment_container, processOrderDetailFragment, "process_order_detail");
        }

        // Show the list, hide the detail.
        fragmentTransaction.show(processOrderListFragment);
        // Both fragments share one container and are shown or hidden instead of replaced, so each
        // keeps its views and state; the detail one starts hidden.
        fragmentTransaction.hide(processOrderDetailFragment);

        fragmentTransaction.commit();


        // Create tab bar.
        TabLayout tabBar = (TabLayout) binding.value;

        if (tabBar.getTabCount() == 0) {
            // Add the tabs if not yet defined:
            TabLayout.Tab firstTab = tabBar.newTab();
            firstTab.setText(getTabTitle(0));
            tabBar.addTab(firstTab);

            TabLayout.Tab secondTab = tabBar.newTab();
            secondTab.setText(getTabTitle(1));
            tabBar.addTab(secondTab);
        }

        // Handle tab selection:
        tabBar.addOnTabSelectedListener(new TabSelectionListener(this, 6));


        viewModel.page.observe(this, new ProcessOrderCallbacks(this, 2));

        // Swipe detection for the whole screen; fed from dispatchTouchEvent.
        gestureDetector = new GestureDetector(this, new SwipeTabListener(this, 6));

        // Fill the menu actions map:
        menuActions = new HashMap<>();
        menuActions.put(R.id.action_volgende, new OrderStepRunnable(0, this));
        menuActions.put(R.id.action_artikel, new OrderStepRunnable(1, this));
        menuActions.put(R.id.action_pick, new OrderStepRunnable(2, this));
        menuActions.put(R.id.action_pick_alle, new OrderStepRunnable(3, this));
        // Save-and-close and plain save are mapped to the same step 4, so both menu items behave
        // alike here.
        menuActions.put(R.id.action_opslaan_en_sluiten, new OrderStepRunnable(4, this));
        menuActions.put(R.id.action_opslaan, new OrderStepRunnable(4, this));


        // Parse appSettings settings from intent:
        try {
            // The whole parse is one try block, so a malformed entry stops the loop and only keys
            // stored before it reach settings.
            JSONObject apiSettingJSON = new JSONObject(getIntent().getStringExtra("OpenScreenAPISettings"));

            JSONArray settingsArray = apiSettingJSON.getJSONArray("Instellingen");
            // Every entry is read, the first one included.
            for (int i = 0; i < settingsArray.length(); i++) {
                JSONObject item = settingsArray.getJSONObject(i);

                // optString yields an empty string when Key is absent, so such entries are skipped
                // by the isEmpty check below.
                String key = item.optString("Key");
                Object value = item.opt("Value");

                if (key != null && !key.isEmpty()) {
                    // StandaardExpediteur is always stored as text, empty when Value is absent,
                    // because openExpedition reads it with getString.
                    if (key.equals("StandaardExpediteur")) {
                        settings.put(key, value != null ? value.toString() : "");
                    } else {

                        // A value that is absent, the text "null" or empty is stored as an empty
                        // string rather than dropped, so has() still finds the key.
                        if(value != null && !"null".equals(value) && !"".equals(value)) {
                            if(value instanceof Boolean) {
                                settings.put(key, value);
                            } else {
                                settings.put(key, value.toString());
                            }
                        } else {
                            settings.put(key, "");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Timber.e(e, "Error in parseAndApplyScannerSettings");
        }


        // Initialize SSCC and DispatchOrderArticles if SSCC is enabled.
        try {
            // The assignment inside the condition only runs when the key exists; a value such as
            // an empty string makes getBoolean throw, leaving ssccEnabled false and dispatchUnits
            // null.
            if(settings.has("SsccEnabled") && (ssccEnabled = settings.getBoolean("SsccEnabled"))) {
                dispatchUnits = new ArrayList<>();
            }
        } catch (JSONException e) {
            Timber.e(e, "Error in initializeDispatchOrderArticlesIfSsccEnabled");
        }



        // isNull is false for an empty string, so such a value reaches getBoolean, throws and
        // leaves the static Primex flag as it was.
        if(settings.has("GebruikPrimexBarcode") && !settings.isNull("GebruikPrimexBarcode")) {
            try {
                ScannedArticle.setUsingPrimexBarcodes(settings.getBoolean("GebruikPrimexBarcode"));
            } catch (JSONException e) {
                Timber.e(e, "Error in checkIfUsePrimex");
            }
        }

        if(settings.has("GebruikOmdoosBarcode") && !settings.isNull("GebruikOmdoosBarcode")) {
            try {
                ScannedArticle.setUsingOnBoxBarcode(settings.getBoolean("GebruikOmdoosBarcode"));

            } catch (JSONException e) {
                Timber.e(e, "Error in checkIfUseOmdoos");
            }
        }

        viewModel.settings.setValue(settings);

        // A missing key throws here, and the catch keeps showDispatchDetails true.
        try {
            if(settings.getBoolean("WerkenMetExpeditiegegevens")) {
                showDispatchDetails = false;
            }
        } catch (JSONException e) {
            Timber.w(e);
            showDispatchDetails = true;
        }

        administrationRepository = new AdministrationRepository(getApplicationContext());


        // Register Launcher
        expeditionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProcessOrderCallbacks(this, 11));


        // View model update UI:
        viewModel.articles.observe(this, new ProcessOrderCallbacks(this, 12));

        // Pick order processing:

        String orderNumber = "";
        // orderNumber stays empty when the intent has no extras, and the order line request below
        // then uses the bare path.
        String jsonOrder = "";

        Bundle extras = getIntent().getExtras();

        Timber.v("Extras: %s", extras);

        if (extras != null) {
            orderNumber = extras.getString("orderNumber", "");
            // Without an Order extra jsonOrder becomes null, and that null is what Order.fromJson
            // receives.
            jsonOrder = extras.getString("Order");
            toolbar.setTitle(orderNumber);
        } else {
            Timber.e("No extras found in ProcessOrderActivity");
            Toast.makeText(this, "No extras found", Toast.LENGTH_SHORT).show();
        }

        order = new Order();
        order = Order.fromJson(jsonOrder);

        // The SSCC information dialog appears only when SSCC is enabled in settings and the parsed
        // order itself is marked as SSCC.
        if(ssccEnabled && order.getSsccOrder()) {
            DialogHelper.showDialog(Boolean.FALSE, this, R.string.dialog_sscc_order_title, R.string.dialog_sscc_order_information, R.string.dialog_button_ok);
        }

        // Fetch the order lines to process
        ApiClient.getInstance(this)
                .executeGet("TeVerwerkenOrderregels/" + orderNumber, new ApiResponseDispatcher(new ProcessOrderCallbacks(this, 1), 20, new ProcessOrderCallbacks(this, 0)));

        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 3));
    }



    /**
     * Reads the pickOrderScreenDetails bundle from this activity's own extras, so getExtras must
     * return a bundle when up navigation asks for the parent.
     */
    public final Intent createParentIntent() {
        Bundle bundle = getIntent().getExtras();

        // We should return to the PickOrderActivity
        Intent parentIntent = new Intent(this, PickOrderActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing PickOrderActivity on the stack,
        // finishing activities above it and handing it this intent instead of starting a new one.
        parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        parentIntent.putExtra("pickOrderScreenDetails", bundle.getBundle("pickOrderScreenDetails"));
        parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return parentIntent;
    }

    /**
     * Sends the ScannerLockVrijgeven request on every stop, also when another screen such as the
     * expedition screen covers this one, before the framework stop runs.
     */
    @Override
    public final void onStop() {
        ApiClient.getInstance(this).executeGetString("ScannerLockVrijgeven/", new EmptyApiResponseCallback(1));
        super.onStop();
    }


    public final String getTabTitle(int position) {
        switch (position) {
            case 0:
                return getResources().getString(R.string.section_header_order);
            case 1:
                return getResources().getString(R.string.section_header_scanning);
            default:
                return getResources().getString(R.string.section_header_order);
        }
    }


    @Override
    public final void onBarcodeScanned(String barcodeData) {
        // A null inputActive counts as false, so scans go through line matching until the view
        // model sets it.
        boolean isFinalStep = viewModel.inputActive.getValue() != null && viewModel.inputActive.getValue();

        // Mode 1 with active input hands the raw barcode to viewModel.scannedBarcode and skips all
        // line matching.
        if (scanMode == 1 && isFinalStep) {
            viewModel.scannedBarcode.setValue(barcodeData);
        } else {

            // Verify scanned barcode
            Warehouse currentWarehouse = administrationRepository.getWarehouse();
            if (currentWarehouse != null) {
                // If enabled, verify scanned barcode data specific to: input barcode on the boxes itself.
                if (ScannedArticle.usingOnBoxBarcode) {
                    // With box barcodes the check runs as a request; processScannedArticle is not
                    // called on this path, so the outcome is handled by the passed handlers.
                    new MultiStateHolder(this, barcodeData).sendOmdoosRequest(
                            new ActionHandler(this, 6, currentWarehouse),
                            new ProcessOrderCallbacks(this, 3));
                }

                // All other cases - process the scanned barcode locally:
                else {
                    // processScannedArticle and applyPickedAmount read
                    // ScannedArticle.articleBarcode and amount right after, so processBarcode has
                    // to run first.
                    ScannedArticle.processBarcode(barcodeData);
                    processScannedArticle(currentWarehouse);
                }
            }
        }
    }

    /**
     * Checks three cases in order: a new selected line without barcode is filled by lookup, a
     * selected line with this barcode is counted, otherwise another line with the barcode is
     * chosen.
     */
    public final void processScannedArticle(Warehouse currentWarehouse) {
        OrderArticle currentItem = orderArticles.get(viewModel.getSelectedIndex());

        if (currentItem.isNew() && currentItem.getArticleBarcode().isEmpty()) {
            // The stock lookup completes asynchronously, its result going to listeners given
            // currentItem; meanwhile the last line, where addNewArticleLine appends, is selected,
            // e.g. index 4 with five lines.
            String articleBarcode = ScannedArticle.articleBarcode;


            // Look up the article stock for the scanned barcode in the current warehouse.
            ApiClient.getInstance(ProcessOrderActivity.this)
                    .executeGetObject("ArtikelVoorraad/" + currentWarehouse.getName() + "/" + articleBarcode,
                            new ArticleInfoCallback(new ActivityResultListener(this, 9, currentItem),
                                    new ProcessOrderCallbacks(ProcessOrderActivity.this, 4), 0));

            viewModel.selectIndex(orderArticles.size() - 1);
            viewModel.setPage(1);
            return;
        }

        if (currentItem.getArticleBarcode().equals(ScannedArticle.articleBarcode)) {

            // A matching new line always takes the scanned amount, with no check against its
            // amount to deliver.
            if (currentItem.isNew()) {
                applyPickedAmount(currentItem);
                return;
            }

            // An unfinished line takes the amount even when its warehouse code differs from the
            // current warehouse; the dialog only warns.
            if (currentItem.getAmountPicked() != currentItem.getAmountToDeliver()) {

                if(!currentWarehouse.getName().equals(currentItem.getWarehouseCode())) {
                    DialogHelper.showDialog(Boolean.TRUE, this, R.string.dialog_overpick_barcode_in_different_warehouse_title, R.string.dialog_overpick_barcode_in_different_warehouse, R.string.dialog_button_ok);
                }

                applyPickedAmount(currentItem);
                return;
            }

            else if (!currentItem.isNew() && currentItem.getAmountPicked() == currentItem.getAmountToDeliver()) {
                int index = 0;
                for (OrderArticle item : orderArticles) {
                    // Prefer another line with the same barcode.
                    if (orderArticles.indexOf(currentItem) != index && item.getArticleBarcode().equals(ScannedArticle.articleBarcode)) {
                        applyPickedAmount(item);
                        return;
                    }
                    index++;
                }

                // No other matching line found.
                if (index == orderArticles.size())
                    applyPickedAmount(currentItem);
            }

        } else {

            // We scanned another barcode.
            // First choose a matching line that is not completely picked yet, or a new one.
            for (OrderArticle anotherItem : orderArticles) {
                // The first matching line that is either unfinished or new takes the scan, with a
                // warning when an unfinished one belongs to another warehouse.
                if (anotherItem.getArticleBarcode().equals(ScannedArticle.articleBarcode)) {
                    if (anotherItem.getAmountPicked() != anotherItem.getAmountToDeliver()) {
                        if(!currentWarehouse.getName().equals(anotherItem.getWarehouseCode())) {
                            DialogHelper.showDialog(Boolean.TRUE, this, R.string.dialog_overpick_barcode_in_different_warehouse_title, R.string.dialog_overpick_barcode_in_different_warehouse, R.string.dialog_button_ok);
                        }
                        applyPickedAmount(anotherItem);
                        return;
                    } else if(anotherItem.isNew()) {
                        applyPickedAmount(anotherItem);
                        return;
                    }
                }
            }

            // Otherwise take any line with the same barcode:
            for (OrderArticle anotherItem : orderArticles) {
                // No unfinished or new line matched, so the first line with the barcode takes the
                // amount even though it is already complete.
                if (anotherItem.getArticleBarcode().equals(ScannedArticle.articleBarcode)) {
                    applyPickedAmount(anotherItem);
                    return;
                }
            }

            DialogHelper.showDialog(Boolean.TRUE, this, R.string.dialog_no_new_item_for_barcode_title, R.string.dialog_no_new_item_for_barcode, R.string.dialog_button_ok);
        }
    }

    public final void applyPickedAmount(OrderArticle itemToApplyTo) {

        // STEP: UPDATE THE AMOUNT.
        int newAmount = 0;
        int previousAmount = itemToApplyTo.getAmountPicked();

        // With Primex barcodes one scan completes the line; otherwise the scanned amount is added,
        // or subtracted on lines with a negative amount to deliver: to deliver -3, picked -1,
        // amount 1 gives -2.
        if (ScannedArticle.usingPrimexBarcodes) {
            newAmount = itemToApplyTo.getAmountToDeliver();
            itemToApplyTo.setAmountPicked(newAmount);
        } else {
            // Negative lines count down.
            if(itemToApplyTo.getAmountToDeliver() < 0) {
                itemToApplyTo.setAmountPicked(previousAmount - ScannedArticle.amount);
            } else {
                itemToApplyTo.setAmountPicked(previousAmount + ScannedArticle.amount);
            }
        }

        // The callers here pass lines taken from orderArticles, so indexOf finds one, and set
        // writes the same object back at its own position.
        int index = orderArticles.indexOf(itemToApplyTo);

        orderArticles.set(index, itemToApplyTo);

        // STEP: REFRESH VIEW
        viewModel.articles.setValue(orderArticles);

        // Republishing the same list object still notifies observers, because
        // MutableLiveData.setValue dispatches on every call; the line is then selected and page 1
        // shown.
        viewModel.selectIndex(index);

        viewModel.setPage(1);
    }

    /**
     * Sets every line to its amount to deliver.
     */
    public static void pickAll(ProcessOrderActivity activity) {
        // A null or empty list skips all updates, but actionInProgress is still cleared at the
        // end.
        ArrayList<OrderArticle> articles = activity.orderArticles;
        if (articles != null && !articles.isEmpty()) {
            for (int i = 0; i < activity.orderArticles.size(); i++) {
                OrderArticle article = activity.orderArticles.get(i);
                article.setAmountPicked(article.getAmountToDeliver());
                // changedPosition is set once per line, so each position is dispatched rather than
                // only the last.
                activity.viewModel.changedPosition.setValue(i);
            }
            ScannerViewModel scannerViewModel = activity.viewModel;
            scannerViewModel.selectIndex(scannerViewModel.getSelectedIndex());

            // The confirmation is shown unless it was turned off.
            Boolean showConfirmation = Boolean.TRUE;
            // A null confirmation value is first set to TRUE, so the dialog is shown until
            // something stores FALSE there.
            MutableLiveData confirmationData = activity.viewModel.pickAllConfirmation;
            if (confirmationData.getValue() == null) {
                confirmationData.setValue(showConfirmation);
            }
            if (showConfirmation.equals(confirmationData.getValue())) {
                DialogHelper.showDialog(showConfirmation, activity, R.string.dialog_pick_all_title, R.string.dialog_pick_all_message, R.string.dialog_button_ok, new PickDialogListener(0, activity));
            }
        }
        activity.actionInProgress = false;
    }

    /**
     * For each line, sums the amounts of its article's dispatch units and returns [surplus,
     * lowStock]: surplus when picked exceeds that sum, lowStock when the units hold more. E.g.
     * picked 10 against units of 4 and 4 is surplus.
     */
    public final List<Boolean> checkAmountsAgainstUnits() {
        boolean surplus = false;
        boolean lowStock = false;

        for (OrderArticle orderArticle : orderArticles) {
            // Sum the dispatch units of this article
            int totalPickedCount = dispatchUnits
                    .stream()
                    .filter(dt -> dt.getArticleNumber().equals(orderArticle.getArticleNumber()))
                    .collect(Collectors.toList())
                    .stream()
                    .mapToInt(DispatchUnit::getAmount)
                    .sum();


            // Equal counts set neither flag; a single line in either direction sets that flag for
            // the whole order.
            if (orderArticle.getAmountPicked() > totalPickedCount) {
                surplus = true;
            } else if (orderArticle.getAmountPicked() < totalPickedCount) {
                lowStock = true;
            }
        }

        return Arrays.asList(surplus, lowStock);
    }


    /**
     * Adds a new, empty Order Line, or selects the existing empty new one.
     */
    public final void addNewArticleLine() {
        // The next line number is one above the highest existing number, e.g. 4 for lines numbered
        // 1, 3 and 2; with no lines, or only negative numbers, it stays 0.
        int newArticleLineNumber = 0;
        for (OrderArticle orderArticle : orderArticles) {
            int currLineNr = orderArticle.getLineNumber();
            if (currLineNr >= newArticleLineNumber) {
                newArticleLineNumber = currLineNr + 1;
            }
        }

        // Prevent another add of an empty new article.
        boolean alreadyExistsEmptyNewPickableItem = false;
        int foundAtCaretIndex = 0;

        for (OrderArticle orderArticle : orderArticles) {
            // Only one empty new line may exist; the first one found is reselected instead of
            // adding another.
            if (orderArticle.isNew() && orderArticle.getArticleNumber().isEmpty()) {
                foundAtCaretIndex = orderArticles.indexOf(orderArticle);
                actionInProgress = false;
                alreadyExistsEmptyNewPickableItem = true;
                break;
            }
        }

        if(alreadyExistsEmptyNewPickableItem) {
            viewModel.changedPosition.setValue(foundAtCaretIndex);
            viewModel.selectIndex(foundAtCaretIndex);
        } else {

            int orderArticleIndex = orderArticles.size();
            OrderArticle orderArticle = new OrderArticle();

            Warehouse warehouse = administrationRepository.getWarehouse();

            orderArticle.setNew(true);
            orderArticle.setArticleBarcode("");
            orderArticle.setArticleDescription("");
            orderArticle.setArticleNumber("");
            orderArticle.setArticleNumberComposition("");
            orderArticle.setArticleDiscountGroup("");
            orderArticle.setLocation("");
            orderArticle.setDescriptionComposition("");
            orderArticle.setOrderNumber(order.getNumber());
            // The current warehouse supplies the warehouse code, so one must be set when a line is
            // added.
            orderArticle.setWarehouseCode(warehouse.getName());
            orderArticle.setLineNumber(-1);
            orderArticle.setSeriesNumbers("");
            orderArticle.setAmountOrdered(1);
            orderArticle.setAmountToDeliver(1);
            orderArticle.setAmountToBeCollected(1);
            orderArticle.setLineNumber(newArticleLineNumber);

            // Put in array:
            MutableLiveData orderArticlesLiveData = viewModel.articles;
            // The line is appended to the list held by viewModel.articles, not to orderArticles
            // directly; orderArticleIndex matches it only while both refer to the same list, as
            // applyPickedAmount leaves them.
            ArrayList<OrderArticle> vmOrderArticles = (ArrayList<OrderArticle>) orderArticlesLiveData.getValue();
            if(vmOrderArticles != null) {
                vmOrderArticles.add(orderArticle);
            }
            orderArticlesLiveData.setValue(vmOrderArticles);

            // Focus the new line
            viewModel.changedPosition.setValue(orderArticleIndex);
            viewModel.selectIndex(orderArticleIndex);
        }

        // Both branches switch to page 1 and clear actionInProgress, whether a line was added or
        // an existing empty one reselected.
        viewModel.setPage(1);

        actionInProgress = false;
    }

    /**
     * Returns 1 when there are no units, otherwise the highest unit number plus one, e.g. 5 for
     * units 1, 4 and 2.
     */
    public final int nextUnitNumber() {
        if (dispatchUnits.isEmpty())
            return 1;

        return dispatchUnits
                .stream()
                .max(Comparator.comparing(DispatchUnit::getUnitNumber))
                .get()
                .getUnitNumber() + 1;
    }

    /**
     * Starts DispatcherActivity with the order number, the default dispatcher and any dispatcher
     * data the order already carries; the outcome goes to the result callback registered in
     * onCreate.
     */
    public final void openExpedition() {
        Intent expeditionIntent = new Intent(getApplicationContext(), DispatcherActivity.class);

        Bundle parentExtras = getIntent().getExtras();

        if(parentExtras == null) return;

        Object orderNumber = parentExtras.get("orderNumber");

        if(orderNumber == null) return;

        expeditionIntent.putExtra("orderNumber", orderNumber.toString());

        try {
            JSONObject vmSettings = viewModel.settings.getValue();
            vmSettings = vmSettings != null ? vmSettings : new JSONObject();
            // A missing StandaardExpediteur throws and is logged; only the defaultDispatcher extra
            // is left out, and the launch still happens.
            String defaultDispatcherCode = vmSettings.getString("StandaardExpediteur");
            expeditionIntent.putExtra("defaultDispatcher", defaultDispatcherCode);
        } catch (JSONException e) {
            Timber.e(e, "Error in openExpedition");
        }


        if (order.getDispatcherCode() != null) {
            expeditionIntent.putExtra("dispatcherCode", order.getDispatcherCode());
            expeditionIntent.putExtra("dispatcherName", order.getDispatcherName());
            expeditionIntent.putExtra("amountColli", order.getAmountColli());
            expeditionIntent.putExtra("amountPallets", order.getAmountPallets());
            expeditionIntent.putExtra("freightWeight", order.getFreightWeight());
        }

        expeditionLauncher.launch(expeditionIntent);
    }



    /**
     * Returns a two-element array of JSON text: the order header first, then the Gson JSON of all
     * order lines; saveOrderLines may append a third element.
     */
    public final JSONArray buildOrderPayload() {
        Gson gson = new GsonBuilder().create();

        String orderLines = gson.toJson(orderArticles);

        JSONObject payloadHeader = jsonizeOrder();
        JSONArray payloadBody = new JSONArray();
        payloadBody.put(payloadHeader.toString());
        payloadBody.put(orderLines);

        return payloadBody;
    }


    /**
     * Posts a label print request: when any line has more picked than its dispatch units hold, the
     * payload carries a new unit number; otherwise it repeats the highest-numbered unit with its
     * code.
     */
    public final void printDispatchUnitLabel() {

        // A new unit number is needed when an article has more picked than its dispatch units hold.
        boolean showNewUnitNumber = false;

        // The loop stops at the first line with more picked than its units sum, e.g. picked 6
        // against units of 2 and 3.
        for (OrderArticle orderArticle : orderArticles) {
            int pickedCount = 0;

            List<DispatchUnit> entries = dispatchUnits
                    .stream()
                    .filter(dispatchUnit -> dispatchUnit.getArticleNumber().equals(orderArticle.getArticleNumber()))
                    .collect(Collectors.toList());

            for(DispatchUnit unit : entries) {
                pickedCount += unit.getAmount();
            }

            if (orderArticle.getAmountPicked() > pickedCount) {
                showNewUnitNumber = true;
                break;
            }
        }


        if (pendingDispatchUnits == null){
            pendingDispatchUnits = new ArrayList<>();
        }

        JSONObject payloadHeader = jsonizeOrder();
        JSONArray payloadBody = new JSONArray();
        payloadBody.put(payloadHeader.toString());

        // The payload becomes [header, next unit number] here, or [header, unit number, unit code]
        // in the other branch, with numbers as text.
        if (showNewUnitNumber) {
            payloadBody.put("" + nextUnitNumber());
        } else {
            // Print the label of the unit with the highest number:
            Optional<DispatchUnit> dispatchUnit = dispatchUnits
                    .stream()
                    .max(Comparator.comparing(DispatchUnit::getUnitNumber));


            // This branch needs at least one dispatch unit, since get is called on the maximum
            // found.
            payloadBody.put("" + dispatchUnit.get().getUnitNumber());
            payloadBody.put(dispatchUnit.get().getUnitCode());
        }

        ApiClient.getInstance(this).executePostJsonArray("DrukVerzendEenheidAf", payloadBody, new ApiResponseDispatcher(
                new ProcessOrderCallbacks(this, 5),
                10,
                new ProcessOrderCallbacks(this, 6)));
    }

    /**
     * Collects each distinct non-empty composition number in order of first appearance and looks
     * for new lines with no article; such lines trigger a confirmation, otherwise the save runs
     * with composition checks.
     */
    public final void checkCompositions() {
        ArrayList<String> checkedCompositions = new ArrayList<>();
        boolean newOrderArticlesFound = false;

        for(OrderArticle orderArticle : orderArticles) {
            String compositionNumber = orderArticle.getArticleNumberComposition();
            if ((compositionNumber != null && !compositionNumber.equals(""))
                    && !checkedCompositions.contains(compositionNumber)) {
                // Make sure we don't double check compositions
                checkedCompositions.add(orderArticle.getArticleNumberComposition());
            }

            if(orderArticle.isNew() && orderArticle.getArticleNumber().equals("")) {
                newOrderArticlesFound = true;
            }
        }


        if(newOrderArticlesFound) {
            // Warn the user that there is an empty new order article
            DialogHelper.showDialog(
                    Boolean.TRUE,
                    this,  R.string.dialog_are_you_sure_title,
                    R.string.dialog_new_order_empty_saving_without_new_article_question,
                    R.string.dialog_button_continue, R.string.dialog_button_cancel,
                    new OrderDialogClickListener(this, checkedCompositions, 2),
                    new PickDialogListener(10, this));
        } else {
            // No empty new lines, save with the composition checks.
            saveOrderLines(checkedCompositions, true);
        }
    }

    /**
     * With checkCompositions set, checks compositions and then, for SSCC orders, dispatch units; a
     * failed check shows a dialog and returns without saving. Without it the payload is posted at
     * once.
     */
    public final void saveOrderLines(ArrayList<String> checkedCompositions, boolean checkCompositions) {
        if (checkCompositions) {

            for (int j = 0; j < checkedCompositions.size(); j++) {

                String activeCheckedComposition = checkedCompositions.get(j);
                ArrayList<OrderArticle> compositionItems = new ArrayList<>();

                    // Gathers every line of this composition; lines with a null or empty
                    // composition number never match.
                    for (int k = 0; k < orderArticles.size(); k++) {
                        OrderArticle item = orderArticles.get(k);

                        if (item.getArticleNumberComposition() != null && !item.getArticleNumberComposition().isEmpty() && item.getArticleNumberComposition().equals(activeCheckedComposition)) {
                            compositionItems.add(item);
                        }
                    }


                // Every line of a composition must be divisible by its amount in the composition
                // and deliver the same number of compositions.
                int firstAmount = -1000000;
                // Picked divided by the amount per composition gives each line's delivered
                // compositions, which must be whole and equal; -1000000 means no reference yet.
                // E.g. A 2 per set picked 6 and B 1 per set picked 3 both give 3; B picked 4
                // fails.
                for (int k = 0; k < compositionItems.size(); k++) {
                    OrderArticle item = compositionItems.get(k);
                    int currIndex = orderArticles.indexOf(item);

                    // A remainder means the line cannot form whole compositions; the warning's
                    // listener gets this line's index in orderArticles.
                    if (item.getAmountPicked() % item.getAmountInComposition() != 0) {
                        actionInProgress = false;
                        DialogHelper.showWarning(this, R.string.dialog_tab_order_orderline_title, getString(R.string.dialog_tab_order_orderline_non_divisible_amount, item.getArticleNumber(), item.getArticleNumberComposition(), item.getAmountInComposition()), new DialogTabListener(this, currIndex, 1));

                        return;
                    } else if (firstAmount == -1000000) {
                        firstAmount = item.getAmountPicked() / item.getAmountInComposition();
                    } else if (firstAmount == item.getAmountPicked() / item.getAmountInComposition()) {
                        // The current amount is same as the reference amount,
                        // go to the next item to verify.
                    } else {
                        String compositionNumber = item.getArticleNumberComposition();
                        int amount = item.getAmountToDeliverComposition();

                        // The message lists every line of the composition as "(amount x article)
                        // ", e.g. "(2 x A) (1 x B) ".
                        StringBuilder sb = new StringBuilder();
                        for (OrderArticle currentOrderArticle : compositionItems) {
                            sb.append("(");
                            sb.append(currentOrderArticle.getAmountInComposition());
                            sb.append(" x ");
                            sb.append(currentOrderArticle.getArticleNumber());
                            sb.append(") ");
                        }

                        actionInProgress = false;

                        DialogHelper.showWarning(this, R.string.dialog_tab_order_orderline_title, getString(R.string.dialog_tab_order_orderline_non_matching_delivery, compositionNumber, amount, sb.toString()), new DialogTabListener(this, currIndex, 0));
                        return;
                    }

                }
            }

            // If there are no non-divisible items, check for SSCC orders.
            try {
                // For SSCC orders, units holding more than picked stop the save with a dialog
                // before surplus is checked; surplus posts a label print instead. A missing or
                // non-boolean SsccEnabled throws and skips both checks.
                if (settings.getBoolean("SsccEnabled") && order.getSsccOrder()) {
                    List<Boolean> booleanList = checkAmountsAgainstUnits();
                    boolean containsSurplus = booleanList.get(0);
                    boolean containsLowStock = booleanList.get(1);

                    if (containsLowStock) {
                        DialogHelper.showDialog(Boolean.TRUE, this, R.string.dialog_tab_order_orderline_title, R.string.dialog_tab_order_orderline_ssccOrder_missing_unit, R.string.dialog_button_ok, new PickDialogListener(14, this));
                        return;
                    }

                    if (containsSurplus) {
                        printRequested = true;
                        printDispatchUnitLabel();
                        return;
                    }
                }
            } catch (JSONException e) {
                Timber.e(e);
            }

        }

        // build payload array with order and order article lines
        JSONArray argumentsArray = buildOrderPayload();

        try {
            // SSCC orders send their dispatch units as a third payload element: JSON text of
            // objects with unit code, number, article number and amount.
            if(settings.getBoolean("SsccEnabled") && order.getSsccOrder()) {
                // SSCC orders also send their dispatch units.
                JSONArray dispatchUnitArray = new JSONArray();

                for(DispatchUnit dispatchUnit : dispatchUnits) {
                    JSONObject unit = new JSONObject();
                    unit.put("EenheidCode", dispatchUnit.getUnitCode());
                    unit.put("EenheidNummer", dispatchUnit.getUnitNumber());
                    unit.put("Artikelnummer", dispatchUnit.getArticleNumber());
                    unit.put("Aantal", dispatchUnit.getAmount());
                    dispatchUnitArray.put(unit);
                }

                argumentsArray.put(dispatchUnitArray.toString());
            }
        } catch (JSONException e) {
            Timber.e(e);
        }


        ApiClient.getInstance(this)
                .executePostJsonArray("VerwerkOrderregels", argumentsArray, new ApiResponseDispatcher(
                        new ProcessOrderCallbacks(this, 9),
                        24,
                        new ProcessOrderCallbacks(this, 10)));
    }


    /**
     * Text fields pass through putNullableString, numbers are stored as Double, and IsSsccOrder is
     * the Boolean, or "" when unset; a JSONException stops filling but the partial header is still
     * returned.
     */
    public final JSONObject jsonizeOrder() {
        JSONObject payloadHeader = new JSONObject();

        try {
            putNullableString(payloadHeader, "Nummer", order.getNumber());
            putNullableString(payloadHeader, "Datum", order.getDate());
            putNullableString(payloadHeader, "Debiteurnaam", order.getDebtorName());
            putNullableString(payloadHeader, "Debiteurnummer", order.getDebtorNumber());
            putNullableString(payloadHeader, "Type", order.getType());
            putNullableString(payloadHeader, "Referentie", order.getReference());
            payloadHeader.put("Korting", Double.valueOf(order.getDiscount()));

            putNullableString(payloadHeader, "Expediteurcode", order.getDispatcherCode());
            putNullableString(payloadHeader, "Expediteurnaam", order.getDispatcherName());
            payloadHeader.put("AantalColli", Double.valueOf(order.getAmountColli()));
            payloadHeader.put("AantalPallets", Double.valueOf(order.getAmountPallets()));
            payloadHeader.put("Vrachtgewicht", Double.valueOf(order.getFreightWeight()));

            Boolean isSsccOrder = order.getSsccOrder();
            if (isSsccOrder != null) {
                payloadHeader.put("IsSsccOrder", isSsccOrder);
            } else {
                payloadHeader.put("IsSsccOrder", "");
            }
        } catch (JSONException e) {
            Timber.e(e, "Error in jsonizeOrder");
        }

        return payloadHeader;
    }

    /**
     * Null and the literal text "null" both become an empty string, so these header fields never
     * carry the word null.
     */
    public static void putNullableString(JSONObject parent, String key, String val) throws JSONException {
        if(val == null || val.equals("null")) {
            parent.put(key, "");
        } else {
            parent.put(key, val);
        }
    }


    /**
     * The detector only observes each touch; the result always comes from super, so child views
     * still receive every event.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if(gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_process_order_actions, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            String title = menuItem.getTitle().toString();

            // Compares the item's displayed title with the literal Expeditiegegevens, so the
            // rename for SSCC orders depends on that exact title text.
            if(ssccEnabled && order.getSsccOrder()) {
                if(title.equals("Expeditiegegevens")) {
                    menuItem.setTitle(R.string.action_save_and_close_ssccos);
                }
            }

            SpannableString styledTitle = new SpannableString(menuItem.getTitle());
            styledTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0, styledTitle.length(), 0);
            menuItem.setTitle(styledTitle);
        }

        return true;
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_ENTER) {
            this.enterPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_ENTER) {

            ProcessOrderActivity.this.hideKeyboardFromFocus();

            // In mode 0 only an ENTER whose key down set enterPressed opens page 1; in other modes
            // it selects the next line, e.g. index 2 to 3. ENTER never reaches super.
            if(this.scanMode == 0) {
                // Only act on an enter whose key down was seen here.
                if (this.enterPressed) {
                    this.enterPressed = false;
                    this.viewModel.setPage(1);
                } else {
                    return true;
                }
            } else {
                // Any other mode moves to the next line.
                this.enterPressed = false;
                this.viewModel.selectIndex(this.viewModel.getSelectedIndex() + 1);
            }

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        ProcessOrderActivity.this.hideKeyboardFromFocus();

        // The up button is handled before the actionInProgress guard, so it works even while an
        // action runs; after a label print it finishes without asking.
        if(item.getItemId() == android.R.id.home) {
            if(!printRequested) {
                OrderStepRunnable orderStepRunnable = new OrderStepRunnable(5, this);
                DialogHelper.showDialog( Boolean.FALSE,
                        this, R.string.dialog_exit_title, R.string.dialog_not_saved_exit_warning,
                        R.string.dialog_button_yes, R.string.dialog_button_no,
                        new PickDialogListener(15, orderStepRunnable),
                        new ActivityDialogClickListener(14));
            } else {
                finish();
            }
            return true;
        }

        if(actionInProgress) {
            // Return true if there is another action running - consume click events.
            return true;
        }

        // Set before running so that a second click during the action is consumed; ids without a
        // runnable clear it again and go to super.
        actionInProgress = true;

        // Get the runnable for the chosen action
        Runnable runnable = menuActions.get(item.getItemId());
        if(runnable != null) {
            runnable.run();
            return true;
        } else {
            actionInProgress = false;
        }

        return super.onOptionsItemSelected(item);
    }
}
