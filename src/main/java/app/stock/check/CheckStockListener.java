/*
 * Receives request results and LiveData changes for the stock check screen and writes them back
 * into CheckStockActivity and its view model; one class serves four callback interfaces, and kind
 * picks the branch in each. A JSON stock record becomes a Stock that is appended to stockList with
 * a matching entry in checkFlags, then published through stockListData, countedFlagsData,
 * selectedPosition and scannedPosition. Observer kinds 1 and 2 copy published lists back into
 * stockList and checkFlags, and kind 3 switches the visible tab fragment.
 */
package app.stock.check;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import callbacks.JsonObjectCallback;
import callbacks.SuccessCallback;
import callbacks.ErrorCallback;

import dialogs.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import timber.log.Timber;

/**
 * Callbacks of {@link nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity};
 * {@code kind} selects which callback body runs.
 */
public final class CheckStockListener implements JsonObjectCallback, Observer, SuccessCallback, ErrorCallback {
    public final int kind;
    public final CheckStockActivity activity;

    public CheckStockListener(CheckStockActivity checkStockActivity, int kind) {
        this.kind = kind;
        this.activity = checkStockActivity;
    }

    @Override
    public void onSuccess() {
        CheckStockActivity activity = this.activity;
        switch (this.kind) {
            // Kind 4 hides the overlay and opens IndexActivity; every other kind reloads the stock
            // of the current article through refreshStockForArticle.
            case 4: {
                activity.loadingOverlay.hide();
                activity.startActivity(new Intent(activity.getApplicationContext(), IndexActivity.class));
                return;
            }
            default: {
                activity.refreshStockForArticle();
                return;
            }
        }
    }

    /**
     * Kind 5 also clears busy so a new scan can be handled. Kinds 8 and default only show
     * the message.
     */
    @Override
    public void onError(String errorMsg) {
        CheckStockActivity activity = this.activity;
        switch (this.kind) {
            case 5: {
                activity.loadingOverlay.hide();
                activity.busy = false;
                return;
            }
            // Kind 7 ignores errorMsg and shows the same fixed stock dialog that a null JSON
            // result shows.
            case 7: {
                activity.loadingOverlay.hide();
                DialogHelper.showDialog(Boolean.TRUE, activity, R.string.dialog_stock_title_2, R.string.dialog_stock_title_image, R.string.dialog_button_ok);
                return;
            }
            case 8: {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    @Override
    public void onJsonResult(JSONObject json) {
        CheckStockActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                // Kind 0 accepts Status either as the text "True" in any letter case or as a JSON
                // boolean true; a null json or a missing or false Status posts nothing.
                if (json != null && ("True".equalsIgnoreCase(json.optString("Status", ""))
                        || json.optBoolean("Status", false))) {
                    activity.runOnUiThread(new CheckStockRunnable(activity, 0));
                }
                return;
            }
            default: {
                if (json == null) {
                    activity.loadingOverlay.hide();
                    DialogHelper.showDialog(Boolean.TRUE, activity, R.string.dialog_stock_title_2, R.string.dialog_stock_title_image, R.string.dialog_button_ok);
                    return;
                }
                try {
                    // An empty Magazijn value stops here with the not-in-warehouse dialog, and
                    // nothing is added to stockList or checkFlags; if the key is absent, getString
                    // throws and the catch below runs instead.
                    if (json.getString("Magazijn").isEmpty()) {
                        DialogHelper.showDialog(Boolean.TRUE, activity, R.string.dialog_article_not_in_warehouse_title, R.string.dialog_article_not_in_warehouse_message, R.string.dialog_button_ok);
                        activity.loadingOverlay.hide();
                    } else {
                        Stock stock = new Stock();
                        stock.setNumber(json.getString("Nummer"));
                        stock.setWarehouse(json.getString("Magazijn"));
                        stock.setArticleDescription(json.getString("ArtikelOmschrijving"));
                        // The text "null", which getString returns for a JSON null, is stored as
                        // an empty update description.
                        if (json.getString("MutatieOmschrijving").equals("null")) {
                            stock.setUpdateDescription("");
                        } else {
                            stock.setUpdateDescription(json.getString("MutatieOmschrijving"));
                        }
                        stock.setInStock(json.getInt("Voorraad"));
                        // The counted amount comes from the static ScannedArticle.amount, not from
                        // the JSON, so it must already hold the scanned count when this result
                        // arrives.
                        stock.setAmountCounted(ScannedArticle.amount);
                        stock.setAmountAdded(json.getInt("AantalBij"));
                        stock.setBarcode(json.getString("Barcode"));
                        stock.setLocation(json.getString("Locatie"));
                        Calendar calendar = Calendar.getInstance();
                        // formatted as day-month-year
                        stock.setTransactionDate(calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                                + calendar.get(Calendar.YEAR));
                        // checkFlags gets one entry per added stock, so it stays parallel to the
                        // stock list.
                        activity.checkFlags.add(Boolean.TRUE);
                        // On the first result, a fresh one-item list is published instead of
                        // stockList, and initializing is cleared so that later results append to
                        // stockList.
                        if (activity.initializing) {
                            ArrayList firstStocks = new ArrayList<>();
                            firstStocks.add(stock);
                            activity.viewModel.stockListData.setValue(firstStocks);
                            activity.initializing = false;
                        } else {
                            activity.stockList.add(stock);
                            activity.viewModel.stockListData.setValue(activity.stockList);
                        }
                        // The new stock is taken to be the last entry, so its index becomes both
                        // the selected and the scanned position; with two stocks already listed,
                        // lastPosition is 3 - 1 = 2. On the first result, stockList holds the
                        // stock only if the published list has been copied into it, as onChanged
                        // kind 1 does.
                        int lastPosition = activity.stockList.size() - 1;
                        activity.viewModel.selectedPosition.setValue(lastPosition);
                        activity.viewModel.scannedPosition.setValue(lastPosition);
                        activity.viewModel.countedFlagsData.setValue(activity.checkFlags);
                        activity.loadingOverlay.hide();
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped field ends parsing here, and the error is logged and
                    // the overlay hidden; the exception always comes before checkFlags.add, so
                    // nothing reaches the lists.
                    Timber.e(e, "Error parsing JSON object");
                    activity.loadingOverlay.hide();
                }
                return;
            }
        }
    }

    @Override
    public void onChanged(Object object) {
        CheckStockActivity activity = this.activity;
        switch (this.kind) {
            // The default kind ignores the value and only calls showTab(1).
            default: {
                activity.viewModel.showTab(1);
                return;
            }
            case 3: {
                // Kind 3 treats the value as a tab index; a null index or a missing fragment
                // returns before any state changes.
                Integer index = (Integer)object;
                if (index == null) {
                    return;
                }
                if (activity.articlesTab == null || activity.detailsTab == null) return;
                activity.currentTab = index;
                // Focus is cleared and the keyboard hidden before the switch, so an editor in the
                // tab being left loses focus first.
                View view = activity.getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                }
                activity.hideKeyboardFromFocus();
                TabLayout.Tab tab = activity.binding.tabLayout.getTabAt(index);
                // The tab is selected only when it is not already selected, so a switch that
                // starts from the TabLayout itself does not select the tab a second time.
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // Index 0 shows the article list fragment; any other index shows the details
                // fragment.
                if (index.intValue() == 0) {
                    transaction.show(activity.articlesTab);
                    transaction.hide(activity.detailsTab);
                } else {
                    transaction.hide(activity.articlesTab);
                    transaction.show(activity.detailsTab);
                }
                // commitAllowingStateLoss lets the switch go through even after the activity has
                // saved its state, where commit would throw.
                transaction.commitAllowingStateLoss();
                // Setting selectedPosition to its current value still notifies its observers, so
                // views that depend on the selection refresh after the tab change.
                int position = activity.viewModel.getSelectedPosition();
                activity.viewModel.selectedPosition.setValue(position);
                return;
            }
            case 2: {
                // Kind 2 adopts the published flag list as checkFlags; a null value keeps the old
                // list.
                ArrayList flags = (ArrayList)object;
                if (flags != null) {
                    activity.checkFlags = flags;
                }
                return;
            }
            case 1: 
        }
        // Kind 1 falls through to here and adopts the published stock list as stockList, again
        // skipping null.
        ArrayList stocks = (ArrayList)object;
        if (stocks == null) {
            return;
        }
        activity.stockList = stocks;
    }
}
