/*
 * Lists purchase orders in a number range and looks up a single order from a scanned barcode.
 * onCreate checks that every required view is in the layout, stores the two range inputs and the
 * filter form in fields, hides the form and runs a first search. It also attaches text watchers to
 * both inputs and an ArticleAdapter to the list. The filter menu action shows or hides the form,
 * and hiding it clears both inputs. The search menu action and every restart re-run searchOrders.
 * The menu handlers use the fields that onCreate sets, so they depend on onCreate having finished.
 */
package nl.prinevel.barcodescanner.ui.goods.receive.activities;

import app.net.ApiClient;

import app.ui.base.BaseScanActivity;

import app.articles.ArticleAdapter;

import app.orders.callbacks.ReceiveGoodCallback;
import app.orders.callbacks.ReceiveGoodTextWatcher;

import util.UrlUtil;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.HashMap;

import nl.prinevel.barcodescanner.R;

import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;

import nl.prinevel.barcodescanner.ui.BottomBar;

import timber.log.Timber;

public class ReceiveGoodActivity extends BaseScanActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * These three fields are set only in onCreate, once every view check has passed, so they stay
     * null until then.
     */
    public android.widget.LinearLayout formLayout;
    public android.widget.EditText fromNumberInput;
    public android.widget.EditText toNumberInput;
    public ArticleAdapter adapter;

    @Override
    public final void onBarcodeScanned(String scannedBarcode) {
        // The scanned text becomes the last segment of the order path, joined by UrlUtil.join: a
        // scan of 1234 requests "Inkooporder/" joined with "1234". The success and error callbacks
        // wrap this activity and differ only by their mode number.
        ApiClient apiClientInstance = ApiClient.getInstance(this);
        ReceiveGoodCallback successCallback = new ReceiveGoodCallback(this, 1);
        ReceiveGoodCallback errorCallback = new ReceiveGoodCallback(this, 2);
        // Unlike searchOrders, this method does not show the loading overlay before it sends the
        // request.
        apiClientInstance.executeGetObject(UrlUtil.join("Inkooporder/", scannedBarcode),
                new ApiResponseDispatcher(successCallback, 14, errorCallback));
    }

    public final void searchOrders() {
        // Both bounds go out as raw text, so an empty input is sent as an empty string rather than
        // being left out of the map.
        java.util.HashMap<String, Object> filters = new java.util.HashMap<>();
        filters.put("NummerVan", fromNumberInput.getText().toString());
        filters.put("NummerTM", toNumberInput.getText().toString());

        ApiClient apiClientInstance = ApiClient.getInstance(this);
        // The overlay is shown before the request is queued, and nothing in this class hides it.
        loadingOverlay.show();
        ReceiveGoodCallback successCallback = new ReceiveGoodCallback(this, 3);
        ReceiveGoodCallback errorCallback = new ReceiveGoodCallback(this, 4);
        // The filter map is posted to the CrediteurenInkooporders endpoint. Its response is routed
        // through the dispatcher to the mode 3 callback or the mode 4 callback.
        apiClientInstance.executePostMap("CrediteurenInkooporders", filters,
                new ApiResponseDispatcher(successCallback, 7, errorCallback));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_receive_good, null, false);
        // id always holds the last view that was looked up, so a failed check leaves it pointing
        // at the missing view. For example, a layout without the toolbar ends with id =
        // R.id.receive_good_toolbar, and the exception at the end of the method names that view.
        int id = R.id.navigation;
        // Several views are only checked for presence and never stored: navigation,
        // filter_spinners, loading, both quantity labels and the app bar.
        if (((BottomBar) ViewBindings.findChildViewById(contentView, id)) != null) {
            id = R.id.from_number_input;
            EditText fromNumberInput = ViewBindings.findChildViewById(contentView, id);
            if (fromNumberInput != null) {
                id = R.id.to_number_input;
                EditText toNumberInput = ViewBindings.findChildViewById(contentView, id);
                if (toNumberInput != null) {
                    ConstraintLayout rootView = (ConstraintLayout) contentView;
                    id = R.id.filter_spinners;
                    if (((LinearLayout) ViewBindings.findChildViewById(contentView, id)) != null) {
                        id = R.id.filter_spinners_container;
                        LinearLayout formLayout = ViewBindings.findChildViewById(contentView, id);
                        if (formLayout != null) {
                            id = R.id.loading;
                            if (((ProgressBar) ViewBindings.findChildViewById(contentView, id)) != null) {
                                id = R.id.quantity_label;
                                if (((TextView) ViewBindings.findChildViewById(contentView, id)) != null) {
                                    id = R.id.quantity_value;
                                    if (((TextView) ViewBindings.findChildViewById(contentView, id)) != null) {
                                        id = R.id.receive_good_app_bar;
                                        if (((AppBarLayout) ViewBindings.findChildViewById(contentView, id)) != null) {
                                            id = R.id.receive_good_toolbar;
                                            Toolbar toolbar = ViewBindings.findChildViewById(contentView, id);
                                            if (toolbar != null) {
                                                id = R.id.scanable_item_list;
                                                RecyclerView itemList = ViewBindings.findChildViewById(contentView, id);
                                                if (itemList != null) {
                                                    // The content view is set only after every check has
                                                    // passed, so a partial layout is never shown.
                                                    setContentView(rootView);
                                                    Timber.d("ReceiveGoodActivity -> select a creditor");
                                                    setSupportActionBar(toolbar);
                                                    // setSupportActionBar was just given a non-null
                                                    // toolbar, so getSupportActionBar is not null here.
                                                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                                                    // The inputs must be stored before searchOrders runs
                                                    // on the next lines, because it reads both of them.
                                                    this.fromNumberInput = fromNumberInput;
                                                    this.toNumberInput = toNumberInput;
                                                    this.formLayout = formLayout;

                                                    itemList.addItemDecoration(new DividerItemDecoration(itemList.getContext(), DividerItemDecoration.VERTICAL));
                                                    // The filter form starts hidden, and the filter menu
                                                    // action is the only place that shows it.
                                                    this.formLayout.setVisibility(View.GONE);
                                                    // The first search runs with both inputs empty, and
                                                    // it runs before the text watchers are attached
                                                    // below.
                                                    searchOrders();

                                                    // Both inputs get the same watcher class, and the
                                                    // mode number (0 or 1) tells them apart.
                                                    this.fromNumberInput.addTextChangedListener(new ReceiveGoodTextWatcher(this, 0));
                                                    this.toNumberInput.addTextChangedListener(new ReceiveGoodTextWatcher(this, 1));
                                                    adapter = new ArticleAdapter(new ReceiveGoodCallback(this, 0));

                                                    itemList.setAdapter(adapter);
                                                    itemList.setLayoutManager(new LinearLayoutManager(this));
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
        // This line is reached only when one of the nested checks failed, and id then names the
        // view that was missing.
        String resourceName = contentView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_order_list, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The filter action toggles the form. When the form is hidden, the range is cleared first,
        // so the next search does not reuse a range the user can no longer see. Clearing an
        // Editable also fires the text watchers added in onCreate.
        switch (menuItem.getItemId()) {
            case R.id.filter_action:
                if (formLayout.getVisibility() == View.GONE) {
                    formLayout.setVisibility(View.VISIBLE);
                } else {
                    toNumberInput.getText().clear();
                    fromNumberInput.getText().clear();
                    formLayout.setVisibility(View.GONE);
                }
                // After a filter toggle, control falls through to the superclass handler, whose
                // result is returned. The search action returns true directly.
                break;

            case R.id.search_action:
                searchOrders();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Running the search again on restart refreshes the order list whenever the user comes
        // back to this screen.
        searchOrders();
    }
}
