/*
 * Runs the screen for building a purchase order from barcode scans, with three tabs held as
 * fragments and switched through the view model's showTab. Each scan either adds its amount to a
 * line already in orderDetails or asks the server for the article's purchase data in the current
 * warehouse. The replies and the view model's orders, checked states and current tab go to
 * OrderGoodCallbacks instances, each built with its own number. The menu clears the order or
 * places it once every line is checked, and the shared actionBusy flag blocks a second menu action
 * while one is pending.
 */
package nl.prinevel.barcodescanner.ui.goods.order;

import app.barcode.ActivityDialogClickListener;
import nl.prinevel.barcodescanner.databinding.ActivityOrderGoodBinding;
import dialogs.DialogHelper;
import app.articles.TabSelectionListener;
import app.articles.SwipeTabListener;
import app.net.ApiClient;
import navigation.BackPressedCallback;
import app.ui.ConfirmDialogListener;
import app.ui.DialogClickListener;
import app.ui.OrderGoodCallbacks;
import app.ui.OrderGoodDialogListener;
import app.ui.OrderGoodViewModel;
import app.ui.DispatchRunnable;
import app.ui.base.BaseScanActivity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;
import nl.prinevel.barcodescanner.models.PurchaseOrderDetail;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OrderGoodActivity extends BaseScanActivity {
    /**
     * Index of the tab shown first, the article list.
     */
    public static final int DEFAULT = 0;

    public OrderGoodViewModel viewModel;
    public ActivityOrderGoodBinding binding;
    public AdministrationRepository repository;

    /**
     * Raw lists: orderDetails is read as PurchaseOrderDetail lines and checkedStates is searched
     * for false before an order may be placed.
     */
    public ArrayList orderDetails, checkedStates;

    public ItemListFragment articleList;
    public DetailFormFragment detailForm;
    public RemainingFragment missingArticles;

    /**
     * Read by onKeyUp to choose the next tab; this class never assigns it after start-up.
     */
    public int currentTab = DEFAULT;

    public GestureDetector gestureDetector;

    /**
     * While startNewOrder is true, every scan is looked up on the server. actionBusy is set by
     * onOptionsItemSelected to ignore further menu actions until it is cleared.
     */
    public boolean startNewOrder = true, actionBusy = false;

    /**
     * Enter moves to the next tab in the cycle 0, 1, 2, 0; any currentTab other than 0 or 1 goes
     * back to tab 0.
     */
    @Override public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            switch (currentTab) {
                case 0: viewModel.showTab(1); break;
                case 1: viewModel.showTab(2); break;
                default: viewModel.showTab(0); break;
            }

            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Builds one order line for the request body using the Dutch field names of the order
     * endpoint, one key per getter of the detail.
     */
    public static JSONObject toJson(PurchaseOrderDetail detail) throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("Crediteurnummer", detail.getCreditorNumber());
        obj.put("Crediteurnaam", detail.getCreditorName());
        obj.put("Artikelnummer", detail.getArticleNumber());
        obj.put("Artikelomschrijving", detail.getArticleDescription());
        obj.put("Bestelcode", detail.getOrderCode());
        obj.put("AantalBesteld", detail.getAmountOrdered());
        obj.put("VrijeVoorraad", detail.getAvailableStock());
        obj.put("AantalInBestelling", detail.getAmountInOrder());
        obj.put("Artikelbarcode", detail.getArticleBarcode());
        obj.put("Prijs", detail.getPrice());
        obj.put("PrijsPer", detail.getPricePer());
        obj.put("Korting", detail.getDiscount());
        obj.put("BestHoeveelheid", detail.getBestAmount());
        obj.put("BTW", detail.getVat());

        return obj;
    }

    /**
     * Shows the loading overlay, then either updates a matching line locally or starts a lookup
     * request.
     */
    @Override public final void onBarcodeScanned(String barcode) {
        loadingOverlay.show();
        // The match and the endpoint below read ScannedArticle's static articleBarcode and amount,
        // so this call has to run before them.
        ScannedArticle.processBarcode(barcode);

        // Once the order is started, a scan whose barcode matches a line already in the list adds the
        // scanned amount to that line instead of looking the article up. For example, a line with
        // 3 ordered and a scan of 2 ends at 5. Only the first matching line is changed.
        if (!startNewOrder) {
            for (int i=0; i < orderDetails.size(); i++) {
                if (((PurchaseOrderDetail) orderDetails.get(i)).getArticleBarcode().equals(
                        ScannedArticle.articleBarcode)) {
                    int ordered = ((PurchaseOrderDetail) orderDetails.get(i)).getAmountOrdered();
                    ((PurchaseOrderDetail) orderDetails.get(i)).setAmountOrdered(
                            ordered += ScannedArticle.amount);

                    // Opens tab 1 and passes the index of the updated line to setCount.
                    viewModel.showTab(1);
                    viewModel.setCount(i);

                    // No request is made on this path, so the overlay is hidden here before
                    // returning.
                    loadingOverlay.hide();
                    return;
                }
            }
        }

        // The repository is created here if it is still null when a scan arrives.
        if (repository == null) {
            repository = new AdministrationRepository(this);
        }

        Warehouse warehouse = repository.getWarehouse();
        // Without a warehouse no lookup is possible; the overlay is hidden and the scan is
        // dropped.
        if (warehouse == null) {
            loadingOverlay.hide();
            return;
        }

        // For warehouse name W and barcode 123 the path is ArtikelInkoopgegevens/W/123.
        String warehouseName = warehouse.getName(), endpoint =
                "ArtikelInkoopgegevens/" + warehouseName + "/" + ScannedArticle.articleBarcode;

        ApiClient client = ApiClient.getInstance(this);
        // The overlay is still shown when this method returns; the reply goes to the dispatcher,
        // which holds the callbacks numbered 4 and 5.
        client.executeGetObject(endpoint, new ApiResponseDispatcher(
                new OrderGoodCallbacks(this, 4), 3,
                new OrderGoodCallbacks(this, 5)));
    }

    /**
     * Sends the whole order to the warehouse's BestelGoederen endpoint; it is started from the
     * confirm dialog of the place-order menu action.
     */
    public final void placeOrder() {
        loadingOverlay.show();
        Warehouse warehouse = repository.getWarehouse();
        // Leaving without sending also clears actionBusy, so the menu accepts actions again.
        if (warehouse == null) {
            actionBusy = false;
            loadingOverlay.hide();
            return;
        }

        // The order date is year-month-day; month and day are padded to two digits
        String[] dateParts = ((String) viewModel.orderDate.getValue()).split("[-]");
        // The date needs at least three dash-separated parts; fewer make the indexing below throw.
        // A month of 3 becomes 03.
        if (dateParts[1].length() == 1) {
            dateParts[1] = "0" + dateParts[1];
        }
        if (dateParts[2].length() == 1) {
            dateParts[2] = "0" + dateParts[2];
        }

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // The timestamp is ordered day-month-year. Hour comes from HOUR_OF_DAY (0 to 23), and the
        // time parts are not padded, so 14:05:03 is written 14:5:3 followed by PM.
        String timestamp = calendar.get(Calendar.AM_PM) == Calendar.AM
                ? dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0] + " " + hour + ":" + minute + ":" + second + " AM"
                : dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0] + " " + hour + ":" + minute + ":" + second + " PM";

        JSONArray payload = new JSONArray();
        // Both values are stored as strings wrapped in literal double quotes; a null reference
        // becomes the text null between the quotes.
        payload.put("\"" + timestamp + "\"");
        payload.put("\"" + viewModel.reference.getValue() + "\"");

        JSONArray details = new JSONArray();
        for (PurchaseOrderDetail detail : (ArrayList<PurchaseOrderDetail>) orderDetails) {
            try {
                details.put(toJson(detail));
            } catch (JSONException e) {
                Timber.e("Error parsing JSON object");
            }
        }

        // The order lines are sent as one serialized string
        JSONArray body = payload.put(details.toString());
        String warehouseName = warehouse.getName();

        ApiClient client = ApiClient.getInstance(this);
        // The reply goes to the dispatcher, which holds the callbacks numbered 1 and 2; actionBusy
        // stays set on this path.
        client.executePostJsonArray("BestelGoederen/" + warehouseName, body, new ApiResponseDispatcher(
                new OrderGoodCallbacks(this, 1), 6,
                new OrderGoodCallbacks(this, 2)));
    }

    /**
     * Each touch goes to the swipe gesture detector first and is then dispatched normally,
     * whatever the detector decides. The null check covers touches that arrive before onCreate
     * creates the detector.
     */
    @Override public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Inflates and checks the layout, then wires the view model, fragments, tabs and input
     * listeners.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_order_good, null, false);

        // Every view of the layout is required; the first missing one is reported
        int missingId = R.id.appBarLayout;
        if (ViewBindings.findChildViewById(root, R.id.appBarLayout) != null) {
            missingId = R.id.navigation;
            if (ViewBindings.findChildViewById(root, R.id.navigation) != null) {
                missingId = R.id.loading;
                if (ViewBindings.findChildViewById(root, R.id.loading) != null) {
                    missingId = R.id.order_good_content;
                    if (ViewBindings.findChildViewById(root, R.id.order_good_content) != null) {
                        missingId = R.id.order_good_toolbar;
                        Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.order_good_toolbar);
                        if (toolbar != null) {
                            missingId = R.id.tabLayout;
                            TabLayout tabLayout = ViewBindings.findChildViewById(root, R.id.tabLayout);
                            if (tabLayout != null) {
                                ConstraintLayout layout = (ConstraintLayout) root;
                                binding = new ActivityOrderGoodBinding(layout, toolbar, tabLayout);
                                setContentView(layout);

                                // Observers are added only after the binding and repository exist,
                                // so their callbacks can use them.
                                viewModel = new ViewModelProvider(this).get(OrderGoodViewModel.class);
                                repository = new AdministrationRepository(this);

                                viewModel.orders.observe(this, new OrderGoodCallbacks(this, 0));
                                viewModel.checkedStates.observe(this, new OrderGoodCallbacks(this, 3));

                                setSupportActionBar(binding.toolbar);
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                                FragmentManager manager = getSupportFragmentManager();
                                // Fragments that the FragmentManager restored after recreation are
                                // found by tag and reused, so only missing ones are added and none
                                // is duplicated.
                                articleList = (ItemListFragment) manager.findFragmentByTag("tab_articles");
                                detailForm = (DetailFormFragment) manager.findFragmentByTag("tab_details");
                                missingArticles = (RemainingFragment) manager.findFragmentByTag("tab_remaining");

                                final String articlesTag = "tab_articles", detailsTag = "tab_details", remainingTag = "tab_remaining";
                                FragmentTransaction transaction = manager.beginTransaction();

                                if (articleList == null) {
                                    articleList = new ItemListFragment();
                                    transaction.add(R.id.fragmentContainer, articleList, articlesTag);
                                }

                                if (detailForm == null) {
                                    detailForm = new DetailFormFragment();
                                    transaction.add(R.id.fragmentContainer, detailForm, detailsTag);
                                }

                                if (missingArticles == null) {
                                    missingArticles = new RemainingFragment();
                                    transaction.add(R.id.fragmentContainer, missingArticles, remainingTag);
                                }

                                // The article list starts visible and the other two start hidden
                                // in the same container; tabs later switch visibility instead of
                                // replacing fragments.
                                transaction.show(articleList);
                                transaction.hide(detailForm);
                                transaction.hide(missingArticles);
                                transaction.commit();

                                TabLayout tabs = binding.tabLayout;
                                // Tabs are only created when the layout has none, so tabs are not
                                // added twice.
                                if (tabs.getTabCount() == 0) {
                                    TabLayout.Tab tab1 = tabs.newTab(), tab2 = tabs.newTab(), tab3 = tabs.newTab();

                                    tab1.setText(getResources().getString(R.string.tab_0));
                                    tabs.addTab(tab1);

                                    tab2.setText(getResources().getString(R.string.tab_1));
                                    tabs.addTab(tab2);

                                    tab3.setText(getResources().getString(R.string.tab_2));
                                    tabs.addTab(tab3);
                                }

                                // Tab taps, swipes and view model tab changes all feed the tab
                                // switching; the back press callback is bound to this activity's
                                // lifecycle.
                                tabs.addOnTabSelectedListener(new TabSelectionListener(this, 1));
                                viewModel.currentTab.observe(this, new OrderGoodCallbacks(this, 6));
                                gestureDetector = new GestureDetector(this, new SwipeTabListener(this, 1));
                                getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 0));
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a check above failed; the message names the first missing view.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_purchase_goods, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home is handled even while actionBusy is set: with lines in the order it asks before
     * leaving, otherwise it closes at once.
     */
    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            if (orderDetails != null && !orderDetails.isEmpty()) {
                DispatchRunnable runnable = new DispatchRunnable(2, this);
                DialogHelper.showDialog(false, this, R.string.back_warning_title,
                        R.string.back_warning_message, R.string.label_continue, R.string.label_cancel,
                        new ConfirmDialogListener(0, runnable),
                        new ActivityDialogClickListener(1));
            } else finish();
            return true;
        }

        // While actionBusy is true, menu items are ignored but still reported as handled by
        // returning true.
        if (!actionBusy) {
            actionBusy = true;

            switch (itemId) {
                // Items this screen does not own clear the flag and go to the default handling.
                default: actionBusy = false; return super.onOptionsItemSelected(item);
                case R.id.action_clear:
                    // The confirm dialog leaves actionBusy set; this method does not clear it on
                    // that path.
                    if (!orderDetails.isEmpty()) {
                        DialogHelper.showDialog(false, this, R.string.order_remove_title,
                                R.string.order_remove, R.string.dismiss_confirm, R.string.dismiss,
                                new OrderGoodDialogListener(this, 2),
                                new OrderGoodDialogListener(this, 3));
                    } else {
                        // No dialog opened, so no action is busy.
                        actionBusy = false;
                    }

                    break;
                case R.id.action_place_order:
                    // Placing requires at least one line and no false entry in checkedStates, so
                    // [true, false] opens no dialog and clears the flag.
                    if (!orderDetails.isEmpty() && !checkedStates.contains(false)) {
                        DialogHelper.showDialog(false, this, R.string.order_remove_title,
                                R.string.dialog_order_confirm, R.string.dismiss_confirm,
                                R.string.dismiss, new DialogClickListener(this, 0),
                                new OrderGoodDialogListener(this, 4));
                    } else {
                        actionBusy = false;
                    }

                    break;
            }
        }

        return true;
    }
}
