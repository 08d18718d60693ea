/*
 * Drives the retour scanning screen. onCreate checks and binds the layout's views by hand, gets
 * RetourViewModel and ScanStateViewModel, and attaches RetourObserver instances to the view
 * model's LiveData. It then sets up three fragment tabs and sends a GET to OpenRetourLeverancier/,
 * whose reply goes to two more observers. Scanned barcodes are written into the view model's
 * searchValue, and the observers react to that change. The toolbar home button runs
 * handleBackNavigation, which asks before leaving while items are counted as scanned. The options
 * menu items follow LiveData held in ScanStateViewModel.
 */
package nl.prinevel.barcodescanner.ui.retour;


import app.ui.base.BaseScanActivity;



import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.retour.MenuItemObserver;
import app.retour.RetourDialogListener;
import app.retour.RetourMenuListener;
import app.retour.RetourObserver;
import app.retour.RetourViewModel;

import app.articles.TabSelectionListener;
import app.articles.SwipeTabListener;


import androidx.viewbinding.ViewBindings;

import app.scan.ArticlesFragment;
import app.scan.ScanArticleFragment;
import app.scan.ScanCreditorFragment;

import app.stock.ui.InputTextWatcher;

import navigation.BackPressedCallback;

import dialogs.DialogHelper;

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
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.app.AlertDialog;
import nl.prinevel.barcodescanner.databinding.ActivityRetourBinding;
import com.google.android.material.tabs.TabLayout;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.ui.BottomBar;

import timber.log.Timber;

public class RetourActivity extends BaseScanActivity {
    public static final int UNUSED_FLAG = 0;
    public ApiHelper apiHelper;
    public ActivityRetourBinding binding;
    /**
     * Index of the shown tab: 0 search, 1 details, 2 list; selectTab is the method that changes
     * it.
     */
    public int currentTab = 0;
    /**
     * Created in setupTabs, so it is null until then and touches pass through unexamined.
     */
    public GestureDetector gestureDetector;
    /**
     * When set, going back with nothing scanned resets the view model instead of finishing.
     */
    public boolean hasPendingChanges;
    /**
     * Shown in the list tab's title when above zero.
     */
    public int listCount = 0;
    public ArticlesFragment listFragment;
    public ScanStateViewModel menuViewModel;
    public ScanArticleFragment detailFragment;
    public ScanCreditorFragment searchFragment;
    public RetourViewModel retourViewModel;

    @Override
    public final void onBarcodeScanned(String barcode) {
        // The current search is kept as previousSearchValue before the scan replaces it. For
        // example, search "A" followed by a scan of "B" leaves previous "A" and search "B"; with
        // no search yet, previousSearchValue is left unchanged.
        RetourViewModel viewModel = this.retourViewModel;
        MutableLiveData searchLive = viewModel.searchValue;
        if (searchLive.getValue() != null) {
            String currentValue = (String) searchLive.getValue();
            viewModel.previousSearchValue.setValue(currentValue);
        }
        searchLive.setValue(barcode);
    }

    public final void setupTabs() {
        // Fragments found under the three tags, such as those the fragment manager restores after
        // the activity is recreated, are removed first so each tag holds only the new instance.
        FragmentManager fm = getSupportFragmentManager();
        Fragment existingSearch = fm.findFragmentByTag("tab_search");
        Fragment existingDetail = fm.findFragmentByTag("tab_detail");
        Fragment existingList = fm.findFragmentByTag("tab_list");
        FragmentTransaction ft = fm.beginTransaction();
        if (existingSearch != null) {
            ft.remove(existingSearch);
        }
        if (existingDetail != null) {
            ft.remove(existingDetail);
        }
        if (existingList != null) {
            ft.remove(existingList);
        }
        // The removals go in their own transaction, committed before the new fragments are added
        // in a second one.
        ft.commit();
        this.searchFragment = new ScanCreditorFragment();
        this.detailFragment = new ScanArticleFragment();
        this.listFragment = new ArticlesFragment();
        // All three fragments share one container. Only the search fragment starts visible, and
        // selectTab later switches which one is shown.
        FragmentTransaction ft2 = fm.beginTransaction();
        ft2.add(R.id.retour_tab_container, this.searchFragment, "tab_search");
        ft2.add(R.id.retour_tab_container, this.detailFragment, "tab_detail");
        ft2.add(R.id.retour_tab_container, this.listFragment, "tab_list");
        ft2.show(this.searchFragment);
        ft2.hide(this.detailFragment);
        ft2.hide(this.listFragment);
        ft2.commit();
        int tabCount = this.binding.tabLayout.getTabCount();
        String listTitle = "Lijst";
        // Tabs are created only when the layout has none, so a second call keeps the existing tabs
        // and only refreshes the list title. For example, listCount 3 gives "Lijst: 3" and 0 gives
        // "Lijst".
        if (tabCount == 0) {
            TabLayout tabLayout = this.binding.tabLayout;
            TabLayout.Tab tab1 = tabLayout.newTab();
            tab1.setText("Zoeken");
            tabLayout.addTab(tab1);
            TabLayout tabLayout2 = this.binding.tabLayout;
            TabLayout.Tab tab2 = tabLayout2.newTab();
            tab2.setText("Details");
            tabLayout2.addTab(tab2);
            TabLayout tabLayout3 = this.binding.tabLayout;
            TabLayout.Tab tab3 = tabLayout3.newTab();
            tab3.setText(this.listCount > 0 ? "Lijst: " + this.listCount : listTitle);
            tabLayout3.addTab(tab3);
        } else {
            TabLayout.Tab listTab = this.binding.tabLayout.getTabAt(2);
            if (listTab != null) {
                listTab.setText(this.listCount > 0 ? "Lijst: " + this.listCount : listTitle);
            }
        }
        // Each call adds another tab selection listener and replaces the gesture detector, both
        // created with code 4.
        this.binding.tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, 4));
        this.gestureDetector = new GestureDetector(this, new SwipeTabListener(this, 4));
    }

    public final void selectTab(int index) {
        // Does nothing before setupTabs has made the fragments, or for an index outside 0 to 2.
        if (this.searchFragment == null || this.detailFragment == null || this.listFragment == null || index < 0 || index > 2) {
            return;
        }
        this.currentTab = index;
        TabLayout.Tab tab = this.binding.tabLayout.getTabAt(index);
        // Selecting the tab only when it is not already selected keeps the tab strip in step when
        // the index comes from code rather than a tap.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (index == 0) {
            ft.show(this.searchFragment);
            ft.hide(this.detailFragment);
            ft.hide(this.listFragment);
        } else if (index == 1) {
            ft.hide(this.searchFragment);
            ft.show(this.detailFragment);
            ft.hide(this.listFragment);
        } else {
            ft.hide(this.searchFragment);
            ft.hide(this.detailFragment);
            ft.show(this.listFragment);
        }
        // Allows the commit after the activity state is saved instead of throwing; the show and
        // hide change may then be lost when state is restored.
        ft.commitAllowingStateLoss();
    }

    public final void handleBackNavigation() {
        MutableLiveData countLive = this.retourViewModel.totalScanned;
        // Without a totalScanned LiveData nothing happens; a null value counts as zero.
        if (countLive != null) {
            // Ask for confirmation while articles are still on the list
            if ((countLive.getValue() == null ? 0 : ((Integer) countLive.getValue()).intValue()) > 0) {
                DialogHelper.playTone(this, 25);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(R.string.retour_process_title);
                alertBuilder.setMessage(R.string.retour_back_message);
                // Yes hands over to RetourDialogListener with code 0; no only closes the dialog.
                alertBuilder.setPositiveButton(R.string.all_yes, new RetourDialogListener(this, 0));
                alertBuilder.setNegativeButton(R.string.all_no, null);
                alertBuilder.create().show();
                return;
            }
            // With nothing scanned, pending changes reset the view model and the activity stays
            // open; otherwise it finishes.
            if (this.hasPendingChanges) {
                this.retourViewModel.reset();
            } else {
                finish();
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        GestureDetector gestureDetector = this.gestureDetector;
        // Every touch is fed to the gesture detector before normal dispatch. Its result is
        // ignored, so child views still receive the event.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading overlay is shown before inflation and hidden at the end of a successful
        // setup; a missing view throws while it is still shown.
        this.loadingOverlay.show();
        View root = getLayoutInflater().inflate(R.layout.activity_retour, null, false);
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        // Each check sets missingId before its lookup, so the exception at the end names the first
        // absent view. For example, a layout without search_input reaches the throw with missingId
        // set to search_input.
        int missingId = R.id.appBar;
        if (((AppBarLayout) ViewBindings.findChildViewById(root, R.id.appBar)) != null) {
            missingId = R.id.navigation;
            if (((BottomBar) ViewBindings.findChildViewById(root, R.id.navigation)) != null) {
                missingId = R.id.list_header;
                LinearLayout containerView = ViewBindings.findChildViewById(root, R.id.list_header);
                if (containerView != null) {
                    missingId = R.id.retour_creditor_list;
                    RecyclerView listView = ViewBindings.findChildViewById(root, R.id.retour_creditor_list);
                    if (listView != null) {
                        missingId = R.id.retour_tab_container;
                        FrameLayout container = ViewBindings.findChildViewById(root, R.id.retour_tab_container);
                        if (container != null) {
                            missingId = R.id.retour_tab_layout;
                            TabLayout tabLayout = ViewBindings.findChildViewById(root, R.id.retour_tab_layout);
                            if (tabLayout != null) {
                                missingId = R.id.retour_toolbar;
                                Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.retour_toolbar);
                                if (toolbar != null) {
                                    missingId = R.id.search_input;
                                    EditText editText = ViewBindings.findChildViewById(root, R.id.search_input);
                                    if (editText != null) {
                                        missingId = R.id.search_bar;
                                        LinearLayout txtSearchLayout = ViewBindings.findChildViewById(root, R.id.search_bar);
                                        if (txtSearchLayout != null) {
                                            missingId = R.id.amount_field;
                                            // amount_field, name_column, appBar and navigation are
                                            // only checked for presence and are not passed to the
                                            // binding.
                                            if ((ViewBindings.findChildViewById(root, R.id.amount_field)) != null) {
                                                missingId = R.id.name_column;
                                                if (((TextView) ViewBindings.findChildViewById(root, R.id.name_column)) != null) {
                                                    this.binding = new ActivityRetourBinding(rootLayout, rootLayout, containerView, listView, container, tabLayout, toolbar, editText, txtSearchLayout);
                                                    setContentView(rootLayout);
                                                    setSupportActionBar(this.binding.toolbar);
                                                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                    // Both view models come from a ViewModelProvider
                                                    // scoped to this activity, so they are kept across
                                                    // configuration changes.
                                                    this.retourViewModel = new ViewModelProvider(this).get(RetourViewModel.class);
                                                    this.menuViewModel = new ViewModelProvider(this).get(ScanStateViewModel.class);
                                                    this.apiHelper = new ApiHelper(this);
                                                    // The observer code picks what each RetourObserver
                                                    // does: 0 for articleCount, 6 for selectedCreditor,
                                                    // 8 and later 10 for totalScanned, and 9 for
                                                    // searchValue.
                                                    this.retourViewModel.articleCount.observe(this, new RetourObserver(this, 0));
                                                    EditText searchInput = this.binding.searchInput;
                                                    // Plain text input without suggestions
                                                    searchInput.setInputType(524289);
                                                    searchInput.addTextChangedListener(new InputTextWatcher(3, this));
                                                    RetourViewModel retourViewModel = this.retourViewModel;
                                                    retourViewModel.selectedCreditor.observe(this, new RetourObserver(this, 6));
                                                    this.retourViewModel.totalScanned.observe(this, new RetourObserver(this, 8));
                                                    this.retourViewModel.searchValue.observe(this, new RetourObserver(this, 9));
                                                    // setupTabs reads binding.tabLayout, so it must run
                                                    // after the binding is assigned.
                                                    setupTabs();
                                                    this.retourViewModel.totalScanned.observe(this, new RetourObserver(this, 10));
                                                    ApiHelper helper = this.apiHelper;
                                                    RetourObserver responseHandler = new RetourObserver(this, 11);
                                                    RetourObserver errorHandler = new RetourObserver(this, 12);
                                                    // The GET reply is routed through
                                                    // ApiResponseDispatcher with code 18 to the
                                                    // observers with codes 11 and 12.
                                                    nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher apiResponseDispatcher = new nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher(responseHandler, 18, errorHandler);
                                                    helper.apiClient.executeGetObject("OpenRetourLeverancier/", apiResponseDispatcher);
                                                    BackPressedCallback backPressedCallback = new BackPressedCallback(this, 2);
                                                    // The callback is tied to this activity's lifecycle,
                                                    // so it is removed when the activity is destroyed.
                                                    getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
                                                    this.loadingOverlay.hide();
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
        // Reached only when one of the lookups above returns null; the message gives the resource
        // name of missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_retour, menu);
        MenuItem settingsItem = menu.findItem(R.id.retour_settings);
        MenuItem searchItem = menu.findItem(R.id.retour_search_toggle);
        MenuItem processItem = menu.findItem(R.id.retour_process);
        // Tapping the process item goes to RetourMenuListener.
        processItem.setOnMenuItemClickListener(new RetourMenuListener(this));
        // Visibility and state of the search, settings and process items follow menuViewModel; each
        // call to this method registers new observers.
        this.menuViewModel.searchItemVisible.observe(this, new MenuItemObserver(1, searchItem));
        this.menuViewModel.searchItemTitle.observe(this, new MenuItemObserver(2, searchItem));
        this.menuViewModel.settingsItemVisible.observe(this, new MenuItemObserver(1, settingsItem));
        this.menuViewModel.settingsItemTitle.observe(this, new MenuItemObserver(2, settingsItem));
        this.menuViewModel.processItemVisible.observe(this, new MenuItemObserver(1, processItem));
        this.menuViewModel.processItemEnabled.observe(this, new MenuItemObserver(0, processItem));
        // Changes to searchBarShown reach RetourObserver code 1.
        this.menuViewModel.searchBarShown.observe(this, new RetourObserver(this, 1));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes every planted Timber tree, so logging through Timber stops for the whole app
        // until a tree is planted again.
        Timber.uprootAll();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The search toggle flips searchBarShown, and the observers registered in
        // onCreateOptionsMenu pick up the new value.
        if (item.getItemId() == R.id.retour_search_toggle) {
            MutableLiveData searchShown = this.menuViewModel.searchBarShown;
            // searchBarShown must hold a non-null Boolean, because it is unboxed here.
            Boolean toggled = Boolean.valueOf(!((Boolean) searchShown.getValue()).booleanValue());
            searchShown.setValue(toggled);
            return true;
        }
        // Any item other than the toggle and the toolbar home button goes to the base class; home
        // is handled as back through handleBackNavigation.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        handleBackNavigation();
        return true;
    }
}
