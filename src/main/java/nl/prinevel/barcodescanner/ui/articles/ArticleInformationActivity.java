package nl.prinevel.barcodescanner.ui.articles;

import app.ui.DispatchRunnable;

import app.ui.base.BaseScanActivity;

import app.articles.ArticleViewModel;
import app.articles.ArticleInfoCallback;
import app.articles.TabSelectionListener;
import app.articles.SwipeTabListener;

import app.stock.ui.ArticleGeneralFragment;
import app.stock.ui.ArticleWarehousesFragment;
import app.stock.ui.WarehouseStockFragment;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import nl.prinevel.barcodescanner.databinding.ActivityArticleInformationBinding;

import androidx.lifecycle.ViewModelProvider;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.ui.BottomBar;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;

import app.net.ApiClient;
import app.ui3.MultiStateHolder;
import androidx.viewbinding.ViewBindings;

/**
 * Article information screen. It has three tabs: article (0), warehouses (1) and stock (2). Each
 * tab is a fragment in one shared container, and viewModel.tabIndex decides which one is active.
 */
public class ArticleInformationActivity extends BaseScanActivity {

    public static final int DEFAULT_STATE;

    // Binding voor ViewBinding
    public ActivityArticleInformationBinding binding;

    // Tab fragmenten
    public ArticleGeneralFragment articleTab;
    public ArticleWarehousesFragment warehousesTab;
    public WarehouseStockFragment stockTab;
    public ArticleViewModel viewModel;
    public GestureDetector gestureDetector;
    public int currentTabIndex = 0;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Wordt aangeroepen wanneer een barcode wordt gescand.
     */
    @Override
    public final void onBarcodeScanned(String barcode) {
        // In on-box barcode mode the scan goes to sendOmdoosRequest, not to the article lookup,
        // and the active tab is left unchanged.
        if (ScannedArticle.usingOnBoxBarcode) {
            MultiStateHolder onBoxLookup = new MultiStateHolder(this, barcode);
            onBoxLookup.sendOmdoosRequest(
                    new DispatchRunnable(1, this),
                    new ArticleInfoCallback(this, 2)
            );
        }
        else {
            ScannedArticle.processBarcode(barcode);
            loadArticle(ScannedArticle.articleBarcode, true);

            viewModel.setTab(0); //Artikel Tab activeren.
        }
    }
    /**
     * Laadt artikelinformatie via barcode of handmatig ingevoerde code.
     */
    public final void loadArticle(String articleCode, boolean isBarcode) {
        hideKeyboardFromFocus();

        // The warehouse comes from the "Administration" preferences under the key "warehouse".
        // When Warehouse.fromJson yields null, no request is sent at all.
        Warehouse warehouse = Warehouse.fromJson(getApplicationContext().getApplicationContext()
                .getSharedPreferences("Administration", MODE_PRIVATE)
                .getString("warehouse", ""));

        if (warehouse == null) {
            return; // Geen magazijn geselecteerd
        }

        // Scanned codes are appended as they are under "ArtikelInfo/". Typed codes are trimmed
        // and URL-encoded under "ArtikelInfo2/". For example, " 123 " becomes
        // "ArtikelInfo2/123".
        String endpoint = isBarcode
                ? "ArtikelInfo/" + articleCode
                : "ArtikelInfo2/" + android.net.Uri.encode(articleCode.trim());

        // Voer een verzoek uit naar de API met callbacks voor het resultaat
        ApiClient.getInstance(this).executeGetObject(
                endpoint,
                new ApiResponseDispatcher(
                        new ArticleInfoCallback(this, 0),
                        2,
                        new ArticleInfoCallback(this, 1)
                )
        );
    }

    /**
     * Zoekt artikel op via handmatige invoer van de gebruiker.
     */
    public final void searchArticle() {
        // viewModel.articleCode holds the typed code. A null value is replaced by an empty string
        // before the cast and isEmpty, so this check never sees null. An empty code only shows a
        // toast.
        MutableLiveData tempArticleCode = viewModel.articleCode;
        if (tempArticleCode.getValue() == null) {
            tempArticleCode.setValue("");
        }
        if (!((String) tempArticleCode.getValue()).isEmpty()) {
            loadingOverlay.show();

            tempArticleCode = viewModel.articleCode;
            if (tempArticleCode.getValue() == null) {
                tempArticleCode.setValue("");
            }
            loadArticle((String) tempArticleCode.getValue(), false);
        } else {
            Toast.makeText(this, "Vul een artikelcode in.", Toast.LENGTH_SHORT).show();
        }
    }

    // Wordt aangeroepen voordat een gebeurtenis (zoals aanraken van het scherm) de activiteit bereikt
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // gestureDetector is null until the end of onCreate. Until then, touches only go to super.
        // The detector's result is ignored, so a swipe never consumes the event.
        GestureDetector detector = gestureDetector;
        if (detector != null) {
            detector.onTouchEvent(event); // Verstuur event naar gestureDetector
        }
        return super.dispatchTouchEvent(event); // Blijf op de standaard manier verwerken
    }

    /**
     * Initialiseert de activiteit.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bind de layout; elke verplichte view moet aanwezig zijn
        View root = getLayoutInflater().inflate(R.layout.activity_article_information, null, false);
        // missingViewId always holds the id currently being checked. If a lookup fails, the
        // exception below names the first required view that is absent. onCreate only returns
        // normally after all six views are found.
        int missingViewId = R.id.appBarLayout;
        if ((AppBarLayout) ViewBindings.findChildViewById(root, R.id.appBarLayout) != null) {
            missingViewId = R.id.fragment_container;
            if ((FrameLayout) ViewBindings.findChildViewById(root, R.id.fragment_container) != null) {
                missingViewId = R.id.article_information_toolbar;
                Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.article_information_toolbar);
                if (toolbar != null) {
                    missingViewId = R.id.navigation;
                    if ((BottomBar) ViewBindings.findChildViewById(root, R.id.navigation) != null) {
                        missingViewId = R.id.loading;
                        if ((ProgressBar) ViewBindings.findChildViewById(root, R.id.loading) != null) {
                            missingViewId = R.id.tabLayout;
                            TabLayout foundTabLayout = ViewBindings.findChildViewById(root, R.id.tabLayout);
                            if (foundTabLayout != null) {
                                // The layout root must be a ConstraintLayout, or this cast throws.
                                ConstraintLayout rootLayout = (ConstraintLayout) root;
                                binding = new ActivityArticleInformationBinding(rootLayout, toolbar, foundTabLayout);
                                setContentView(rootLayout);

                                // Koppel ViewModel en view
                                viewModel = new ViewModelProvider(this).get(ArticleViewModel.class);

                                // Stel toolbar in
                                setSupportActionBar(binding.toolbar);
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                                // Haal fragment manager op
                                FragmentManager fragmentManager = getSupportFragmentManager();

                                // Zoek bestaande tab-fragmenten via tag
                                articleTab = (ArticleGeneralFragment) fragmentManager.findFragmentByTag("tab_article");
                                warehousesTab = (ArticleWarehousesFragment) fragmentManager.findFragmentByTag("tab_warehouses");
                                stockTab = (WarehouseStockFragment) fragmentManager.findFragmentByTag("tab_stock");

                                // Start een fragment transactie
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                                // Voeg het artikel-tabblad toe als het nog niet bestaat
                                if (articleTab == null) {
                                    articleTab = new ArticleGeneralFragment();
                                    fragmentTransaction.add(R.id.fragment_container, articleTab, "tab_article");
                                }

                                // Voeg het warehouses-tabblad toe als het nog niet bestaat
                                if (warehousesTab == null) {
                                    warehousesTab = new ArticleWarehousesFragment();
                                    fragmentTransaction.add(R.id.fragment_container, warehousesTab, "tab_warehouses");
                                }

                                // Voeg het stock-tabblad toe als het nog niet bestaat
                                if (stockTab == null) {
                                    stockTab = new WarehouseStockFragment();
                                    fragmentTransaction.add(R.id.fragment_container, stockTab, "tab_stock");
                                }

                                // Toon het artikel-tabblad en verberg de andere tabbladen
                                fragmentTransaction.show(articleTab);
                                fragmentTransaction.hide(warehousesTab);
                                fragmentTransaction.hide(stockTab);

                                // Bevestig fragment transacties
                                fragmentTransaction.commit();

                                // Voeg tabs toe als deze nog niet zijn toegevoegd
                                TabLayout.Tab tab;

                                TabLayout tabLayout = binding.tabLayout;
                                // Tabs are added only when the layout has none. The order of
                                // adding fixes indexes 0, 1 and 2, which setTab and onKeyUp rely
                                // on.
                                if (tabLayout.getTabCount() == 0) {
                                    tab = tabLayout.newTab();
                                    tab.setText(getResources().getString(R.string.tab_article));

                                    tabLayout.addTab(tab);

                                    tab = tabLayout.newTab();
                                    tab.setText(getResources().getString(R.string.tab_warehouses));

                                    tabLayout.addTab(tab);

                                    tab = tabLayout.newTab();
                                    tab.setText(getResources().getString(R.string.tab_stock));

                                    tabLayout.addTab(tab);
                                }
                                // Stel listener in voor tabwissel
                                tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, 0));

                                // Observeer de actieve tab in ViewModel om UI bij te werken indien nodig
                                viewModel.tabIndex.observe(this, new ArticleInfoCallback(this, 3));

                                // Created last, so touches during setup are not checked for
                                // swipes.
                                gestureDetector = new GestureDetector(this, new SwipeTabListener(this, 0));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing from the inflated layout.
        String resourceName = root.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Wordt aangeroepen wanneer het opties menu voor het eerst wordt
     * aangemaakt en plaatst de menu items in de toolbar.
     *
     * @param menu Het opties menu in welke items geplaatst zijn.
     *
     * @return Geef true terug om het menu weer te geven; als je
     * false waarde opgeeft zal het menu niet worden weergegeven.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_article_information, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Indien het menu item met het pictogram barcode wordt aangeklikt.
     *
     * @param item Het item op het menu dat geselecteerd is.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            searchArticle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Verwerk toetsaanslagen
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter switches only between warehouses (1) and stock (2). On the article tab it does
        // nothing, but it is still consumed, so super never receives Enter.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Switch tussen Warehouse en Stock tabs bij Enter
            if (currentTabIndex == 1) {
                // Ga van Warehouse naar Stock
                viewModel.setTab(2);
            } else if (currentTabIndex == 2) {
                // Ga van Stock naar Warehouse
                viewModel.setTab(1);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
