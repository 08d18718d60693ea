/*
 * Acts as the app's main menu. It configures the device scanner service through broadcasts, builds
 * a fixed list of 15 menu entries, and lets the user open them by touch or by key. onCreate checks
 * the layout and sends three configuration broadcasts. It then clears the extra of the shared
 * MultiStateHolder, builds the menu list, and fills the adapter through setupMenuItems. After that
 * it loads administrations, registers the activity-result launcher and adds a back callback.
 * addMenuItemIfAllowed enables single entries after checking role and permission maps, and
 * disableMenuItems turns every listed entry off. openScreen picks a string or an object request
 * depending on whether the URL is in the list held by the apiClient holder.
 */
package nl.prinevel.barcodescanner.ui.index;

import app.net.ApiClient;
import app.net.ActivityResultListener;

import app.ui.base.BaseScanActivity;

import app.screens.IndexAdministrationCallback;
import app.screens.ApiSettingsCallback;
import app.screens.IndexMenuBinder;
import app.screens.MenuItem2;
import app.screens.MenuAdapter;
import app.screens.ConfigurableTask;
import app.screens.IndexMenuClickListener;
import app.screens.DeviceInfoFragment;

import app.settings.AppSettings;

import androidx.activity.OnBackPressedCallback;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import androidx.activity.result.ActivityResultLauncher;



import androidx.recyclerview.widget.AdapterListUpdateCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nl.prinevel.barcodescanner.R;

import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;

import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.services.api.implementations.CallbackAdapter;

import nl.prinevel.barcodescanner.ui.BottomBar;

import timber.log.Timber;

import app.ui3.MultiStateHolder;

public class IndexActivity extends BaseScanActivity {
    public static final int DEFAULT_VALUE = 0;

    public AppSettings appSettings;
    public ActivityResultLauncher<Intent> resultLauncher;
    public RecyclerView itemList;
    /**
     * The extra of this holder is read as a HashMap<String, Boolean> of roles when menu entries
     * are checked.
     */
    public MultiStateHolder permissions;
    public OnBackPressedCallback backCallback;
    public AdministrationRepository administrationRepository;
    public MenuAdapter indexAdapter;
    /**
     * Its value is used as the ApiClient and its extra as a List of URLs that are fetched as
     * strings (see openScreen).
     */
    public MultiStateHolder apiClient;
    /**
     * This is the full, fixed list of entries built in onCreate. setupMenuItems and
     * disableMenuItems both read it.
     */
    public ArrayList<MenuItem2> menuItems;

    /**
     * Enables one entry when the role is true in the activity's permissions map and the permission
     * is true in the map of the permissions argument. If either requirement is null, the entry is
     * enabled with no check. A missing key or a null value counts as false. For example, role "R"
     * mapped to true with permission "P" absent logs a warning, and the entry stays as it was. The
     * method is static and takes the activity explicitly.
     */
    public static void addMenuItemIfAllowed(IndexActivity activity, String menuItemKey, String requiredPermission, String requiredRole, MultiStateHolder permissions) {
        MultiStateHolder userPermissions = activity.permissions;
        boolean itemAdded = false;
        // Returns before either log line below, so the adapter is left untouched.
        if (userPermissions == null) {
            Timber.w("User or LoggedInUser is null, cannot add item: %s", menuItemKey);
            return;
        } else if (requiredRole == null || requiredPermission == null) {
            itemAdded = true;
        } else {
            HashMap<String, Boolean> roleMap = (HashMap<String, Boolean>) userPermissions.extra;
            // containsKey and the null check come first, so a null Boolean is never unboxed.
            boolean hasRole = roleMap.containsKey(requiredRole) && roleMap.get(requiredRole) != null ? roleMap.get(requiredRole) : false;
            if (hasRole) {
                HashMap<String, Boolean> permissionMap = (HashMap<String, Boolean>) permissions.extra;
                boolean hasPermission = permissionMap.containsKey(requiredPermission) && permissionMap.get(requiredPermission) != null ? permissionMap.get(requiredPermission) : false;
                if (hasPermission) {
                    itemAdded = true;
                }
            }
        }

        // If the permission check passed, add the item to the menu
        if (itemAdded) {
            Timber.v("Added menu item: %s", menuItemKey);
            // Only the key is passed to the adapter, so the entry must already be in the adapter's
            // list.
            activity.indexAdapter.enableItem(menuItemKey);
        } else {
            Timber.w("Permission or option not available for: " + menuItemKey + ", required: " + requiredRole + ", option: " + requiredPermission);
        }
    }

    @Override
    public final void onBarcodeScanned(String barcode) {
    }

    /**
     * Requests AdministratiesMagazijnen. On success the response goes through an
     * ActivityResultListener that wraps the repository and successCallback. Failures go to a
     * separate IndexAdministrationCallback. administrationRepository must be set first, and
     * onCreate assigns it just before calling this method.
     */
    public final void loadAdministrations() {
        AdministrationRepository administrationRepository = this.administrationRepository;
        IndexAdministrationCallback successCallback = new IndexAdministrationCallback(this);
        IndexAdministrationCallback errorCallback = new IndexAdministrationCallback(this);
        ApiClient apiClientInstance = ApiClient.getInstance(this);
        ActivityResultListener resultListener = new ActivityResultListener(administrationRepository, 7, successCallback);
        apiClientInstance.executeGet("AdministratiesMagazijnen", new ApiResponseDispatcher(resultListener, 0, errorCallback));
    }

    /**
     * For each entry in menuItems, the first adapter item with an equal name is disabled and the
     * filtered list is rebuilt. If two adapter items share a name, only the first one is disabled.
     * The adapter is notified once per entry in menuItems, whether or not a match was found.
     */
    public final void disableMenuItems() {
        Iterator<MenuItem2> it = this.menuItems.iterator();
        while (it.hasNext()) {
            MenuItem2 entry = it.next();
            MenuAdapter menuAdapter = this.indexAdapter;
            String key = entry.name;
            Iterator it2 = menuAdapter.items.iterator();
            while (it2.hasNext()) {
                MenuItem2 item = (MenuItem2) it2.next();
                if (item.name.equals(key)) {
                    item.enabled = false;
                    menuAdapter.refreshFilteredItems();
                    break;
                }
            }
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the overlay, then fetches the URL. If the URL is in the list held by the apiClient
     * holder's extra, it is fetched as a string with adapter mode 0, otherwise as an object with
     * mode 1. Both paths share the same listener and the same ApiSettingsCallback, which also
     * receives the four names below and the target class.
     */
    public final void openScreen(String url, Class<?> target) {
        List<String> list = Arrays.asList(
                "OpenBarcodeInvoeren",
                "OpenGoederenBestellen",
                "OpenLocatieWijzigen",
                "OpenVoorraadMuteren"
        );

        // The overlay is hidden in onActivityResult for request code 1, the same number given to
        // the listener below.
        loadingOverlay.show();
        MultiStateHolder apiHolder = this.apiClient;
        ActivityResultListener activityResultListener = new ActivityResultListener(this, 1, target);
        ApiSettingsCallback apiSettingsCallback = new ApiSettingsCallback(this, list, url, target);
        if (((List) apiHolder.extra).contains(url)) {
            ((ApiClient) apiHolder.value).executeGetString(url, new CallbackAdapter(activityResultListener, apiSettingsCallback, 0));
        } else {
            ((ApiClient) apiHolder.value).executeGetObject(url, new CallbackAdapter(activityResultListener, apiSettingsCallback, 1));
        }
    }

    public final void setupMenuItems() {
        // A new adapter is created on every call. itemList must already be set, and onCreate
        // assigns it just before calling this method.
        this.indexAdapter = new MenuAdapter(0);
        this.itemList.setAdapter(this.indexAdapter);
        this.itemList.setLayoutManager(new LinearLayoutManager(this));
        MenuAdapter menuAdapter = this.indexAdapter;
        ArrayList<MenuItem2> newItems = this.menuItems;
        // The adapter gets an empty item list only when both of its lists are null, so the diff
        // below always has an old list to read.
        if (menuAdapter.items == null && (List) menuAdapter.filteredItems == null) {
            menuAdapter.items = new ArrayList<>();
            menuAdapter.refreshFilteredItems();
        }
        // The diff is computed before clear() runs, because the callback reads the old list, and
        // clearing first would make every entry look newly inserted.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MenuDiffCallback(menuAdapter.items, newItems));
        menuAdapter.items.clear();
        menuAdapter.items.addAll(newItems);
        // AdapterListUpdateCallback passes the insert, remove, move and change events of the diff
        // to the adapter.
        diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(menuAdapter));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 comes from openScreen. Only that code hides the overlay, and every
            // other code is left to the superclass.
            case 1: loadingOverlay.hide(); break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = getLayoutInflater().inflate(R.layout.activity_main, null, false);

        // As in the other screens, id tracks the last view looked up, so the exception at the end
        // of the method names the view that failed.
        int id = R.id.navigation;
        if (((BottomBar) ViewBindings.findChildViewById(contentView, id)) != null) {
            id = R.id.main_menu_items;
            RecyclerView itemList = ViewBindings.findChildViewById(contentView, id);
            if (itemList != null) {
                id = R.id.loading;
                if (((ProgressBar) ViewBindings.findChildViewById(contentView, id)) != null) {
                    ConstraintLayout rootView = (ConstraintLayout) contentView;
                    setContentView(rootView);

                    /* This configures datawedge */
                    final String profileName = "Example Scanner";
                    // The profile is created first, so the three SET_CONFIG broadcasts below
                    // target a profile named profileName.
                    Intent intent = new Intent();
                    intent.setAction("com.symbol.datawedge.api.ACTION");
                    intent.putExtra("com.symbol.datawedge.api.CREATE_PROFILE", profileName);
                    this.sendBroadcast(intent);

                    // bMain is reused for all three SET_CONFIG broadcasts. The profile name, mode
                    // and app list stay the same each time, and only PLUGIN_CONFIG is swapped.
                    Bundle bMain = new Bundle();
                    bMain.putString("PROFILE_NAME", profileName);
                    bMain.putString("PROFILE_ENABLED", "true");
                    bMain.putString("CONFIG_MODE", "UPDATE");

                    // Create/Set the config for the barcode subsystem
                    Bundle bConfig = new Bundle();
                    bConfig.putString("PLUGIN_NAME", "BARCODE");
                    Bundle bParams = new Bundle();
                    bParams.putString("configure_all_scanners", "true");
                    bParams.putString("scanner_input_enabled", "true");
                    bConfig.putBundle("PARAM_LIST", bParams);
                    bMain.putBundle("PLUGIN_CONFIG", bConfig);

                    // Application linking
                    Bundle bApp1 = new Bundle();
                    bApp1.putString("PACKAGE_NAME", this.getPackageName());
                    // The "*" entry links every activity of this package to the profile.
                    bApp1.putStringArray("ACTIVITY_LIST", new String[]{"*"});
                    bMain.putParcelableArray("APP_LIST", new Bundle[]{bApp1});

                    // Send the configuration
                    Intent iSetConfig = new Intent();
                    iSetConfig.setAction("com.symbol.datawedge.api.ACTION");
                    iSetConfig.putExtra("com.symbol.datawedge.api.SET_CONFIG", bMain);
                    this.sendBroadcast(iSetConfig);

                    // Intent output setting
                    bMain.remove("PLUGIN_CONFIG");
                    Bundle bConfigIntent = new Bundle();
                    bConfigIntent.putString("PLUGIN_NAME", "INTENT");
                    Bundle bConfigParamsIntent = new Bundle();
                    bConfigParamsIntent.putString("intent_output_enabled", "true");
                    // Scans are delivered as intents with this action string.
                    bConfigParamsIntent.putString("intent_action", "nl.prinevel.barcodescanner.datawedge.ACTION.barcode");
                    bConfigParamsIntent.putString("intent_delivery", "2");
                    bConfigIntent.putBundle("PARAM_LIST", bConfigParamsIntent);
                    bMain.putBundle("PLUGIN_CONFIG", bConfigIntent);
                    // Now send once again
                    Intent iSetConfigIntent = new Intent();
                    iSetConfigIntent.setAction("com.symbol.datawedge.api.ACTION");
                    iSetConfigIntent.putExtra("com.symbol.datawedge.api.SET_CONFIG", bMain);
                    this.sendBroadcast(iSetConfigIntent);

                    // Disable output via keyboard
                    bMain.remove("PLUGIN_CONFIG");
                    Bundle bConfigKBD = new Bundle();
                    bConfigKBD.putString("PLUGIN_NAME", "KEYSTROKE");
                    Bundle bConfigParamKBD = new Bundle();
                    // Keystroke output is turned off, so scan data reaches the app only through
                    // the intent output set above.
                    bConfigParamKBD.putString("keystroke_output_enabled", "false");
                    bConfigKBD.putBundle("PARAM_LIST", bConfigParamKBD);
                    bMain.putBundle("PLUGIN_CONFIG", bConfigKBD);
                    Intent iSetConfigKBD = new Intent();
                    iSetConfigKBD.setAction("com.symbol.datawedge.api.ACTION");
                    iSetConfigKBD.putExtra("com.symbol.datawedge.api.SET_CONFIG", bMain);
                    this.sendBroadcast(iSetConfigKBD);

                    // The shared holder's extra is cleared, which the log line describes as
                    // removing the barcode scan listener. apiClient then gets a new holder of its
                    // own.
                    MultiStateHolder instance = MultiStateHolder.getInstance(this);
                    Timber.d("Removing BarcodeScanListener");
                    instance.extra = null;
                    this.apiClient = new MultiStateHolder(this);

                    // Menu entries with their shortcut position and click action
                    ArrayList<MenuItem2> items = new ArrayList<>();
                    items.add(new MenuItem2("Orders verzamelen", 1, new IndexMenuClickListener(this, 6)));
                    items.add(new MenuItem2("Orders invoeren", 2, new IndexMenuClickListener(this, 12)));
                    items.add(new MenuItem2("Goederen ontvangen", 3, new IndexMenuClickListener(this, 13)));
                    items.add(new MenuItem2("Goederen bestellen", 4, new IndexMenuClickListener(this, 14)));
                    items.add(new MenuItem2("Retour leverancier", 5, new IndexMenuClickListener(this, 0)));
                    items.add(new MenuItem2("Voorraad muteren", 6, new IndexMenuClickListener(this, 1)));
                    items.add(new MenuItem2("Voorraad verplaatsen", 7, new IndexMenuClickListener(this, 2)));
                    items.add(new MenuItem2("Voorraad controleren", 8, new IndexMenuClickListener(this, 3)));
                    items.add(new MenuItem2("Interne boeking", 9, new IndexMenuClickListener(this, 4)));
                    items.add(new MenuItem2("Barcode invoeren", 10, new IndexMenuClickListener(this, 5)));
                    items.add(new MenuItem2("Locatie wijzigen", 11, new IndexMenuClickListener(this, 7)));
                    items.add(new MenuItem2("Artikel informatie", 12, new IndexMenuClickListener(this, 8)));
                    items.add(new MenuItem2("Wijzig administratie", 13, new IndexMenuClickListener(this, 9)));
                    items.add(new MenuItem2("Uitloggen", 14, new IndexMenuClickListener(this, 10)));
                    items.add(new MenuItem2("Opnieuw proberen te verbinden", 15, new IndexMenuClickListener(this, 11)));
                    // menuItems and itemList must be assigned before setupMenuItems, which reads
                    // both of them.
                    this.menuItems = items;
                    this.appSettings = AppSettings.getInstance(this);
                    this.itemList = itemList;

                    // Initialize the menu items
                    setupMenuItems();

                    this.appSettings.handUserTo(new IndexMenuBinder(this, 0));
                    this.administrationRepository = new AdministrationRepository(this);

                    // Load available administrations (API call).
                    loadAdministrations();

                    // The result launcher is registered inside onCreate, because the platform
                    // needs activity-result launchers registered before the activity is started.
                    this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new IndexAdministrationCallback(this));
                    this.backCallback = new ConfigurableTask(0, true);
                    getOnBackPressedDispatcher().addCallback(this, this.backCallback);

                    return;
                }
            }
        }
        String resourceName = contentView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.index_menu, menu);
        // The checkbox shows the stored flag, and false is used when nothing has been saved yet.
        boolean loggingEnabled = getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE)
                .getBoolean("logging_enabled", false);
        menu.findItem(R.id.action_enable_logging).setChecked(loggingEnabled);
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        int position;

        // Keys 1-9 select positions 0-8, letters A-Z the positions after that
        if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
            position = keyCode - KeyEvent.KEYCODE_1;
        } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            position = keyCode - KeyEvent.KEYCODE_A + 9;
        } else {
            position = -1;
        }

        if (position >= 0) {
            MenuAdapter adapter = this.indexAdapter;
            if (adapter != null) {
                // Positions count only the entries in the filtered list, so a disabled entry that
                // is not shown does not take up a key. A position outside the list falls through
                // to the superclass.
                List visibleItems = (List) adapter.filteredItems;
                if (visibleItems != null && position < visibleItems.size()) {
                    MenuItem2 item = (MenuItem2) visibleItems.get(position);
                    Runnable action = item.action;
                    if (action != null) {
                        action.run();
                    } else {
                        Timber.e("IndexItemModel %s has no action defined", item.label);
                    }
                    // The key is consumed even when the entry has no action, so the superclass
                    // never sees it.
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        SharedPreferences prefs;
        switch (menuItem.getItemId()) {
            case R.id.action_about:
                DeviceInfoFragment deviceInfoFragment = new DeviceInfoFragment();
                Bundle arguments = new Bundle();
                deviceInfoFragment.setArguments(arguments);
                deviceInfoFragment.licenseInfo = AppSettings.getInstance(deviceInfoFragment.getContext());
                deviceInfoFragment.show(getSupportFragmentManager(), "About");
                return true;

            case R.id.action_enable_logging:
                // Checkable menu items do not toggle themselves, so the new state is set here and
                // then saved. apply writes the value asynchronously.
                menuItem.setChecked(!menuItem.isChecked());
                prefs = getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("logging_enabled", menuItem.isChecked());
                editor.apply();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // A new back callback is registered on every restart, and the field keeps only the latest
        // one.
        // The one before is removed first, so the callbacks do not pile up.
        this.backCallback.remove();
        this.backCallback = new ConfigurableTask(1, true);
        getOnBackPressedDispatcher().addCallback(this, this.backCallback);
    }
}
