/*
 * Runs an order-entry screen where each scanned barcode either raises the quantity of an order
 * line already in the `articles` list or starts remote lookups through `ApiClient` for a new
 * article. `addArticleFromJson` turns an article JSON object into an `OrderArticle`, prices it,
 * and appends it to the shared `OrderViewModel` lists. `onCreate` must run first: it builds the
 * view binding, creates the view model and its observers, sets up four tab fragments and reads
 * scanner settings and a default debtor from the launching intent. State is shared through the
 * static `ScannedArticle` fields, which are filled when a barcode is parsed and read by the
 * methods below. It is also shared through the `LiveData` values of `orderViewModel`, which the
 * fragments and observers react to.
 */
package nl.prinevel.barcodescanner.ui.orders.insert;

import app.net.ApiClient;

import app.ui.base.BaseScanActivity;

import nl.prinevel.barcodescanner.databinding.ActivityInsertOrderBinding;

import app.barcode.ActivityDialogClickListener;


import app.order.OrderArticleFragment;
import app.order.ArticleListFragment;
import app.order.OrderEntryFragment;
import app.order.OrderTotalsFragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

import app.pricing.PriceAgreementHelper;
import androidx.viewbinding.ViewBindings;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;
import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.ui.BottomBar;

import app.ui3.MultiStateHolder;

import app.articles.TabSelectionListener;
import app.articles.SwipeTabListener;

import app.ui.DialogClickListener;

import dialogs.DialogHelper;

import app.viewmodel.OrderViewModel;

import nl.prinevel.barcodescanner.services.api.implementations.ScannedArticleCallback;
import nl.prinevel.barcodescanner.services.api.implementations.ArticleInfoCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class InsertOrderActivity extends BaseScanActivity {
    /**
     * Starting value of `screenState`; `onKeyUp` handles this value like 3 and moves to tab 1.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * While true, `onBarcodeScanned` skips the search for an existing line, so every scan goes
     * through the lookup path for a new article.
     */
    public boolean isNewOrder = true;
    public AdministrationRepository administrationRepository;
    /**
     * Lines searched by barcode on each scan and changed in place by `updateArticleAmount`.
     * `addArticleFromJson` appends to `orderViewModel.articles`, not to this list. The save
     * handler tests only whether this list is empty.
     */
    public ArrayList<OrderArticle> articles = new ArrayList<>();
    /**
     * Tab fragments, looked up by tag or newly created in `onCreate`; only `infoTab` is shown at
     * first.
     */
    public OrderTotalsFragment totalTab;
    public OrderArticleFragment articleTab;
    public ArticleListFragment articleListTab;
    public OrderEntryFragment infoTab;
    /**
     * Stays null until `onCreate` builds it, which is why `dispatchTouchEvent` checks it.
     */
    public GestureDetector gestureDetector;
    public int pageIndex = 0;
    /**
     * Decides the pricing path in `addArticleFromJson`, where `updateArticleAmount` reads the
     * order type from, and which checks the save action runs.
     */
    public boolean isExistingOrder = false;
    /**
     * Read by `updateArticleAmount` when `isExistingOrder` is true, so it must be set before any
     * scan in that mode.
     */
    public Order order = null;
    /**
     * Current tab number, compared with the values passed to `showTab`. The tabs are added in the
     * order general, article search, article entry, order totals.
     */
    public int screenState = DEFAULT_STATE;
    /**
     * Filled by hand in `onCreate`, with only the bottom bar, toolbar and tab layout set.
     */
    public ActivityInsertOrderBinding binding;
    public OrderViewModel orderViewModel;
    /**
     * Writes an empty string when the value is null or the literal text "null", and the value
     * itself otherwise. For example, "null" becomes "" and "A12" stays "A12". Exceptions from
     * `put` reach the caller.
     */
    public static void putOrEmpty(JSONObject json, String key, String value) throws JSONException {
        if (value == null || value.equals("null")) {
            json.put(key, "");
        } else {
            json.put(key, value);
        }
    }
    /**
     * Called when a barcode was scanned.
     *
     * @param rawBarcode The raw barcode (eg. number, can also be non-numeric).
     */
    @Override
    public final void onBarcodeScanned(String rawBarcode) {
        // Only `updateArticleAmount` hides the overlay in this file; paths that start a remote
        // request leave it to the callbacks.
        loadingOverlay.show();

        // Parse the barcode
        ScannedArticle.processBarcode(rawBarcode);

        // Check if the article is already scanned (and it isn't the first scan)
        if (!isNewOrder) {
            // Linear search where the first line with the same parsed barcode wins; the `return`
            // after a match keeps a second line from being created.
            for (int i = 0; i < articles.size(); i++) {
                // Find the article
                if (articles.get(i).getArticleBarcode().equals(ScannedArticle.articleBarcode)) {

                    // Check if it's a box barcode (if enabled)
                    if (!rawBarcode.equals(ScannedArticle.articleBarcode)) {
                        // A line whose amount per scan differs from 1 reuses that amount. For
                        // example, with 6 per scan and 4 ordered, the line becomes 10, or -2 for a
                        // "Retourorder".
                        int numPerScan = articles.get(i).getAmountPerScan();
                        if (numPerScan != 1) {
                            ScannedArticle.amount = numPerScan;
                            updateArticleAmount(i);
                        }else {
                            // If its already scanned, check option association
                            if (ScannedArticle.usingOnBoxBarcode && rawBarcode.length() > 13) {
                                new MultiStateHolder(InsertOrderActivity.this, rawBarcode).sendOmdoosRequest(new OmdoosCallback(InsertOrderActivity.this, false), new OrderFailureHandler(InsertOrderActivity.this, 12));
                            } else {
                                // Check if the amount per box is set, and gather the new amount
                                if (ScannedArticle.usingAmountPerBox) {
                                    // Asks the server for the amount for this raw barcode;
                                    // `ArticleAmountCallback` gets `false` because the line
                                    // already exists.
                                    ApiClient.getInstance(InsertOrderActivity.this).executeGetObject(
                                            "AantalPerDoos/".concat(rawBarcode),
                                            new ScannedArticleCallback(
                                                    new ArticleAmountCallback(InsertOrderActivity.this, false),
                                                    new OrderFailureHandler(InsertOrderActivity.this, 11),
                                                    0
                                            )
                                    );
                                } else {
                                    // Use the amount that is already known
                                    updateArticleAmount(i);
                                }
                            }
                        }
                    } else {
                        // The plain article barcode was scanned, so the amount set by
                        // `processBarcode` is added as is.
                        updateArticleAmount(i);
                    }

                    return;
                }
            }
        }

        // If it wasn't scanned before, yet, continue
        if (administrationRepository == null) {
            // Created lazily because `fetchArticleInfo` dereferences it without a null check.
            administrationRepository = new AdministrationRepository(this);
        }

        // Check option association
        if (ScannedArticle.usingOnBoxBarcode && rawBarcode.length() > 13) {
            new MultiStateHolder(InsertOrderActivity.this, rawBarcode).sendOmdoosRequest(new OmdoosCallback(InsertOrderActivity.this, true), new OrderFailureHandler(InsertOrderActivity.this, 12));
        } else {
            // Check if the amount per box is set, and gather the new amount
            if (ScannedArticle.usingAmountPerBox) {
                ApiClient.getInstance(InsertOrderActivity.this).executeGetObject(
                        "AantalPerDoos/" + rawBarcode,
                        new ScannedArticleCallback(
                                new ArticleAmountCallback(InsertOrderActivity.this, true),
                                new OrderFailureHandler(InsertOrderActivity.this, 11),
                                0
                        )
                );
            } else {
                // Continue with article info callback
                fetchArticleInfo();
            }
        }
    }
    /**
     * Any `JSONException` in the `try` aborts the rest of it and is only logged. The code after
     * the `try` still runs and selects the last entry in the view model list. Keys are read as
     * they stand in the server's JSON.
     */
    public final void addArticleFromJson(JSONObject articleObj) {
        try {

            OrderArticle article = new OrderArticle();
            //set basic info
            article.setArticleNumber(articleObj.getString("Nummer"));
            article.setArticleDescription(articleObj.getString("Omschrijving"));
            article.setArticleBarcode(articleObj.getString("Barcode"));
            article.setWarehouseCode(articleObj.getString("Magazijncode"));
            // A missing, null, zero or negative "PrijsPer" becomes 1. For example, 0 gives 1 and
            // 100 stays 100.
            if (!articleObj.isNull("PrijsPer") && articleObj.getDouble("PrijsPer") > 0)
                article.setPricePer(articleObj.getDouble("PrijsPer"));
            else
                article.setPricePer(1d);


            article.setArticleDiscountGroup(articleObj.getString("Kortinggroep"));
            article.setVatPercentage(articleObj.getDouble("BTWPercentage"));

            // Set the price agreement information
            ArrayList priceAgreements = new ArrayList<>();
            // The "[]" comparison uses the array's text form to skip empty arrays. The agreement
            // flag is set only when at least one agreement is present.
            if (articleObj.has("Prijsafspraken") && !articleObj.isNull("Prijsafspraken") && !articleObj.getString("Prijsafspraken").equals("[]")) {
                priceAgreements =
                        PriceAgreementHelper.parseAgreements(
                                articleObj.getJSONArray("Prijsafspraken")
                        );

                article.setPriceAgreementSet(true);
            }

            // Creates the list on first use so the cast below has something to add to.
            if (orderViewModel.priceAgreementData.getValue() == null)
                orderViewModel.priceAgreementData.setValue(new ArrayList<>());
            // Add to list
            ArrayList priceAgreementData = (ArrayList) orderViewModel.priceAgreementData.getValue();
            // Stores the raw array for every article. If "Prijsafspraken" is absent or null,
            // `getJSONArray` throws here and the article is not added to the view model.
            Objects.requireNonNull(priceAgreementData).add(articleObj.getJSONArray("Prijsafspraken"));


            article.setPriceAgreements(priceAgreements);

            //set custom info
            if (ScannedArticle.amount == 0)
                ScannedArticle.amount = 1;

            // Later scans of the same barcode read this value back through `getAmountPerScan`.
            article.setAmountPerScan(ScannedArticle.amount);
            article.setArticlePrice(articleObj.getDouble("Prijs"));

            String orderType = orderViewModel.orderType.getValue();
            // Return orders store negative quantities. For example, an amount of 3 gives -3
            // ordered and -3 after delivery.
            if (orderType != null && orderType.equals("Retourorder")) {
                article.setAmountOrdered(ScannedArticle.amount * -1);
                article.setAmountAfterDelivery(ScannedArticle.amount * -1);
            } else {
                article.setAmountOrdered(ScannedArticle.amount);
                article.setAmountAfterDelivery(ScannedArticle.amount);
            }

            // Set is checked field
            ArrayList checkedArticles = (ArrayList) orderViewModel.checkedArticles.getValue();
            Objects.requireNonNull(checkedArticles).add(true);

            // Add article to the list
            ArrayList viewModelArticles = (ArrayList) orderViewModel.articles.getValue();
            if (viewModelArticles != null) {
                viewModelArticles.add(article);
            }
            // `setValue` notifies the observer registered in `onCreate`, so it must run on the
            // main thread.
            orderViewModel.articles.setValue(viewModelArticles);
            orderViewModel.onArticlesChanged();

            // Set the pricing strategy
            if (isExistingOrder) {
                if (!PriceAgreementHelper.findArticlePrice(orderViewModel, article, (Debtor) orderViewModel.debtor.getValue(), Boolean.TRUE.equals(orderViewModel.getPricingOption().getValue()))) {
                    Debtor debtor = (Debtor) orderViewModel.debtor.getValue();
                    article.setPrice(article.getArticlePrice() * Objects.requireNonNull(debtor).getBidRate());
                }
                PriceAgreementHelper.applyAgreements(orderViewModel, article, (Debtor) orderViewModel.debtor.getValue(), Boolean.TRUE.equals(orderViewModel.getPricingOption().getValue()), Boolean.TRUE.equals(orderViewModel.getDiscountOption().getValue()));
            } else
                article.setDiscountPercentage(0);

        } catch (JSONException e) {
            Timber.e(e, "Error getting article");
        }
        // Runs even after a `JSONException` so that a selection is still made.
        if (orderViewModel.articles.getValue() == null)
            orderViewModel.articles.setValue(new ArrayList<>());
        orderViewModel.selectArticle(((ArrayList) orderViewModel.articles.getValue()).size() - 1);
    }
    /**
     * Adds the current `ScannedArticle.amount` to the line, or subtracts it for a "Retourorder".
     * An existing order takes its type from `order`, and a new one from the view model. For
     * example, 4 ordered plus a scan of 2 gives 6, or 2 for a return.
     */
    public final void updateArticleAmount(int index) {
        int amount = articles.get(index).getAmountOrdered();
        if (isExistingOrder) {
            if (order.getType().equals("Retourorder")) {
                articles.get(index).setAmountOrdered(amount - ScannedArticle.amount);
            } else {
                articles.get(index).setAmountOrdered(amount + ScannedArticle.amount);
            }
        } else {
            String orderType = orderViewModel.orderType.getValue();
            if (orderType != null && orderType.equals("Retourorder")) {
                articles.get(index).setAmountOrdered(amount - ScannedArticle.amount);
            } else {
                articles.get(index).setAmountOrdered(amount + ScannedArticle.amount);
            }
        }

        // Switches to tab 2 unless that tab is already current, then selects the changed line.
        if (screenState != 2) {
            orderViewModel.showTab(2);
        }
        orderViewModel.selectArticle(index);
        // Closes the overlay opened at the start of `onBarcodeScanned` on the paths that finish
        // without a remote call.
        loadingOverlay.hide();
    }
    /**
     * Builds the lookup URL from the parsed barcode. Each branch passes its own pair of failure
     * handlers, codes 0 and 7 or codes 9 and 10.
     */
    public final void fetchArticleInfo() {
        Warehouse defaultWarehouse = administrationRepository.getWarehouse();
        String orderType = orderViewModel.orderType.getValue();

        // Return orders are always searched without a warehouse
        if (defaultWarehouse != null && !Objects.equals(orderType, "Retourorder")) {
            // For example, barcode 123 with default warehouse W1 gives "ArtikelMagazijn/123/W1".
            String url = "ArtikelMagazijn/" + ScannedArticle.articleBarcode + "/" + defaultWarehouse.getName();
            ApiClient.getInstance(InsertOrderActivity.this).executeGetObject(url, new ArticleInfoCallback(
                            new OrderFailureHandler(InsertOrderActivity.this, 0),
                            new OrderFailureHandler(InsertOrderActivity.this, 7),
                            1
                    )
            );
        } else {
            ApiClient.getInstance(InsertOrderActivity.this).executeGetObject(
                    "Artikel/" + ScannedArticle.articleBarcode,
                    new ArticleInfoCallback(
                            new OrderFailureHandler(InsertOrderActivity.this, 9),
                            new OrderFailureHandler(InsertOrderActivity.this, 10),
                            1
                    )
            );
        }
    }
    /**
     * Override dispatch touch event to let the activity also work with touch
     * gestures from the user.
     *
     * @param ev The touch event.
     * @return Flag if the action was handled or not.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only watches the events for swipes; it does not consume them.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }

        // Always forwards the event, so the views still get every touch.
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Sets up the view binding, the toolbar, the tabs, the gesture detector
     * and the scanner settings passed to this activity.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates without a parent; the root is later cast to `ConstraintLayout` and set as the
        // content view.
        View view = getLayoutInflater().inflate(R.layout.activity_insert_order, null, false);
        // Id of the view that is checked, used when it's missing
        int missingId = R.id.navigation;
        BottomBar bottomBar = (BottomBar) ViewBindings.findChildViewById(view, R.id.navigation);
        if (bottomBar != null) {
            missingId = R.id.insert_order_app_bar;
            if ((AppBarLayout) ViewBindings.findChildViewById(view, R.id.insert_order_app_bar) != null) {
                missingId = R.id.content_container;
                if ((FrameLayout) ViewBindings.findChildViewById(view, R.id.content_container) != null) {
                    missingId = R.id.insert_order_toolbar;
                    MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.insert_order_toolbar);
                    if (toolbar != null) {
                        missingId = R.id.loading;
                        if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.loading) != null) {
                            missingId = R.id.tabLayout;
                            TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(view, R.id.tabLayout);
                            if (tabs != null) {
                                ConstraintLayout root = (ConstraintLayout) view;
                                // Only three views are stored; the app bar, content container and
                                // progress bar are checked for presence but not kept.
                                ActivityInsertOrderBinding holder = new ActivityInsertOrderBinding();
                                holder.bottomBar = bottomBar;
                                holder.toolbar = toolbar;
                                holder.tabLayout = tabs;
                                binding = holder;
                                setContentView(root);
                                setSupportActionBar(binding.toolbar);
                                // `setSupportActionBar` has just run, so the action bar exists
                                // here.
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                // The view model comes from this activity's provider, so it
                                // outlives configuration changes of this activity.
                                orderViewModel = new ViewModelProvider(this).get(OrderViewModel.class);
                                // The number given to each `OrderFailureHandler` tells the
                                // observers apart.
                                orderViewModel.articles.observe(this, new OrderFailureHandler(InsertOrderActivity.this, 2));
                                orderViewModel.selectedArticle.observe(this, new OrderFailureHandler(InsertOrderActivity.this, 3));
                                orderViewModel.debtorSelected.observe(this, new OrderFailureHandler(InsertOrderActivity.this, 4));
                                orderViewModel.currentTab.observe(this, new OrderFailureHandler(InsertOrderActivity.this, 5));
                                // Must be set before any article is added, because
                                // `addArticleFromJson` and the save check dereference this list.
                                ArrayList<Boolean> isChecked = new ArrayList<>();
                                orderViewModel.setCheckedArticles(isChecked);
                                orderViewModel.selectArticle(0);
                                FragmentManager supportFragmentManager = getSupportFragmentManager();
                                // After a recreation the fragment manager has already restored the
                                // tagged fragments, so they are reused rather than added twice.
                                infoTab = (OrderEntryFragment) supportFragmentManager.findFragmentByTag("tab_info");
                                articleListTab = (ArticleListFragment) supportFragmentManager.findFragmentByTag("tab_article_list");
                                articleTab = (OrderArticleFragment) supportFragmentManager.findFragmentByTag("tab_article");
                                totalTab = (OrderTotalsFragment) supportFragmentManager.findFragmentByTag("tab_total");
                                FragmentTransaction tabFragments = supportFragmentManager.beginTransaction();
                                if (infoTab == null) {
                                    infoTab = new OrderEntryFragment();
                                    tabFragments.add(R.id.content_container, infoTab, "tab_info");
                                }
                                if (articleListTab == null) {
                                    articleListTab = new ArticleListFragment();
                                    tabFragments.add(R.id.content_container, articleListTab, "tab_article_list");
                                }
                                if (articleTab == null) {
                                    articleTab = new OrderArticleFragment();
                                    tabFragments.add(R.id.content_container, articleTab, "tab_article");
                                }
                                if (totalTab == null) {
                                    totalTab = new OrderTotalsFragment();
                                    tabFragments.add(R.id.content_container, totalTab, "tab_total");
                                }
                                // `commit` is asynchronous; the show and hide states apply when
                                // the transaction runs.
                                tabFragments.show(infoTab);
                                tabFragments.hide(articleListTab);
                                tabFragments.hide(articleTab);
                                tabFragments.hide(totalTab);
                                tabFragments.commit();
                                TabLayout tabLayout = binding.tabLayout;
                                // Tabs are added only when the layout has none, giving positions 0
                                // to 3 in this order.
                                if (tabLayout.getTabCount() == 0) {
                                    TabLayout.Tab generalTab = tabLayout.newTab();
                                    generalTab.setText(getResources().getString(R.string.general));
                                    tabLayout.addTab(generalTab);
                                    TabLayout.Tab articleSearchTab = tabLayout.newTab();
                                    articleSearchTab.setText(getResources().getString(R.string.article_search));
                                    tabLayout.addTab(articleSearchTab);
                                    TabLayout.Tab articleEntryTab = tabLayout.newTab();
                                    articleEntryTab.setText(getResources().getString(R.string.article_entry));
                                    tabLayout.addTab(articleEntryTab);
                                    TabLayout.Tab orderTotalsTab = tabLayout.newTab();
                                    orderTotalsTab.setText(getResources().getString(R.string.order_totals));
                                    tabLayout.addTab(orderTotalsTab);
                                }
                                // A new listener and detector are set up on every `onCreate`, both
                                // with the value 3.
                                tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, 3));
                                orderViewModel.order.observe(this, new OrderFailureHandler(InsertOrderActivity.this, 1));
                                gestureDetector = new GestureDetector(this, new SwipeTabListener(InsertOrderActivity.this, 3));
                                orderViewModel.warehouses.observe(this, new OrderFailureHandler(InsertOrderActivity.this, 8));
                                // Stays empty when the intent has no settings or they fail to
                                // parse, in which case all defaults below apply.
                                JSONArray scannerSettings = new JSONArray();
                                try {
                                    String extraData = getIntent().getStringExtra("OpenScreenAPISettings");
                                    if (extraData != null) {
                                        JSONObject retrievedObj = new JSONObject(extraData);
                                        scannerSettings = retrievedObj.getJSONArray("Instellingen");
                                    }
                                } catch (JSONException e) { Timber.e("Error in setting scanner settings"); }
                                // Collect the settings as key/value pairs
                                JSONObject settings = new JSONObject();
                                // Each entry is expected to be an object with exactly "Key" and
                                // "Value". For example, {"Key":"LaagstePrijs","Value":false}
                                // stores false. A value that can't be read as a boolean throws, so
                                // that entry is skipped.
                                for (int i = 0; i < scannerSettings.length(); i++) {
                                    try {
                                        JSONObject setting = scannerSettings.getJSONObject(i);
                                        // A malformed entry is kept under its key with an empty
                                        // string, so later `getBoolean` or `getJSONObject` reads
                                        // of that key throw.
                                        if (setting.isNull("Key") || setting.isNull("Value") || setting.length() != 2)
                                            settings.put(setting.getString("Key"), "");
                                        else if (setting.getString("Key").equals("StandaardDebiteur")) {
                                            settings.put(setting.getString("Key"), setting.getJSONObject("Value"));
                                        } else {
                                            settings.put(setting.getString("Key"), setting.getBoolean("Value"));
                                        }
                                    } catch (JSONException e) {
                                        Timber.e(e);
                                    }
                                }
                                // A default debtor with a non-empty number is copied in and marks
                                // `debtorSelected` true. Otherwise an empty `Debtor` is set
                                // without that flag. If the stored value is not an object, the
                                // exception leaves the debtor unset.
                                Debtor defaultDebtor = new Debtor();
                                try {
                                    //Set standard debtor
                                    if (settings.has("StandaardDebiteur") && (!settings.isNull("StandaardDebiteur"))
                                            && (!settings.getJSONObject("StandaardDebiteur").getString("Nummer").equals(""))) {
                                        JSONObject standardDebtorData = settings.getJSONObject("StandaardDebiteur");
                                        defaultDebtor.setNumber(standardDebtorData.getString("Nummer"));
                                        defaultDebtor.setName(standardDebtorData.getString("Naam"));
                                        defaultDebtor.setBuyerOrganisation(standardDebtorData.getString("Inkooporganisatie"));
                                        defaultDebtor.setPricelist(standardDebtorData.getString("Prijslijst"));
                                        defaultDebtor.setPricelistBuyerOrganisation(standardDebtorData.getString("PrijslijstInkooporganisatie"));
                                        // A null bid rate becomes 1; `addArticleFromJson`
                                        // multiplies list prices by this value.
                                        if (standardDebtorData.isNull("Biedkoers"))
                                            defaultDebtor.setBidRate(1);
                                        else
                                            defaultDebtor.setBidRate(standardDebtorData.getDouble("Biedkoers"));
                                        defaultDebtor.setBuyerOrganisation(standardDebtorData.getString("Inkooporganisatie"));
                                        defaultDebtor.setDiscount(standardDebtorData.getDouble("Korting"));
                                        defaultDebtor.setBuyerOrganisationDiscount(standardDebtorData.getDouble("InkooporganisatieKorting"));
                                        // A null or empty value becomes "J".
                                        if (standardDebtorData.isNull("BTWBerekenen") || standardDebtorData.getString("BTWBerekenen").equals(""))
                                            defaultDebtor.setCalculateVat("J");
                                        else
                                            defaultDebtor.setCalculateVat(standardDebtorData.getString("BTWBerekenen"));
                                        defaultDebtor.setValuta(standardDebtorData.getString("Valuta"));

                                        ArrayList priceAgreementsList = new ArrayList<>();
                                        // An absent or null agreements array leaves the debtor
                                        // with an empty list.
                                        if (standardDebtorData.has("Prijsafspraken") && (!standardDebtorData.isNull("Prijsafspraken"))) {
                                            priceAgreementsList = PriceAgreementHelper.parseAgreements(standardDebtorData.getJSONArray("Prijsafspraken"));
                                        }
                                        defaultDebtor.setPriceAgreements(priceAgreementsList);
                                        orderViewModel.debtor.setValue(defaultDebtor);
                                        orderViewModel.debtorSelected.setValue(true);
                                    } else {
                                        orderViewModel.debtor.setValue(defaultDebtor);
                                    }
                                } catch (JSONException e) {
                                    Timber.e("Error in setting debtor");
                                }

                                //Set allow discount, lowest price and debtor discount as order discount
                                try {
                                    // Defaults are false for allowing a discount, true for lowest
                                    // price and false for debtor discount as order discount. An
                                    // exception here skips the settings after it.
                                    if (settings.has("MagKortingGeven") && (!settings.isNull("MagKortingGeven"))) {
                                        orderViewModel.allowDiscount.setValue(settings.getBoolean("MagKortingGeven"));
                                    } else {
                                        orderViewModel.allowDiscount.setValue(false);
                                    }
                                    if (settings.has("LaagstePrijs") && (!settings.isNull("LaagstePrijs"))) {
                                        orderViewModel.lowestPrice.setValue(settings.getBoolean("LaagstePrijs"));
                                    } else {
                                        orderViewModel.lowestPrice.setValue(true);
                                    }
                                    if (settings.has("DebKortIsOrdKort") && (!settings.isNull("DebKortIsOrdKort"))) {
                                        orderViewModel.debtorDiscountIsOrderDiscount.setValue(settings.getBoolean("DebKortIsOrdKort"));
                                    } else {
                                        orderViewModel.debtorDiscountIsOrderDiscount.setValue(false);
                                    }
                                } catch (JSONException e) {
                                    Timber.e("Error in setting scanner settings");
                                }
                                // Success path; reaching the `throw` below means one required view
                                // was missing.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // The message names the resource of the first missing view, for example the tab layout if
        // only that one is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    /**
     * Inflate the menu for this activity
     *
     * @param menu The menu that should be inflated
     * @return Whether the menu was properly loaded or not
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be displayed.
        getMenuInflater().inflate(R.menu.order_options_menu, menu);
        return true;
    }
    /**
     * Switches to the next screen state when the enter key is released.
     *
     * @param keyCode The key code to handle
     * @param event   The key event to handle
     * @return Flag if the action is handled
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter moves through the tabs in the order 0→1, 1→2, 2→3 and 3→1. Any state other than 0,
        // 1 or 3 goes to tab 3.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (screenState == 0 || screenState == 3) {
                orderViewModel.showTab(1);
            } else if (screenState == 1) {
                orderViewModel.showTab(2);
            } else {
                orderViewModel.showTab(3);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Handles the save action of the options menu.
     *
     * @param item The menu item selected
     * @return Whether handled or not
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the save item is handled here; other items go to the superclass.
        if (itemId == R.id.menu_save) {
            // An existing order with no lines, or a new order with lines, only shows an
            // informational dialog. A new order without lines does nothing beyond returning true.
            if (isExistingOrder && articles.isEmpty()) {
                DialogHelper.showDialog(
                        true,
                        this,
                        R.string.no_article_for_return_dialog_title,
                        R.string.no_article_for_return_dialog_text,
                        R.string.no_article_for_return_dialog_btn
                );
            } else if (!isExistingOrder && !articles.isEmpty()) {
                DialogHelper.showDialog(
                        true,
                        this,
                        R.string.retour_without_article_dialog_title,
                        R.string.retour_without_article_dialog_text,
                        R.string.retour_without_article_dialog_btn
                );
            } else if (isExistingOrder) {
                // Jump to every article that isn't checked yet
                boolean allChecked = true;
                // Each unchecked line is selected in turn, so the last unchecked line stays
                // selected on tab 2.
                for (int articleNr = 0; articleNr < ((ArrayList) orderViewModel.checkedArticles.getValue()).size(); articleNr++) {
                    if (!(Boolean) ((ArrayList) orderViewModel.checkedArticles.getValue()).get(articleNr)) {
                        allChecked = false;
                        orderViewModel.selectArticle(articleNr);
                        orderViewModel.showTab(2);
                    }
                }

                // When every line is checked, a two-button dialog is shown. Its button handlers
                // are `DialogClickListener` with 2 and `ActivityDialogClickListener` with 7.
                if (allChecked) {
                    DialogHelper.showDialog(
                            false,
                            this,
                            R.string.already_send_dialog_title,
                            R.string.already_send_dialog_text,
                            R.string.already_send_dialog_btn_cancel,
                            R.string.already_send_dialog_btn_save,
                            new DialogClickListener(this, 2),
                            new ActivityDialogClickListener(7)
                    );
                } else {
                    DialogHelper.showDialog(
                            true,
                            this,
                            R.string.in_delivery_check_dialog_title,
                            R.string.in_delivery_check_dialog_text,
                            R.string.in_delivery_check_dialog_btn
                    );
                }
            }
            // The save item is reported as handled in every branch, including the one that does
            // nothing.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
