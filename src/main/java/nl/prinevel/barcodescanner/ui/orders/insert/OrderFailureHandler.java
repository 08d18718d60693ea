/*
 * One class serves three callback interfaces, and kind picks its behaviour. A JSON answer adds an
 * article and switches to tab 2. An error chooses a dialog or a toast by kind. A LiveData change
 * copies the order or its lines into activity fields, or switches the visible tab fragment. Every
 * answer or error handled here hides the loading overlay first.
 */
package nl.prinevel.barcodescanner.ui.orders.insert;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import callbacks.ErrorCallback;
import callbacks.JsonObjectCallback;
import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Order;

import org.json.JSONObject;

/**
 * Answers and view-model observers of the insert-order screen, by kind:
 * 0, 9: an article lookup answer (ArtikelMagazijn / Artikel) is added to the order;
 * 7, 10: that lookup failed; 6: saving the order (OrderOpslaan) failed; 11: the amount-per-box
 * lookup failed; 12: the outer-box barcode lookup failed.
 * Observers: 1 order (the general tab's order header; an order exists once it is set),
 * 2 articles (the order lines), 5 currentTab (shows that tab's fragment); 3 selectedArticle,
 * 4 debtorSelected and 8 warehouses need nothing here.
 */
public final class OrderFailureHandler implements JsonObjectCallback, ErrorCallback, Observer<Object> {
    public final InsertOrderActivity activity;
    /**
     * Selects the branch in onError and onChanged. onJsonResult does not read it.
     */
    public final int kind;

    public OrderFailureHandler(InsertOrderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        activity.loadingOverlay.hide();
        // With a null result, no article is added and the current tab stays.
        if (result == null) {
            DialogHelper.showDialog(Boolean.TRUE, activity, R.string.insert_order_article_not_found_title,
                    R.string.insert_order_article_not_found, android.R.string.ok);
            return;
        }
        activity.addArticleFromJson(result);
        // Tab 2 is requested only after the article has been added, so the entry tab opens with it
        // in place.
        activity.orderViewModel.showTab(2);
    }

    @Override
    public void onError(String message) {
        activity.loadingOverlay.hide();
        switch (kind) {
            case 6:
                DialogHelper.showErrorDialog(activity, R.string.insert_order_save_failed, message);
                return;
            case 12:
                // Only the exact text "BadBarcode" gets the bad-barcode dialog. Any other message
                // is shown as a long toast.
                if ("BadBarcode".equals(message)) {
                    DialogHelper.showDialog(Boolean.TRUE, activity, R.string.insert_order_bad_barcode_title,
                            R.string.insert_order_bad_barcode, android.R.string.ok);
                    return;
                }
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                return;
            case 11:
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                return;
            // Any kind not listed above shows the message under the article-not-found title.
            default:
                DialogHelper.showErrorDialog(activity, R.string.insert_order_article_not_found_title, message);
        }
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 1:
                activity.order = (Order) value;
                // A null value clears the order and marks it as not existing. Any non-null value
                // marks it as existing.
                activity.isExistingOrder = value != null;
                return;
            case 2:
                // A null value keeps the previous list, so activity.articles must already be
                // non-null for the isEmpty check below.
                if (value != null) {
                    activity.articles = (ArrayList) value;
                }
                // isNewOrder is true exactly while the order has no lines, recomputed on every
                // emission.
                activity.isNewOrder = activity.articles.isEmpty();
                return;
            case 5:
                if (value != null) {
                    showTab((Integer) value);
                }
                return;
            default:
        }
    }

    /** Shows the fragment of tab 0 general, 1 article search, 2 article entry or 3 totals. */
    private void showTab(int tab) {
        // Until all four tab fragments exist, the call does nothing, and that tab value is dropped
        // rather than applied later.
        if (activity.infoTab == null || activity.articleListTab == null || activity.articleTab == null || activity.totalTab == null) {
            return;
        }
        // screenState records the requested tab even if its TabLayout entry is missing.
        activity.screenState = tab;
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            // Focus is cleared before the keyboard is hidden, so no field inside a fragment about
            // to be hidden keeps focus.
            focus.clearFocus();
        }
        activity.hideKeyboardFromFocus();
        TabLayout.Tab tabView = activity.binding.tabLayout.getTabAt(tab);
        // Selecting only an unselected tab avoids a reselect callback for the tab already shown.
        if (tabView != null && !tabView.isSelected()) {
            tabView.select();
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Each fragment is shown or hidden explicitly. Tab 1, for example, shows articleListTab
        // and hides the other three, while a value outside 0 to 3 hides all four.
        if (tab == 0) transaction.show(activity.infoTab); else transaction.hide(activity.infoTab);
        if (tab == 1) transaction.show(activity.articleListTab); else transaction.hide(activity.articleListTab);
        if (tab == 2) transaction.show(activity.articleTab); else transaction.hide(activity.articleTab);
        if (tab == 3) transaction.show(activity.totalTab); else transaction.hide(activity.totalTab);
        // The switch still runs after the activity state has been saved, but the change may then
        // be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }
}
