/*
 * Runs a stock count screen: each scanned barcode is added to the counted amount of the matching
 * stock line, or, when there is no match, the article's stock for the current warehouse is fetched
 * from the API. Scans take one of three paths chosen by static ScannedArticle flags: an outer-box
 * request, an amount-per-box lookup, or direct processing followed by refreshStockForArticle. The
 * list and details fragments share one frame; the view model's currentTab, tab clicks, swipes and
 * the Enter key choose which is shown. onResume asks the API whether counting is shared. Sending
 * the count is only offered when every line's check flag is set.
 */
package nl.prinevel.barcodescanner.ui.stock.check;

import app.net.ApiClient;

import app.ui.base.BaseScanActivity;

import app.barcode.ActivityDialogClickListener;
import app.barcode.MultiCallback;

import app.ui.DialogClickListener;

import dialogs.DialogHelper;


import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import app.stock.check.CheckStockDialogListener;
import app.stock.check.CheckStockListener;
import app.stock.check.CheckStockRunnable;
import app.stock.check.CheckStockViewModel;

import app.ui.stock.CheckStockListFragment;
import app.ui.stock.CheckStockFormFragment;

import java.util.ArrayList;

import androidx.viewbinding.ViewBindings;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.services.api.implementations.ScannedArticleCallback;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.services.api.implementations.ArticleInfoCallback;
import nl.prinevel.barcodescanner.ui.BottomBar;

import app.ui3.MultiStateHolder;

import app.articles.SwipeTabListener;
import app.articles.TabSelectionListener;

import nl.prinevel.barcodescanner.databinding.CheckStockBinding;

public class CheckStockActivity extends BaseScanActivity {
    public static final int DEFAULT_CODE = 0;

    public CheckStockBinding binding;
    public AdministrationRepository warehouseRepository;
    public CheckStockViewModel viewModel;
    /**
     * While true, every menu item is swallowed; set when the send confirmation dialog opens.
     */
    public boolean busy = false;
    public int currentTab = 0;
    public CheckStockListFragment articlesTab;
    public CheckStockFormFragment detailsTab;
    public GestureDetector gestureDetector;

    public ArrayList<Stock> stockList;
    public ArrayList<Boolean> checkFlags;
    /**
     * Set in onCreate; while true, refreshStockForArticle skips the local match and always asks
     * the API.
     */
    public boolean initializing;

    @Override
    public final void onBarcodeScanned(String barcode) {
        // The box-barcode mode is tested first and wins over the amount-per-box mode when both are
        // set.
        if (ScannedArticle.usingOnBoxBarcode) {
            new MultiStateHolder(this, barcode)
                    .sendOmdoosRequest(new CheckStockRunnable(this, 1), new CheckStockListener(this, 8));
            return;
        }
        if (ScannedArticle.usingAmountPerBox) {
            ApiClient api = ApiClient.getInstance(this);
            // The raw barcode is appended to the path as is.
            String url = "AantalPerDoos/" + barcode;
            CheckStockListener onSuccess = new CheckStockListener(this, 9);
            CheckStockListener onError = new CheckStockListener(this, 10);
            api.executeGetObject(url, new ScannedArticleCallback(onSuccess, onError, 0));
            return;
        }
        // Direct path: processBarcode fills ScannedArticle's fields, which refreshStockForArticle
        // then reads.
        ScannedArticle.processBarcode(barcode);
        refreshStockForArticle();
    }

    /**
     * Adds ScannedArticle.amount to the first stock line whose barcode equals the scanned one and
     * selects that row; with no match, or while initializing, it requests the article's warehouse
     * stock instead.
     */
    public final void refreshStockForArticle() {
        if (!initializing) {
            for (int i = 0; i < stockList.size(); ++i) {
                final Stock stock = stockList.get(i);
                if (!stock.getBarcode().equals(ScannedArticle.articleBarcode)) continue;
                // Example: counted 3 and a scanned amount of 12 (say a full box) gives 15. Only
                // the first matching line is updated, because the method returns right after.
                stockList.get(i).setAmountCounted(stock.getAmountCounted() + ScannedArticle.amount);
                // Both positions point at the updated row; scannedPosition has its own observer
                // registered in onCreate.
                viewModel.selectedPosition.setValue(i);
                viewModel.scannedPosition.setValue(i);
                return;
            }
        }
        Warehouse warehouse = warehouseRepository.getWarehouse();
        // Without a stored warehouse the scan ends here, with no request and no message.
        if (warehouse == null) return;
        final String warehouseName = warehouse.getName();
        final String inputBarcode = ScannedArticle.articleBarcode;
        ApiClient api = ApiClient.getInstance(this);
        // Example: warehouse "Main" and barcode "8712345" give "ArtikelVoorraad/Main/8712345"; the
        // result goes to the listeners with codes 6 and 7.
        String url = "ArtikelVoorraad/" + warehouseName + "/" + inputBarcode;
        CheckStockListener onSuccess = new CheckStockListener(this, 6);
        CheckStockListener onError = new CheckStockListener(this, 7);
        api.executeGetObject(url, new ArticleInfoCallback(onSuccess, onError, 0));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The detector sees every touch before normal dispatch, so swipes still switch tabs when a
        // child view handles the touch. Its result is ignored, so no touch is swallowed. It is
        // null until the end of onCreate.
        GestureDetector detector = gestureDetector;
        if (detector != null) {
            detector.onTouchEvent(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_checkstock, null, false);
        // Id of the first required view that is missing from the layout
        int missingId = R.id.bottomNavigationView;
        // Same pattern as the other lookups: missingId tracks the view being checked, so the
        // exception below names the first one missing.
        if ((BottomBar) ViewBindings.findChildViewById(view, R.id.bottomNavigationView) != null) {
            missingId = R.id.mainframelayout;
            if ((FrameLayout) ViewBindings.findChildViewById(view, R.id.mainframelayout) != null) {
                missingId = R.id.checkStockToolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.checkStockToolbar);
                if (toolbar != null) {
                    missingId = R.id.progress_spinner;
                    if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_spinner) != null) {
                        missingId = R.id.tabLayout;
                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.tabLayout);
                        if (tabLayout != null) {
                            ConstraintLayout root = (ConstraintLayout) view;
                            // The binding keeps the toolbar and tab layout found here for use in
                            // the rest of setup.
                            binding = new CheckStockBinding(root, toolbar, tabLayout);
                            setContentView(root);

                            initializing = true;
                            warehouseRepository = new AdministrationRepository(getApplicationContext());
                            viewModel = new ViewModelProvider(this).get(CheckStockViewModel.class);
                            // Observers are added before the fragments exist; codes 11, 1 and 2
                            // tell the listeners apart.
                            viewModel.scannedPosition.observe(this, new CheckStockListener(this, 11));
                            viewModel.getScannedStocks().observe(this, new CheckStockListener(this, 1));
                            viewModel.getCountedFlags().observe(this, new CheckStockListener(this, 2));

                            setSupportActionBar(binding.toolbar);
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                            final FragmentManager fm = getSupportFragmentManager();
                            // Fragments are looked up by tag first, so after the activity is
                            // recreated the ones already in the frame are reused and no duplicates
                            // are added.
                            articlesTab = (CheckStockListFragment) fm.findFragmentByTag("tab_articles");
                            detailsTab = (CheckStockFormFragment) fm.findFragmentByTag("tab_details");
                            FragmentTransaction transaction = fm.beginTransaction();
                            if (articlesTab == null) {
                                transaction.add(R.id.mainframelayout, articlesTab = new CheckStockListFragment(), "tab_articles");
                            }
                            if (detailsTab == null) {
                                transaction.add(R.id.mainframelayout, detailsTab = new CheckStockFormFragment(), "tab_details");
                            }
                            // The list tab is shown and the details tab hidden when the
                            // transaction commits.
                            transaction.show(articlesTab);
                            transaction.hide(detailsTab);
                            transaction.commit();

                            TabLayout tabs = binding.tabLayout;
                            // Tabs are added only when the layout has none, so the pair is never
                            // doubled.
                            if (tabs.getTabCount() == 0) {
                                TabLayout.Tab articlesTabItem = tabs.newTab();
                                articlesTabItem.setText(getResources().getString(R.string.tabArticles));
                                tabs.addTab(articlesTabItem);
                                TabLayout.Tab detailsTabItem = tabs.newTab();
                                detailsTabItem.setText(getResources().getString(R.string.tabDetails));
                                tabs.addTab(detailsTabItem);
                            }
                            tabs.addOnTabSelectedListener(new TabSelectionListener(this, 5));

                            // Observed only after the fragments and tabs exist, so a tab change
                            // delivered at once has both ready.
                            viewModel.currentTab.observe(this, new CheckStockListener(this, 3));

                            gestureDetector = new GestureDetector(this, new SwipeTabListener(this, 5));
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        ApiClient api = ApiClient.getInstance(this);
        // The answer goes to the listener with code 0; failures go to the shared callback with
        // code 8. It is asked again on every resume.
        CheckStockListener onResult = new CheckStockListener(this, 0);
        MultiCallback onError = new MultiCallback(8);
        api.executeGetObject("IsGezamelijkVoorraadInventariseren",
                new ApiResponseDispatcher(onResult, 16, onError));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returns true so a pending dialog cannot be opened twice.
        if (busy) return true;
        switch (item.getItemId()) {
            case R.id.actionscan:
                // With an empty list the item is consumed and nothing happens.
                if (!stockList.isEmpty()) {
                    DialogHelper.showDialog(Boolean.FALSE, this, R.string.alertCloseScanTitle,
                            R.string.alertCloseScanText, R.string.alertScanTitle,
                            R.string.alertScanTextCount, new CheckStockDialogListener(this, 0),
                            new ActivityDialogClickListener(10));
                }
                return true;
            case R.id.actionsendpresent:
                // Send needs at least one line and no false flag; busy is set before the dialog
                // opens.
                if (!stockList.isEmpty() && !checkFlags.contains(Boolean.FALSE)) {
                    busy = true;
                    DialogHelper.showDialog(Boolean.FALSE, this, R.string.alertCloseInventoryTitle,
                            R.string.alertCloseInventoryText, R.string.alertCloseDialogTitle,
                            R.string.alertCloseDialogText, new DialogClickListener(this, 3),
                            new CheckStockDialogListener(this, 1));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter switches to the other tab
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Example: currentTab 0 asks for tab 1; any other value asks for tab 0.
            viewModel.showTab(currentTab == 0 ? 1 : 0);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_checkstock, menu);
        // Unlike the debtor screen this returns the superclass result instead of a fixed true.
        return super.onCreateOptionsMenu(menu);
    }
}
