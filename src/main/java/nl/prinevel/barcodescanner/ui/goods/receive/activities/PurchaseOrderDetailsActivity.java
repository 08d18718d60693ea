/*
 * Screen for receiving goods against purchase orders. onCreate reads boolean settings from the
 * intent, sets the ScannedArticle scan-mode flags, starts the order-line and order-header requests
 * chosen by the bundle, and builds a two-tab UI. The two tabs are a list fragment and a detail
 * fragment that share purchaseOrderViewModel. A scan either goes to a remote request or is parsed
 * locally and spread over matching lines by applyScannedAmount, which then opens the detail tab.
 * submitReceipt turns the kept lines and their headers into a JSON array and posts it. onCreate
 * must finish first, because the view models, fragments, binding and settings it sets are used by
 * every later call.
 */
package nl.prinevel.barcodescanner.ui.goods.receive.activities;

import app.net.ApiClient;

import app.ui.base.BaseScanActivity;

import app.barcode.ActivityDialogClickListener;
import app.barcode.MultiCallback;

import app.orders.ui.ArticleDetailFragment;
import app.orders.ui.PurchaseOrderListFragment;

import app.viewmodel.ItemListViewModel;
import app.viewmodel.ValueViewModel;

import app.orders.callbacks.BarcodeDialogClickListener;
import app.orders.callbacks.DetailsCallback;
import app.orders.callbacks.DetailsDialogClickListener;
import app.orders.callbacks.LoginCallback;
import app.orders.callbacks.ResultConsumer;

import app.articles.TabSelectionListener;
import app.articles.SwipeTabListener;

import app.ui.DispatchRunnable;

import app.ui3.MultiStateHolder;

import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.databinding.ActivityPurchaseOrderDetailsBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.PurchaseOrder;
import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseCallback;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.services.api.implementations.ScannedArticleCallback;
import nl.prinevel.barcodescanner.ui.BottomBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PurchaseOrderDetailsActivity extends BaseScanActivity {

    public static final int INITIAL_TAB;

    public ActivityPurchaseOrderDetailsBinding binding;

    public PurchaseOrderListFragment purchaseOrderListFragment;
    public ArticleDetailFragment purchaseOrderDetailFragment;

    public GestureDetector gestureDetector;
    /**
     * Raw list holding String order numbers copied from the bundle in the "All specified" and "No"
     * branches of onCreate; on the "Yes" branch it is not assigned and is passed to
     * fetchPurchaseOrders as it stands.
     */
    public ArrayList orderNumbers;

    /**
     * Activity-scoped view model whose items list is the one shared list of order lines;
     * applyScannedAmount, submitReceipt, onKeyUp and processPurchaseOrders all read or replace it,
     * and selectedIndex marks the line shown in detail.
     */
    public ItemListViewModel purchaseOrderViewModel;
    /**
     * Its state holds the list of PurchaseOrder headers that submitReceipt filters; when that
     * state is null no headers are sent.
     */
    public ValueViewModel orderLineViewModel;

    /**
     * 0 means the list tab is showing and any other value the detail tab; set only by showTab and
     * read by onKeyUp to decide what Enter does.
     */
    public int currentTab = 0;
    /**
     * Filled in onCreate with one boolean per setting key; after onCreate it always contains
     * GebruikBonnummer, which submitReceipt reads with getBoolean.
     */
    public final JSONObject settings = new JSONObject();
    /**
     * Set on Enter key-down and cleared on key-up; on the list tab a key-up with no key-down seen
     * here is swallowed without switching tabs.
     */
    public boolean enterPressed = false;

    static {
        INITIAL_TAB = 0;
    }

    /**
     * Still-to-be-received is remaining minus the new received total, or 0 for a completed line.
     * Example: remaining 10 and received 4 gives 6. Received 12 gives -2, because nothing clamps
     * the result.
     */
    public static void updateReceivedAmount(PurchaseOrderArticle article, int amountReceived) {
        article.setAmountReceived(amountReceived);
        article.setAmountStillToBeReceived(article.isCompleted() ? 0 : article.getAmountRemaining() - amountReceived);
    }

    /**
     * Picks one of three scan paths from the static ScannedArticle flags. The on-box flag is
     * tested first, so it wins when both flags are set. Only the last path parses the code locally
     * and updates the lines at once; the other two hand the code to a remote request and its
     * callbacks.
     */
    @Override
    public final void onBarcodeScanned(String code) {
        if (ScannedArticle.usingOnBoxBarcode) {
            new MultiStateHolder(this, code).sendOmdoosRequest(new DispatchRunnable(5, this),
                    new DetailsCallback(this, 8));
        } else if (ScannedArticle.usingAmountPerBox) {
            ApiClient.getInstance(this)
                    .executeGetObject("AantalPerDoos/" + code,
                            new ScannedArticleCallback(new DetailsCallback(this, 9), new MultiCallback(4), 0));
        } else {
            // applyScannedAmount reads ScannedArticle.articleBarcode and ScannedArticle.amount, so
            // this parse has to run before it.
            ScannedArticle.processBarcode(code);
            applyScannedAmount();
        }
    }

    /**
     * Asks for a number in a dialog; the barcode and the input field go to
     * BarcodeDialogClickListener, which handles the OK press.
     */
    public final void showQuantityDialog(String barcode) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(R.string.purchase_order_delivery_note_title);
        builder.setMessage(R.string.purchase_order_delivery_note_message);

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Eight digits at most keeps any entry below 100,000,000, well inside int range.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        LinearLayout container = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Margins are given in raw pixels, not density-independent units.
        params.setMargins(28, 0, 28, 0);
        input.setLayoutParams(params);

        container.addView(input);
        builder.setView(container);

        DialogInterface.OnClickListener clickListener = new BarcodeDialogClickListener(this, barcode, input);
        builder.setPositiveButton("OK", clickListener);
        builder.create().show();
    }

    /**
     * Every position except 1 falls back to the list title, including out-of-range values.
     */
    public final String getTabTitle(int position) {
        switch (position) {
            case 0:
                return getResources().getString(R.string.purchase_order_tab_list);
            case 1:
                return getResources().getString(R.string.purchase_order_tab_detail);
            default:
                return getResources().getString(R.string.purchase_order_tab_list);
        }
    }

    /**
     * Posts a map whose single entry is the creditor number, and uses the same value as the last
     * path segment. The allOrders flag and the order-number list ride along in the LoginCallback.
     */
    public final void fetchPurchaseOrders(String creditorNumberValue, String allOrders, ArrayList purchaseOrderNumbers) {
        Map<String, String> data = new HashMap<>();
        data.put("Crediteurnummer", creditorNumberValue);

        ApiClient.getInstance(PurchaseOrderDetailsActivity.this)
                .executePostMap("Inkooporders/" + data.get("Crediteurnummer"), data,
                        new ApiResponseCallback(new DetailsCallback(this, 2),
                                new LoginCallback(this, allOrders, purchaseOrderNumbers),
                                new DetailsCallback(this, 3), 1)
                );
    }

    /**
     * Builds one PurchaseOrderArticle per array element. An element that lacks any required key,
     * or has a value of the wrong type, is logged and skipped, while the other elements are still
     * added. The new list replaces items, and selection resets to index 0 even when the list is
     * empty.
     */
    public final void processPurchaseOrders(JSONArray response) {
        ArrayList<PurchaseOrderArticle> purchaseOrderArticles = new ArrayList<>();

        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject jsonObject = response.getJSONObject(i);
                PurchaseOrderArticle newPurchaseOrderArticle = new PurchaseOrderArticle();
                newPurchaseOrderArticle.setLineNumber(jsonObject.getInt("Regelnummer"));
                newPurchaseOrderArticle.setPurchaseOrderNumber(jsonObject.getString("Inkoopordernummer"));
                newPurchaseOrderArticle.setArticleNumber(jsonObject.getString("Artikelnummer"));
                newPurchaseOrderArticle.setArticleDescription(jsonObject.getString("Artikelomschrijving"));
                newPurchaseOrderArticle.setArticleBarcode(jsonObject.getString("Artikelbarcode"));
                newPurchaseOrderArticle.setWarehouseCode(jsonObject.getString("Magazijncode"));
                newPurchaseOrderArticle.setLocation(jsonObject.getString("Locatie"));
                newPurchaseOrderArticle.setOrderCode(jsonObject.getString("Bestelcode"));
                newPurchaseOrderArticle.setAmountRemaining(jsonObject.getInt("AantalOpenstaand"));
                newPurchaseOrderArticle.setAmountStillToBeReceived(jsonObject.getInt("AantalNogTeOntvangen"));
                newPurchaseOrderArticle.setAmountReceived(jsonObject.getInt("AantalOntvangen"));
                newPurchaseOrderArticle.setAmountOrdered(jsonObject.getInt("AantalBesteld"));
                newPurchaseOrderArticle.setCompleted(jsonObject.getBoolean("Afgehandeld"));
                // printLabels is the only optional key; without it the line defaults to not
                // printing labels.
                if (jsonObject.has("printLabels")) {
                    newPurchaseOrderArticle.setPrintLabels(jsonObject.getBoolean("printLabels"));
                } else {
                    newPurchaseOrderArticle.setPrintLabels(false);
                }
                purchaseOrderArticles.add(newPurchaseOrderArticle);
            } catch (JSONException e) {
                Timber.e(e, "Error parsing JSON");
            }
        }
        purchaseOrderViewModel.items.setValue(purchaseOrderArticles);
        purchaseOrderViewModel.selectedIndex.setValue(0);
    }

    /**
     * Sends the receipt for every order that has at least one received or completed line.
     * receiptDate must hold three parts split by "/", or the indexing below fails.
     */
    public final void submitReceipt(String receiptDate, String deliveryNumber) {

        String[] dateParts;
        String formattedDate;
        String date;

        ArrayList<PurchaseOrder> purchaseOrders = (ArrayList<PurchaseOrder>) orderLineViewModel.state.getValue();
        ArrayList<PurchaseOrderArticle> articles = (ArrayList<PurchaseOrderArticle>) purchaseOrderViewModel.getItems().getValue();

        // expects year/month/day and sends it as "day-month-year 00:00:00"
        dateParts = receiptDate.split("[/]");
        // A one-digit month or day gets a leading zero; the year part is used as given.
        if (dateParts[1].length() == 1) {
            dateParts[1] = "0" + dateParts[1];
        }
        if (dateParts[2].length() == 1) {
            dateParts[2] = "0" + dateParts[2];
        }

        formattedDate = dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0];
        // The value carries literal double quotes, so the posted array element is a string that
        // itself contains quotes.
        date = "\"" + formattedDate + " 00:00:00\"";

        JSONArray returnArray = new JSONArray();
        JSONArray orderLinesJson = new JSONArray();
        JSONArray orderHeadersJson = new JSONArray();

        ArrayList<Integer> indicesToKeep = new ArrayList<>();
        ArrayList<Integer> indicesPurchaseOrderToKeep = new ArrayList<>();
        // checks which products to list.
        for (PurchaseOrderArticle article : articles) {
            // A line is kept when anything was received or it is marked completed. Its order
            // number is parsed as an integer, so order numbers must be numeric.
            if (article.getAmountReceived() > 0 || article.isCompleted()) {
                indicesToKeep.add(articles.indexOf(article));
                indicesPurchaseOrderToKeep.add(Integer.valueOf(article.getPurchaseOrderNumber()));
            }
        }
        // adds the other lines of the purchase orders that are kept.
        for (int i = 0; i < articles.size(); i++) {

            if (!indicesToKeep.contains(i) && indicesPurchaseOrderToKeep.contains(Integer.parseInt(articles.get(i).getPurchaseOrderNumber()))) {
                indicesToKeep.add(i);
            }
        }

        // Each kept line is written with the same keys processPurchaseOrders reads, now carrying
        // the amounts changed by scanning.
        for (Integer index : indicesToKeep) {
            PurchaseOrderArticle article = articles.get(index);
            JSONObject purchaseOrderArticle = new JSONObject();
            try {
                purchaseOrderArticle.put("Regelnummer", article.getLineNumber());
                purchaseOrderArticle.put("Inkoopordernummer", article.getPurchaseOrderNumber());
                purchaseOrderArticle.put("Artikelnummer", article.getArticleNumber());
                purchaseOrderArticle.put("Artikelomschrijving", article.getArticleDescription());
                purchaseOrderArticle.put("Artikelbarcode", article.getArticleBarcode());
                purchaseOrderArticle.put("Magazijncode", article.getWarehouseCode());
                purchaseOrderArticle.put("Locatie", article.getLocation());
                purchaseOrderArticle.put("Bestelcode", article.getOrderCode());
                purchaseOrderArticle.put("AantalOpenstaand", article.getAmountRemaining());
                purchaseOrderArticle.put("AantalNogTeOntvangen", article.getAmountStillToBeReceived());
                purchaseOrderArticle.put("AantalOntvangen", article.getAmountReceived());
                purchaseOrderArticle.put("AantalBesteld", article.getAmountOrdered());
                purchaseOrderArticle.put("Afgehandeld", article.isCompleted());
                purchaseOrderArticle.put("printLabels", article.isPrintLabels());
                orderLinesJson.put(purchaseOrderArticle);
            } catch (JSONException e) {
                Timber.e(e);
            }
        }
        if (purchaseOrders != null) {
            for (PurchaseOrder order : purchaseOrders) {
                // Both sides are compared as integers, so a header number "007" matches a line
                // number "7". Only orders with a kept line get a header.
                if ((indicesPurchaseOrderToKeep.contains(Integer.parseInt(order.getOrderNumber())))) {
                    JSONObject purchaseOrder = new JSONObject();
                    try {
                        purchaseOrder.put("Crediteurnummer", order.getCreditorNumber());
                        purchaseOrder.put("Crediteurnaam", order.getCreditorName());
                        purchaseOrder.put("Nummer", order.getOrderNumber());
                        purchaseOrder.put("Referentie", order.getReference());
                        purchaseOrder.put("Orderdatum", order.getOrderDate());
                        orderHeadersJson.put(purchaseOrder);
                    } catch (JSONException e) {
                        Timber.e(e);
                    }
                }
            }
        }
        // Position matters here: the headers go first, then the lines, then the date.
        returnArray.put(orderHeadersJson.toString());
        // Headers and lines go in as their toString text, so the receiver gets strings that hold
        // JSON rather than nested arrays.
        returnArray.put(orderLinesJson.toString());
        returnArray.put(date);

        try {
            // The delivery number becomes a fourth element only when the setting is true and the
            // number is non-empty; otherwise the array has three elements.
            if (settings.getBoolean("GebruikBonnummer") && !deliveryNumber.isEmpty()) {
                returnArray.put(deliveryNumber);
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
        ApiClient.getInstance(this).executePostJsonArray("VerwerkInkooporderregels",
                returnArray, new ApiResponseDispatcher(new DetailsCallback(this, 6), 23, new DetailsCallback(this, 7))
        );
    }

    /**
     * Does nothing until onCreate has created both fragments. Index 0 shows the list and any other
     * index shows the detail.
     */
    public final void showTab(int tabIndex) {

        if (purchaseOrderListFragment == null || purchaseOrderDetailFragment == null) return;
        currentTab = tabIndex;

        prepareForTabChange();

        TabLayout.Tab tab = binding.tabLayout.getTabAt(tabIndex);
        // Calls select() only when the tab is not already selected, so no selection event fires
        // for the tab that is already current.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (tabIndex == 0) {
            transaction.show(purchaseOrderListFragment);
            transaction.hide(purchaseOrderDetailFragment);
        } else {
            transaction.show(purchaseOrderDetailFragment);
            transaction.hide(purchaseOrderListFragment);
        }

        // Allowing state loss lets a tab switch that comes after the state was saved go through
        // instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /** Clears focus and hides the keyboard, so no field of the tab being left keeps input. */
    public final void prepareForTabChange() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        hideKeyboardFromFocus();
    }

    public final void showCompleteDialog() {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        String message = getString(R.string.purchase_order_complete_message);
        builder.setMessage(message);
        // The dialog cannot be cancelled by back or an outside touch, so only its two buttons
        // close it.
        builder.setCancelable(false);
        builder.setNeutralButtonIcon(DialogHelper.getIcon(this, R.drawable.ic_receipt_date));
        DialogInterface.OnClickListener clickListener = new DetailsDialogClickListener(this, 2);
        builder.setNeutralButton(R.string.purchase_order_complete_pick_date, clickListener);
        builder.setNegativeButton(R.string.purchase_order_complete_cancel, new ActivityDialogClickListener(2));
        builder.create().show();
    }

    /**
     * Spreads ScannedArticle.amount over lines whose barcode matches exactly, in list order.
     * Completed lines and lines with nothing open are skipped, where open is remaining minus
     * received. Example: A open 2 and B open 4, scan 5: A gets 2, B gets 3, and B is selected. The
     * same lines with a scan of 10: A gets 2, B gets 4, and the leftover 4 also goes to B, giving
     * B a received total 4 above its remaining.
     */
    public final void applyScannedAmount() {
        ArrayList<PurchaseOrderArticle> orderArticles = (ArrayList<PurchaseOrderArticle>) purchaseOrderViewModel.getItems().getValue();
        // Before any lines have loaded, every scan is reported as an unknown barcode.
        if (orderArticles == null) {
            DialogHelper.showDialog(Boolean.TRUE, this, R.string.purchase_order_unknown_barcode_title, R.string.purchase_order_unknown_barcode_message, R.string.purchase_order_unknown_barcode_ok);
            return;
        }
        ArrayList<Integer> matchingIndices = new ArrayList<>();
        for (int i = 0; i < orderArticles.size(); i++) {
            PurchaseOrderArticle article = orderArticles.get(i);
            if (article.getArticleBarcode().equals(ScannedArticle.articleBarcode)) {
                matchingIndices.add(i);
            }
        }

        if (matchingIndices.isEmpty()) {
            DialogHelper.showDialog(Boolean.TRUE, this, R.string.purchase_order_unknown_barcode_title, R.string.purchase_order_unknown_barcode_message, R.string.purchase_order_unknown_barcode_ok);
            return;
        }

        // selectedIndex stays -1 only when no matching line had anything open.
        int remainingAmount = ScannedArticle.amount;
        int selectedIndex = -1;
        // iterate through matchingIndices and apply the amount
        for (int index : matchingIndices) {
            PurchaseOrderArticle selectedArticle = orderArticles.get(index);
            int availableAmount = selectedArticle.getAmountRemaining() - selectedArticle.getAmountReceived();
            if (!selectedArticle.isCompleted() && availableAmount > 0) {
                int received = Math.min(remainingAmount, availableAmount);
                updateReceivedAmount(selectedArticle, selectedArticle.getAmountReceived() + received);
                remainingAmount -= received;
                if (remainingAmount == 0) {
                    selectedIndex = index;
                    break;
                }
                selectedIndex = index;
            }
        }

        // Without an open line the whole amount goes to the first match; otherwise any rest goes to the last updated line.
        if (selectedIndex == -1) {
            selectedIndex = matchingIndices.get(0);
            PurchaseOrderArticle selectedArticle = orderArticles.get(selectedIndex);
            updateReceivedAmount(selectedArticle, selectedArticle.getAmountReceived() + remainingAmount);
        } else if (remainingAmount > 0) {
            PurchaseOrderArticle selectedArticle = orderArticles.get(selectedIndex);
            updateReceivedAmount(selectedArticle, selectedArticle.getAmountReceived() + remainingAmount);
        }

        // A fresh list object is set, but the article objects in it are the same instances changed
        // in place above.
        purchaseOrderViewModel.items.setValue(new ArrayList<>(orderArticles));
        purchaseOrderViewModel.selectedIndex.setValue(selectedIndex);
        // After a scan the detail tab opens on the line that received the last part of the amount.
        showTab(1);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        GestureDetector detector = gestureDetector;
        if (detector != null) {
            detector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(R.layout.activity_purchase_order_details, null, false);
        // Each nested check sets missingId before its lookup, so when a lookup fails missingId
        // names that view. The binding is built only when all eight views are found; five of them
        // are only checked, not kept.
        int missingId = R.id.appBarLayout;
        if ((AppBarLayout) ViewBindings.findChildViewById(view, R.id.appBarLayout) != null) {
            missingId = R.id.navigation;
            if ((BottomBar) ViewBindings.findChildViewById(view, R.id.navigation) != null) {
                missingId = R.id.navigation_container;
                if (ViewBindings.findChildViewById(view, R.id.navigation_container) != null) {
                    missingId = R.id.loading;
                    if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.loading) != null) {
                        missingId = R.id.purchase_order_container;
                        if ((FrameLayout) ViewBindings.findChildViewById(view, R.id.purchase_order_container) != null) {
                            missingId = R.id.purchase_order_toolbar;
                            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.purchase_order_toolbar);
                            if (toolbar != null) {
                                missingId = R.id.tabLayout;
                                TabLayout tabs = ViewBindings.findChildViewById(view, R.id.tabLayout);
                                if (tabs != null) {
                                    missingId = R.id.received_counter;
                                    TextView counterView = ViewBindings.findChildViewById(view, R.id.received_counter);
                                    if (counterView != null) {
                                        this.binding = new ActivityPurchaseOrderDetailsBinding((ConstraintLayout) view, toolbar, tabs, counterView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (this.binding == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        Timber.d("PurchaseOrderDetailsActivity -> Select orderline and view details of orderline.");
        this.setContentView(this.binding.root);
        this.setSupportActionBar(this.binding.toolbar);
        // The loading overlay is shown before any of the requests below are started.
        this.loadingOverlay.show();
        // getSupportActionBar is non-null here because setSupportActionBar ran just before.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.purchaseOrderViewModel = new ViewModelProvider(this).get(ItemListViewModel.class);
        this.orderLineViewModel = new ViewModelProvider(this).get(ValueViewModel.class);

        JSONArray settingsArray;
        final JSONArray jsonArray = new JSONArray();
        try {
            final JSONObject jsonObject = new JSONObject(this.getIntent().getStringExtra("OpenScreenAPISettings"));
            settingsArray = jsonObject.getJSONArray("Instellingen");

        } catch (JSONException e1) {
            // Unreadable JSON or a missing Instellingen array falls back to an empty array, so no
            // settings are stored and every flag below takes its default.
            settingsArray = jsonArray;
            Timber.e((Throwable) e1);
        }

        // Reading starts at index 0, so every entry of Instellingen is applied. An entry
        // is taken as a boolean only when it has exactly Key and Value, both non-null, and other
        // entries store false. A Value that is not a boolean throws into the catch and leaves that
        // key unset.
        for (int i = 0; i < settingsArray.length(); ++i) {
            try {
                final JSONObject jsonObject = settingsArray.getJSONObject(i);
                if (!jsonObject.isNull("Key")
                        && !jsonObject.isNull("Value")
                        && jsonObject.length() == 2) {
                    this.settings.put(jsonObject.getString("Key"), jsonObject.getBoolean("Value"));
                } else {
                    this.settings.put(jsonObject.getString("Key"), false);
                }
            } catch (JSONException e2) {
                Timber.e((Throwable) e2);

            }
        }

        // The ScannedArticle flags are static and outlive this activity. An absent or null setting
        // therefore resets its flag to false explicitly, and a failing getBoolean leaves the
        // earlier value in place.
        if (this.settings.has("GebruikPrimexBarcode")
                && !this.settings.isNull("GebruikPrimexBarcode")) {
            try {
                ScannedArticle.setUsingPrimexBarcodes(this.settings.getBoolean("GebruikPrimexBarcode"));

            } catch (JSONException e) {
                Timber.e((Throwable) e);
            }
        } else {
            ScannedArticle.setUsingPrimexBarcodes(false);
        }

        if (this.settings.has("GebruikOmdoosBarcode")
                && !this.settings.isNull("GebruikOmdoosBarcode")) {
            try {
                ScannedArticle.setUsingOnBoxBarcode(this.settings.getBoolean("GebruikOmdoosBarcode"));

            } catch (JSONException e) {
                Timber.e((Throwable) e);
            }
        } else {
            ScannedArticle.setUsingOnBoxBarcode(false);
        }

        if (this.settings.has("GebruikAantalPerDoos")
                && !this.settings.isNull("GebruikAantalPerDoos")) {
            try {
                ScannedArticle.setUsingAmountPerBox(this.settings.getBoolean("GebruikAantalPerDoos"));

            } catch (JSONException e) {
                Timber.e((Throwable) e);
            }
        } else {
            ScannedArticle.setUsingAmountPerBox(false);
        }

        // Stores GebruikBonnummer as false when it is absent or null, so the getBoolean in
        // submitReceipt finds the key.
        if (!this.settings.has("GebruikBonnummer")
                || this.settings.isNull("GebruikBonnummer")) {
            try {
                this.settings.put("GebruikBonnummer", false);

            } catch (JSONException e) {
                Timber.e((Throwable) e);
            }
        }
        final Bundle bundle = this.getIntent().getExtras();
        // Without extras no data request is started and the order-line list is never filled.
        if (bundle != null) {
            final String creditorNumber = bundle.getString("creditorNumber");
            final String getAllOrders = bundle.getString("Get all orders?");
            // A missing "Get all orders?" extra throws here, before the switch is reached.
            Objects.requireNonNull(getAllOrders);

            switch (getAllOrders) {
                // Posts the order-number list as JSON text. An exception from the call is logged,
                // and its message is passed to the callback's onStringReceived.
                case "All specified": {
                    this.orderNumbers = new ArrayList<String>(bundle.getStringArrayList("orderNumbers"));
                    final JSONArray orderNumbersJson = new JSONArray(this.orderNumbers);
                    final ApiClient apiClient = ApiClient.getInstance(this);
                    final String url = "Inkooporderregels/" + creditorNumber + "/AlleGespecificeerd";
                    final ApiResponseDispatcher callback = new ApiResponseDispatcher(new DetailsCallback(this, 5), 12,
                            new DetailsCallback(this, 4));
                    try {
                        // The url starts with "Inkooporderregels/", so it never equals "Log" and
                        // both log lines always run.
                        if (!url.equals("Log")) {
                            Timber.i("executePost: %s", url);
                            Timber.v("postData: %s", orderNumbersJson.toString());
                        }
                        apiClient.executePost(url, orderNumbersJson.toString(), callback);
                    } catch (Exception e) {
                        Timber.e(e, "executePost error");
                        callback.onStringReceived(e.getMessage());
                    }
                    this.fetchPurchaseOrders(creditorNumber, "", this.orderNumbers);
                    break;
                }
                // Only the first order number is used for the line request, so orderNumbers must
                // have at least one entry. Before the request starts, items is set to an empty
                // list and allReceived to false.
                case "No": {
                    this.orderNumbers = new ArrayList<String>(bundle.getStringArrayList("orderNumbers"));
                    final Map<String, String> map = new HashMap<String, String>();
                    final ArrayList<PurchaseOrderArticle> list = new ArrayList<>();
                    this.purchaseOrderViewModel.items.setValue(list);
                    this.purchaseOrderViewModel.allReceived.setValue(Boolean.FALSE);
                    final String orderNumber = (String) this.orderNumbers.get(0);
                    map.put("Inkoopordernummer", orderNumber);
                    ApiClient.getInstance(this).executePostMap("Inkooporderregels/" + creditorNumber + "/" + orderNumber, map,
                            new ApiResponseDispatcher(new DetailsCallback(this, 1), 13, new ResultConsumer(0, this)));
                    this.fetchPurchaseOrders(creditorNumber, "", this.orderNumbers);
                    break;
                }
                // Loads all lines for the creditor. An unknown value of the extra falls through to
                // default and loads nothing.
                case "Yes":
                    ApiClient.getInstance(this).executeGet("Inkooporderregels/" + creditorNumber + "/Alle",
                            new ApiResponseDispatcher(new DetailsCallback(this, 0), 1, new DetailsCallback(this, 12)));
                    this.fetchPurchaseOrders(creditorNumber, "Yes", this.orderNumbers);
                    break;
                default:
                    break;
            }
        }
        // onOptionsItemSelected offers the process dialog only while this flag is TRUE.
        this.purchaseOrderViewModel.selected.setValue(Boolean.TRUE);
        this.purchaseOrderViewModel.progress.observe(this, new DetailsCallback(this, 10));
        // The counter starts at "0/0" before the items observer is attached.
        this.binding.counterView.setText("0/0");
        this.purchaseOrderViewModel.items.observe(this, new DetailsCallback(this, 11));
        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        // Looking fragments up by tag reuses the ones kept after recreation instead of adding
        // duplicates. Either way the list is shown and the detail hidden, which matches currentTab
        // 0.
        this.purchaseOrderListFragment = (PurchaseOrderListFragment) supportFragmentManager.findFragmentByTag("purchase_order_list");
        this.purchaseOrderDetailFragment = (ArticleDetailFragment) supportFragmentManager.findFragmentByTag("purchase_order_detail");
        final FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        if (this.purchaseOrderListFragment == null) {
            this.purchaseOrderListFragment = new PurchaseOrderListFragment();
            beginTransaction.add(R.id.purchase_order_container, this.purchaseOrderListFragment, "purchase_order_list");
        }
        if (this.purchaseOrderDetailFragment == null) {
            this.purchaseOrderDetailFragment = new ArticleDetailFragment();
            beginTransaction.add(R.id.purchase_order_container, this.purchaseOrderDetailFragment, "purchase_order_detail");
        }
        beginTransaction.show(this.purchaseOrderListFragment);
        beginTransaction.hide(this.purchaseOrderDetailFragment);
        beginTransaction.commit();
        final TabLayout tabLayout = this.binding.tabLayout;
        // Tabs are added only when the layout has none, so the two titles never appear twice.
        if (tabLayout.getTabCount() == 0) {
            final TabLayout.Tab tabAt = tabLayout.newTab().setText(this.getTabTitle(0));
            tabLayout.addTab(tabAt);
            final TabLayout.Tab tabAt2 = tabLayout.newTab().setText(this.getTabTitle(1));
            tabLayout.addTab(tabAt2);
        }
        // The tab listener and swipe detector are set up last, once both fragments exist, so a
        // showTab call made through them takes effect.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, 2));
        this.gestureDetector = new GestureDetector(this, new SwipeTabListener(this, 2));
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_purchase_order_details, menu);
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            enterPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (currentTab == 0) {
                if (!enterPressed) {
                    return true;
                }
                enterPressed = false;
                showTab(1);
            } else {
                enterPressed = false;
                Integer selectedIndex = (Integer) purchaseOrderViewModel.selectedIndex.getValue();
                ArrayList<PurchaseOrderArticle> articles = (ArrayList<PurchaseOrderArticle>) purchaseOrderViewModel.getItems().getValue();
                if (selectedIndex != null && articles != null && selectedIndex + 1 < articles.size()) {
                    purchaseOrderViewModel.selectedIndex.setValue(selectedIndex + 1);
                }
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.purchase_order_process) {
            MutableLiveData<Boolean> boxCompletedLiveData = purchaseOrderViewModel.selected;
            if (boxCompletedLiveData.getValue() == null)
                boxCompletedLiveData.setValue(Boolean.FALSE);
            Boolean boxCompletedValue = boxCompletedLiveData.getValue();
            if (boxCompletedValue != null && boxCompletedValue) {
                DialogHelper.showDialog(Boolean.FALSE, this, R.string.purchase_order_process_title, R.string.purchase_order_process_message, R.string.purchase_order_process_yes, R.string.purchase_order_process_no, new DetailsDialogClickListener(this, 8),
                        new ActivityDialogClickListener(2));
            }
            return true;
        } else {
            DialogHelper.showDialog(Boolean.FALSE, this, R.string.purchase_order_leave_title, R.string.purchase_order_leave_message, R.string.all_yes, R.string.all_no, new DetailsDialogClickListener(this, 0), new ActivityDialogClickListener(2));
            return true;

        }
    }
}
