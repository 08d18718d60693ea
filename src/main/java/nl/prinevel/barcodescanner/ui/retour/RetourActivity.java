package nl.prinevel.barcodescanner.ui.retour;

import helpers.ApiHelper;

import app.ui.base.BaseScanActivity;

import menustate.ScanStateViewModel;

import U0.g_2;

import a0.Q_2;
import a0.a_2;

import app.retour.MenuItemObserver;
import app.retour.RetourDialogListener;
import app.retour.RetourMenuListener;
import app.retour.RetourObserver;
import app.retour.RetourViewModel;

import app.articles.ResultDispatcher;
import app.articles.SwipeTabListener;

import app.net.ApiClient;

import app.pricing.PriceAgreementHelper;

import app.scan.ArticlesFragment;
import app.scan.ScanArticleFragment;
import app.scan.ScanCreditorFragment;

import app.stock.ui.InputTextWatcher;

import navigation.BackPressedCallback;

import dialogs.DialogHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.z_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.datepicker.d;
import com.google.android.material.tabs.TabLayout;

import nl.prinevel.barcodescanner.ui.BottomBar;

import timber.log.Timber;

/**
 * Return screen whose search, detail and list fragments share one container, switched by three
 * tabs.
 */
public class RetourActivity extends BaseScanActivity {
    public static final int UNUSED_FLAG = 0;
    public ApiHelper apiHelper;
    public d binding;
    public int currentTab = 0;
    public GestureDetector gestureDetector;
    public boolean hasPendingChanges;
    public int listCount = 0;
    public ArticlesFragment listFragment;
    public ScanStateViewModel menuViewModel;
    public ScanArticleFragment detailFragment;
    public ScanCreditorFragment searchFragment;
    public RetourViewModel retourViewModel;

    @Override
    public final void onBarcodeScanned(String barcode) {
        // previousSearchValue is updated only when the current search value is not null; the
        // barcode then becomes the search value.
        RetourViewModel viewModel = this.retourViewModel;
        z_2 searchLive = viewModel.searchValue;
        if (searchLive.d() != null) {
            String currentValue = (String) searchLive.d();
            viewModel.previousSearchValue.f(currentValue);
        }
        searchLive.f(barcode);
    }

    /**
     * Fragments still registered under the three tags go through a first transaction that is
     * committed before new fragments are added under the same tags.
     */
    public final void setupTabs() {
        Q_2 fm = p();
        a0.z_2 existingSearch = fm.D("tab_search");
        a0.z_2 existingDetail = fm.D("tab_detail");
        a0.z_2 existingList = fm.D("tab_list");
        a_2 ft = new a_2(fm);
        if (existingSearch != null) {
            ft.i(existingSearch);
        }
        if (existingDetail != null) {
            ft.i(existingDetail);
        }
        if (existingList != null) {
            ft.i(existingList);
        }
        ft.e();
        this.searchFragment = new ScanCreditorFragment();
        this.detailFragment = new ScanArticleFragment();
        this.listFragment = new ArticlesFragment();
        a_2 ft2 = new a_2(fm);
        ft2.f(2131231411, this.searchFragment, "tab_search", 1);
        ft2.f(2131231411, this.detailFragment, "tab_detail", 1);
        ft2.f(2131231411, this.listFragment, "tab_list", 1);
        // The search fragment gets the same treatment as the selected tab in selectTab with index
        // 0.
        ft2.j(this.searchFragment);
        ft2.h(this.detailFragment);
        ft2.h(this.listFragment);
        ft2.e();
        int tabCount = ((TabLayout) this.binding.e).getTabCount();
        String listTitle = "Lijst";
        // Tabs are created only on the first call; later calls only refresh the list title. For
        // example, listCount 3 gives "Lijst: 3", and 0 or less gives "Lijst".
        if (tabCount == 0) {
            TabLayout tabLayout = (TabLayout) this.binding.e;
            g_2 tab1 = tabLayout.h();
            tab1.c("Zoeken");
            tabLayout.b(tab1);
            TabLayout tabLayout2 = (TabLayout) this.binding.e;
            g_2 tab2 = tabLayout2.h();
            tab2.c("Details");
            tabLayout2.b(tab2);
            TabLayout tabLayout3 = (TabLayout) this.binding.e;
            g_2 tab3 = tabLayout3.h();
            tab3.c(this.listCount > 0 ? "Lijst: " + this.listCount : listTitle);
            tabLayout3.b(tab3);
        } else {
            g_2 listTab = ((TabLayout) this.binding.e).g(2);
            if (listTab != null) {
                listTab.c(this.listCount > 0 ? "Lijst: " + this.listCount : listTitle);
            }
        }
        ((TabLayout) this.binding.e).a(new ResultDispatcher(this, 4));
        this.gestureDetector = new GestureDetector(this, new SwipeTabListener(this, 4));
    }

    public final void selectTab(int index) {
        // Ignored until setupTabs has created all three fragments, and for indexes outside 0 to 2.
        if (this.searchFragment == null || this.detailFragment == null || this.listFragment == null || index < 0 || index > 2) {
            return;
        }
        this.currentTab = index;
        g_2 tab = ((TabLayout) this.binding.e).g(index);
        if (tab != null && !tab.a()) {
            tab.b();
        }
        Q_2 fm = p();
        a_2 ft = new a_2(fm);
        if (index == 0) {
            ft.j(this.searchFragment);
            ft.h(this.detailFragment);
            ft.h(this.listFragment);
        } else if (index == 1) {
            ft.h(this.searchFragment);
            ft.j(this.detailFragment);
            ft.h(this.listFragment);
        } else {
            ft.h(this.searchFragment);
            ft.h(this.detailFragment);
            ft.j(this.listFragment);
        }
        ft.d(true);
    }

    public final void handleBackNavigation() {
        z_2 countLive = this.retourViewModel.articleCount;
        // Does nothing when articleCount is null; a null count value counts as 0.
        if (countLive != null) {
            // Ask for confirmation while articles are still on the list
            if ((countLive.d() == null ? 0 : ((Integer) countLive.d()).intValue()) > 0) {
                DialogHelper.playTone(this, 25);
                B1.a_2 alertBuilder = new B1.a_2(this);
                alertBuilder.e(2131755499);
                g.b_2 alertParams = (g.b_2) alertBuilder.g_3;
                alertParams.f = alertParams.a.getText(2131755500);
                alertBuilder.d(2131755119, new RetourDialogListener(this, 0));
                alertBuilder.c(2131755118, null);
                alertBuilder.b().show();
                return;
            }
            // With no articles, pending changes reset the view model instead of closing the
            // screen.
            if (this.hasPendingChanges) {
                this.retourViewModel.reset();
            } else {
                finish();
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches go to the gesture detector first, but the result of super is always returned, so
        // the detector never consumes an event.
        GestureDetector gestureDetector = this.gestureDetector;
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disabled during setup and enabled only once views, observers and the initial request are
        // in place; a missing view throws before it is enabled.
        this.barcodeScanner.disable();
        View viewInflate = getLayoutInflater().inflate(2131427373, null, false);
        ConstraintLayout binding = (ConstraintLayout) viewInflate;
        // Always holds the ID of the view being looked up, so the exception names the first
        // missing one.
        int missingId = 2131230810;
        if (((AppBarLayout) PriceAgreementHelper.findChildViewById(viewInflate, 2131230810)) != null) {
            missingId = 2131230867;
            if (((BottomBar) PriceAgreementHelper.findChildViewById(viewInflate, 2131230867)) != null) {
                missingId = 2131231054;
                LinearLayout containerView = (LinearLayout) PriceAgreementHelper.findChildViewById(viewInflate, 2131231054);
                if (containerView != null) {
                    missingId = 2131231397;
                    RecyclerView listView = (RecyclerView) PriceAgreementHelper.findChildViewById(viewInflate, 2131231397);
                    if (listView != null) {
                        missingId = 2131231411;
                        FrameLayout container = (FrameLayout) PriceAgreementHelper.findChildViewById(viewInflate, 2131231411);
                        if (container != null) {
                            missingId = 2131231412;
                            TabLayout tabLayout = (TabLayout) PriceAgreementHelper.findChildViewById(viewInflate, 2131231412);
                            if (tabLayout != null) {
                                missingId = 2131231413;
                                Toolbar toolbar = (Toolbar) PriceAgreementHelper.findChildViewById(viewInflate, 2131231413);
                                if (toolbar != null) {
                                    missingId = 2131231443;
                                    EditText editText = (EditText) PriceAgreementHelper.findChildViewById(viewInflate, 2131231443);
                                    if (editText != null) {
                                        missingId = 2131231444;
                                        LinearLayout txtSearchLayout = (LinearLayout) PriceAgreementHelper.findChildViewById(viewInflate, 2131231444);
                                        if (txtSearchLayout != null) {
                                            missingId = 2131231531;
                                            if (((TextView) PriceAgreementHelper.findChildViewById(viewInflate, 2131231531)) != null) {
                                                missingId = 2131231577;
                                                if (((TextView) PriceAgreementHelper.findChildViewById(viewInflate, 2131231577)) != null) {
                                                    this.binding = new d(binding, binding, containerView, listView, container, tabLayout, toolbar, editText, txtSearchLayout);
                                                    setContentView(binding);
                                                    x((Toolbar) this.binding.f);
                                                    o().Y(true);
                                                    this.retourViewModel = (RetourViewModel) new ApiHelper(this).get(RetourViewModel.class);
                                                    this.menuViewModel = (ScanStateViewModel) new ApiHelper(this).get(ScanStateViewModel.class);
                                                    this.apiHelper = new ApiHelper((Context) this);
                                                    this.retourViewModel.searchResults.e(this, new RetourObserver(this, 0));
                                                    EditText editText2 = (EditText) this.binding.g;
                                                    // Plain text input without suggestions
                                                    editText2.setInputType(524289);
                                                    editText2.addTextChangedListener(new InputTextWatcher(3, this));
                                                    RetourViewModel retourViewModel = this.retourViewModel;
                                                    retourViewModel.selectedArticle.e(this, new RetourObserver(this, 6));
                                                    this.retourViewModel.articleCount.e(this, new RetourObserver(this, 8));
                                                    this.retourViewModel.searchValue.e(this, new RetourObserver(this, 9));
                                                    // Must run after binding is assigned, since it reads
                                                    // the tab layout from it. listCount is still 0 here,
                                                    // so the list tab reads "Lijst".
                                                    setupTabs();
                                                    this.retourViewModel.articleCount.e(this, new RetourObserver(this, 10));
                                                    ApiHelper helper = this.apiHelper;
                                                    RetourObserver responseHandler = new RetourObserver(this, 11);
                                                    RetourObserver errorHandler = new RetourObserver(this, 12);
                                                    nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher apiResponseDispatcher = new nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher(responseHandler, 18, errorHandler);
                                                    ((ApiClient) helper.apiClient).executeGetObject("OpenRetourLeverancier/", apiResponseDispatcher);
                                                    BackPressedCallback backPressedCallback = new BackPressedCallback(this, 2);
                                                    j().a(this, backPressedCallback);
                                                    this.barcodeScanner.enable();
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
        // Reached when any required view is absent from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558404, menu);
        MenuItem settings = menu.findItem(2131231408);
        MenuItem debug = menu.findItem(2131231442);
        MenuItem help = menu.findItem(2131231429);
        help.setOnMenuItemClickListener(new RetourMenuListener(this));
        // Visibility and state of the debug, settings and help items follow menuViewModel; each
        // call to this method registers new observers.
        this.menuViewModel.debugItemVisible.e(this, new MenuItemObserver(1, debug));
        this.menuViewModel.debugItemState.e(this, new MenuItemObserver(2, debug));
        this.menuViewModel.settingsItemVisible.e(this, new MenuItemObserver(1, settings));
        this.menuViewModel.settingsItemState.e(this, new MenuItemObserver(2, settings));
        this.menuViewModel.helpItemVisible.e(this, new MenuItemObserver(1, help));
        this.menuViewModel.helpItemState.e(this, new MenuItemObserver(0, help));
        this.menuViewModel.debugEnabled.e(this, new RetourObserver(this, 1));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Timber.uprootAll removes every planted tree process-wide, not only those of this screen.
        Timber.uprootAll();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2131231442) {
            z_2 debugLive = this.menuViewModel.debugEnabled;
            // debugEnabled must hold a non-null Boolean, because it is unboxed here.
            Boolean toggled = Boolean.valueOf(!((Boolean) debugLive.d()).booleanValue());
            debugLive.f(toggled);
            return true;
        }
        // The toolbar home button uses the same back handling as a back press.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        handleBackNavigation();
        return true;
    }
}
