/*
 * Callbacks for ProcessOrderActivity: one class serves as LiveData observer, API success and error
 * callback, and activity-result callback, with kind choosing the behaviour. They work on the
 * activity's shared state: the loading overlay, the actionInProgress flag, orderArticles,
 * dispatchUnits, the order and its view model. The tab observer keeps the tab bar, fragment
 * visibility and an over-pick warning in step with the page. Most error branches hide the overlay
 * and clear actionInProgress, and one builds dispatch units from picked amounts. The activity
 * result applies or clears the dispatch details sent back by DispatcherActivity.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import app.barcode.ActivityDialogClickListener;
import dialogs.DialogHelper;
import callbacks.SuccessCallback;
import callbacks.ErrorCallback;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Deserializer.OrderArticleDeserializer;
import nl.prinevel.barcodescanner.models.DispatchUnit;
import nl.prinevel.barcodescanner.models.OrderArticle;

import org.json.JSONArray;

/**
 * kind selects the behaviour per callback: onChanged treats 2 as a tab change and anything else as
 * an article list, onSuccess treats 7 specially, and onError distinguishes 1, 3, 4, 5, 6 and 8.
 * onActivityResult and loadArticles ignore kind.
 */
public final class ProcessOrderCallbacks implements ErrorCallback, Observer, SuccessCallback, ActivityResultCallback<ActivityResult> {

    // selects which callback behaviour this instance provides
    public final int kind;

    /**
     * Activity whose fields every callback reads and writes directly.
     */
    public final ProcessOrderActivity activity;

    public ProcessOrderCallbacks(ProcessOrderActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        switch (this.kind) {
            case 2:
                Integer page = (Integer) value;
                ProcessOrderActivity processOrderActivity = this.activity;
                // Until both fragments exist, page changes are ignored entirely, scanMode
                // included.
                if (page != null && processOrderActivity.processOrderListFragment != null && processOrderActivity.processOrderDetailFragment != null) {
                    processOrderActivity.scanMode = page.intValue();
                    // Focus is cleared and the keyboard hidden before the page switch.
                    View currentFocus = processOrderActivity.getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                    processOrderActivity.hideKeyboardFromFocus();
                    TabLayout.Tab tab = ((TabLayout) processOrderActivity.binding.value).getTabAt(page.intValue());
                    // Selecting only an unselected tab keeps the tab bar in step when the page was
                    // changed elsewhere, without reselecting the current tab.
                    if (tab != null && !tab.isSelected()) {
                        tab.select();
                    }
                    FragmentManager fragmentManager = processOrderActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // tab 0 shows the list, any other tab the detail view
                    if (page.intValue() == 0) {
                        transaction.show(processOrderActivity.processOrderListFragment);
                        transaction.hide(processOrderActivity.processOrderDetailFragment);
                    } else {
                        transaction.show(processOrderActivity.processOrderDetailFragment);
                        transaction.hide(processOrderActivity.processOrderListFragment);
                    }
                    // commitAllowingStateLoss lets the switch go through even after the activity
                    // has saved its state, at the cost of the change being lost on restore.
                    transaction.commitAllowingStateLoss();
                    if (page.intValue() == 0) {
                        // -1 means no article is selected; the check then looks at the first
                        // article.
                        int position = processOrderActivity.viewModel.getSelectedIndex();
                        if (position == -1) {
                            position = 0;
                        }
                        Boolean showWarning = Boolean.TRUE;
                        MutableLiveData<Boolean> warning = processOrderActivity.viewModel.overPickWarning;
                        // A null flag starts as TRUE, so the first return to the list can warn.
                        if (warning.getValue() == null) {
                            warning.setValue(showWarning);
                        }
                        // warn once when more was picked than has to be delivered
                        if (showWarning.equals(warning.getValue()) && processOrderActivity.orderArticles != null && !processOrderActivity.orderArticles.isEmpty() && position >= 0 && position < processOrderActivity.orderArticles.size()) {
                            OrderArticle orderArticle = processOrderActivity.orderArticles.get(position);
                            // E.g. 7 picked against 5 to deliver warns, 5 against 5 does not, and
                            // a negative amount to deliver never does. The flag turns FALSE before
                            // the dialog opens.
                            if (orderArticle.getAmountToDeliver() >= 0 && orderArticle.getAmountPicked() > orderArticle.getAmountToDeliver()) {
                                processOrderActivity.viewModel.overPickWarning.setValue(Boolean.FALSE);
                                DialogHelper.showDialog(showWarning, processOrderActivity, R.string.pick_overpick_title, R.string.pick_overpick_message, R.string.pick_overpick_keep, R.string.pick_overpick_back, new ActivityDialogClickListener(14), new PickDialogListener(11, processOrderActivity));
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Article list update: the overlay stays while the list is empty and is hidden
                // once articles arrive.
                ArrayList<OrderArticle> articles = (ArrayList<OrderArticle>) value;
                ProcessOrderActivity activity = this.activity;
                if (!articles.isEmpty()) {
                    activity.loadingOverlay.hide();
                }
                activity.orderArticles = articles;
                return;
        }
    }

    @Override
    public void onSuccess() {
        ProcessOrderActivity processOrderActivity = this.activity;
        switch (this.kind) {
            // Kind 7 reports a printed packing slip and frees the screen for the next action. Any
            // other kind returns to the parent screen with RESULT_OK.
            case 7:
                DialogHelper.showDialog(Boolean.TRUE, processOrderActivity, R.string.notice_title, R.string.pick_packing_slip_printed, R.string.dialog_ok);
                processOrderActivity.loadingOverlay.hide();
                processOrderActivity.actionInProgress = false;
                return;
            default:
                processOrderActivity.setResult(Activity.RESULT_OK, processOrderActivity.createParentIntent());
                processOrderActivity.finish();
                return;
        }
    }

    /**
     * Parses the article array with OrderArticleDeserializer and publishes it on
     * viewModel.articles. It then reselects the current index, or 0 when none is selected, so the
     * selection applies to the new list. The overlay is hidden even for an empty array.
     */
    public void loadArticles(JSONArray response) {
        ProcessOrderActivity processOrderActivity = this.activity;
        Gson gson = new GsonBuilder().registerTypeAdapter(OrderArticle.class, new OrderArticleDeserializer()).create();
        Type type = new TypeToken<ArrayList<OrderArticle>>() { }.getType();
        ArrayList<OrderArticle> articles = (ArrayList) gson.fromJson(response.toString(), type);
        processOrderActivity.viewModel.articles.setValue(articles);
        int selectedIndex = processOrderActivity.viewModel.getSelectedIndex();
        processOrderActivity.viewModel.selectIndex(selectedIndex == -1 ? 0 : selectedIndex);
        processOrderActivity.loadingOverlay.hide();
    }

    @Override
    public void onError(String message) {
        ProcessOrderActivity processOrderActivity = this.activity;
        switch (this.kind) {
            case 1:
                processOrderActivity.loadingOverlay.hide();
                return;
            case 3:
                // message must not be null here. Only "BadBarcode" shows a dialog; any other error
                // is dropped, and the overlay is left as it is.
                if (message.equals("BadBarcode")) {
                    DialogHelper.showDialog(Boolean.TRUE, processOrderActivity, R.string.attention_title, R.string.bad_barcode_message, R.string.dialog_ok);
                    return;
                }
                return;
            case 4:
                processOrderActivity.loadingOverlay.hide();
                DialogHelper.showDialog(Boolean.TRUE, processOrderActivity, R.string.dialog_article_not_found_title, R.string.dialog_article_not_found_message, R.string.dialog_ok);
                return;
            case 5:
                processOrderActivity.loadingOverlay.hide();
                // put every picked amount not yet in a dispatch unit into a new unit with the given code
                if (!(message == null || message.isEmpty())) {
                    ArrayList newUnits = new ArrayList();
                    // Every unit created in this pass shares this one unit number.
                    int nextUnitNumber = processOrderActivity.nextUnitNumber();
                    Iterator articles = processOrderActivity.orderArticles.iterator();
                    while (articles.hasNext()) {
                        OrderArticle article = (OrderArticle) articles.next();
                        int unitAmount = 0;
                        // Sums the amounts of the units that ArticleNumberPredicate accepts for
                        // this article. E.g. 10 picked with 6 already in units yields a new unit
                        // of 4, while 6 picked adds nothing.
                        Iterator units = ((List) processOrderActivity.dispatchUnits.stream().filter(new ArticleNumberPredicate(article, 2)).collect(Collectors.toList())).iterator();
                        while (units.hasNext()) {
                            DispatchUnit dispatchUnit = (DispatchUnit) units.next();
                            unitAmount += dispatchUnit.getAmount();
                        }
                        if (article.getAmountPicked() > unitAmount) {
                            DispatchUnit newUnit = new DispatchUnit();
                            newUnit.setArticleNumber(article.getArticleNumber());
                            newUnit.setAmount(article.getAmountPicked() - unitAmount);
                            newUnit.setUnitCode(message);
                            newUnit.setUnitNumber(nextUnitNumber);
                            newUnits.add(newUnit);
                        }
                    }
                    // New units are added only after the loop, so each article's sum counts only
                    // units that existed before this call.
                    processOrderActivity.dispatchUnits.addAll(newUnits);
                }
                // Without printRequested, the pick_sscc_label_printed notice is shown; with it,
                // saveOrderLines is called with an empty list instead of showing the notice.
                if (!processOrderActivity.printRequested) {
                    DialogHelper.showDialog(Boolean.FALSE, processOrderActivity, R.string.notice_title, R.string.pick_sscc_label_printed, R.string.dialog_ok);
                } else {
                    processOrderActivity.saveOrderLines(new ArrayList(), false);
                }
                processOrderActivity.actionInProgress = false;
                return;
            case 6:
                processOrderActivity.loadingOverlay.hide();
                processOrderActivity.actionInProgress = false;
                return;
            // Unlike the default branch, this branch leaves actionInProgress set.
            case 8:
                Toast.makeText(processOrderActivity, message, Toast.LENGTH_SHORT).show();
                processOrderActivity.loadingOverlay.hide();
                return;
            default:
                Toast.makeText(processOrderActivity, message, Toast.LENGTH_SHORT).show();
                processOrderActivity.loadingOverlay.hide();
                processOrderActivity.actionInProgress = false;
                return;
        }
    }

    /**
     * Handles the return from DispatcherActivity. The overlay is hidden and actionInProgress is
     * cleared whatever the result.
     */
    @Override
    public void onActivityResult(ActivityResult activityResult) {
        ProcessOrderActivity processOrderActivity = this.activity;
        processOrderActivity.loadingOverlay.hide();
        int resultCode = activityResult.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            // Only a confirmed form carries "amountColli". Cancel and leave return RESULT_OK
            // without it, leaving the order as it was, though showDispatchDetails still turns on.
            if (!(intent == null || !intent.hasExtra("amountColli"))) {
                processOrderActivity.order.setDispatcherCode(intent.getStringExtra("dispatcherCode"));
                processOrderActivity.order.setDispatcherName(intent.getStringExtra("dispatcherName"));
                // Parses the text fields; e.g. "3" gives 3.0, while an empty field throws
                // NumberFormatException.
                processOrderActivity.order.setAmountColli(Double.parseDouble(intent.getStringExtra("amountColli")));
                processOrderActivity.order.setAmountPallets(Double.parseDouble(intent.getStringExtra("amountPallets")));
                processOrderActivity.order.setFreightWeight(Double.parseDouble(intent.getStringExtra("freightWeight")));
            }
            processOrderActivity.showDispatchDetails = true;
            // A finish that was waiting on dispatch details resumes by asking again whether to
            // finish the pick.
            if (processOrderActivity.pendingFinish) {
                DialogHelper.showDialog(Boolean.FALSE, processOrderActivity, R.string.pick_finish_title, R.string.pick_finish_question, R.string.pick_finish_yes, R.string.pick_finish_no, new PickDialogListener(6, processOrderActivity), new PickDialogListener(7, processOrderActivity));
            }
        } else if (resultCode == 3) {
            processOrderActivity.order.setDispatcherName("null");
            processOrderActivity.order.setDispatcherCode("null");
            processOrderActivity.order.setAmountColli(0.0d);
            processOrderActivity.order.setAmountPallets(0.0d);
            processOrderActivity.order.setFreightWeight(0.0d);
            processOrderActivity.showDispatchDetails = false;
        }
        processOrderActivity.actionInProgress = false;
    }
}
