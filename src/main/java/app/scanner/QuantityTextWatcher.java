/*
 * Reacts to edits in the order detail fragment's series-numbers and quantity fields. Mode 0 copies
 * the series text into the selected article. Any other mode checks the typed quantity in
 * onTextChanged against the selected article's amount to deliver, colours the field, stores the
 * picked amount and can start finishing the order. Mode 1 also runs afterTextChanged, which fills
 * in amounts for new articles and moves the selection on. Every path reads the view model's
 * article list and selected index, and does nothing when the index is out of range.
 */
package app.scanner;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.OrderArticle;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import dialogs.DialogHelper;

import android.text.TextWatcher;

public final class QuantityTextWatcher implements TextWatcher
{
    public final ProcessOrderDetailFragment fragment;
    /**
     * 0 reads the series-numbers field. Any other value reads the quantity field, and only 1 also
     * acts in afterTextChanged.
     */
    public final int mode;

    public QuantityTextWatcher(ProcessOrderDetailFragment fragment,int mode){
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Nothing is needed before a change; all the work happens in the other two callbacks.
     */
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * TextWatcher calls this after onTextChanged for the same edit. So for mode 1, the default
     * branch there has already stored the picked amount and updated completionAllowed by the time
     * this runs.
     */
    public void afterTextChanged(Editable editable) {
        switch (mode){
            case 1: {
                ProcessOrderDetailFragment detail = fragment;
                String quantityString = detail.quantityField.getText().toString();
                // Empty text and a lone minus sign, the state partway through typing a negative
                // number, carry no value, so the whole update is skipped.
                if (!quantityString.isEmpty() && !quantityString.equals("-")) {
                    int quantity = Integer.parseInt(quantityString);
                    int position = detail.viewModel.getSelectedIndex().intValue();
                    ArrayList orderArticles =
                            (ArrayList) detail.viewModel.articles.getValue();
                    // Without a valid selection there is no article to update, so the switch is
                    // left.
                    if (orderArticles == null || position < 0 || position >= orderArticles.size()) {
                        break;
                    }
                    String toDeliverString = detail.amountToDeliverField.getText().toString();
                    // An empty to-deliver field gives no target amount to compare against.
                    if (!toDeliverString.isEmpty()) {
                        int toDeliver = Integer.parseInt(toDeliverString);
                        OrderArticle orderArticle = (OrderArticle) orderArticles.get(position);
                        // A new article takes its ordered and to-deliver amounts from what was
                        // picked. Typing 3 stores picked 3 in onTextChanged; this then rewrites
                        // both fields and both amounts to 3 and publishes the position as changed.
                        // A picked amount of 0 leaves them at 1.
                        if (orderArticle.isNew()) {
                            int picked = orderArticle.getAmountPicked();
                            if (picked > 0) {
                                detail.amountOrderedField.setText(String.valueOf(picked));
                                detail.amountToDeliverField.setText(String.valueOf(picked));
                                orderArticle.setAmountOrdered(picked);
                                orderArticle.setAmountToDeliver(picked);
                                detail.viewModel.changedPosition.setValue(position);
                            }
                        }
                        // An existing article whose quantity equals the amount to deliver is marked
                        // complete and selection moves on, where -1 means no next index. This
                        // happens only while negativeQuantitiesAllowed is false.
                        if (!orderArticle.isNew() && quantity == toDeliver && !detail.negativeQuantitiesAllowed) {
                            detail.viewModel.changedPosition.setValue(position);
                            int nextPosition = detail.viewModel.findNextIndex();
                            if (nextPosition != -1) {
                                detail.viewModel.selectIndex(nextPosition);
                            }
                        }
                    }
                }
                break;
            }
        }
    }
    public final void onTextChanged(CharSequence charSequence,int start,int before,int count){

        switch (mode){
            // Every edit of the series text is written straight to the selected article, including
            // text that code sets with setText, so the article always holds the field's exact
            // contents.
            case 0:{
                ProcessOrderDetailFragment detail = fragment;
                String updatedText = detail.seriesNumbersField.getText().toString();
                ArrayList orderArticles = (ArrayList)detail.viewModel.articles.getValue();
                int selectedIndex = detail.viewModel.getSelectedIndex().intValue();
                if(orderArticles != null && selectedIndex >= 0 && selectedIndex < orderArticles.size())
                {
                    OrderArticle item = (OrderArticle)orderArticles.get(selectedIndex);
                    item.setSeriesNumbers(updatedText);
                }
                break;
            }
            default:{
                // Every mode other than 0 lands here, including 1.
                String quantityString = fragment.quantityField
                        .getText()
                        .toString();

                if(!quantityString.isEmpty() && !quantityString.equals("-"))
                {
                    try{
                        // The setting is read again on each edit. A null settings value is
                        // replaced by an empty JSONObject, whose getBoolean throws for the missing
                        // key, so the catch below leaves negativeQuantitiesAllowed false.
                        JSONObject scannerSettings = ((JSONObject)fragment.viewModel.settings.getValue());
                        if(scannerSettings == null)
                        {
                            scannerSettings = new JSONObject();
                        }
                        fragment.negativeQuantitiesAllowed = scannerSettings.getBoolean("TeveelLeverenToegestaan");
                    }catch(JSONException ex){
                        Timber.e(ex,"Error in getting scanner settings");
                        // A missing or non-boolean setting counts as not allowed.
                        fragment.negativeQuantitiesAllowed = false;
                    }
                    int parsedInt = Integer.parseInt(quantityString);

                    // current article list and selection
                    int selectedIndex = fragment.viewModel.getSelectedIndex().intValue();
                    ArrayList scannedArticles = (ArrayList)fragment.viewModel.articles.getValue();

                    if (scannedArticles != null && selectedIndex >= 0 && selectedIndex < scannedArticles.size())
                    {
                        OrderArticle orderArticle = (OrderArticle)scannedArticles.get(selectedIndex);
                        // On every edit a new article is reset to 1 ordered, 1 to deliver and 1 to
                        // be collected, so the checks below compare against 1.
                        if(orderArticle.isNew())
                        {
                            String amountPickedString = Integer.toString(orderArticle.getAmountPicked());
                            String.valueOf(Integer.parseInt(amountPickedString));
                            OrderArticle newArticle = (OrderArticle)scannedArticles.get(selectedIndex);
                            fragment.amountOrderedField.setText("1");
                            fragment.amountToDeliverField.setText("1");
                            newArticle.setAmountOrdered(1);
                            newArticle.setAmountToDeliver(1);
                            newArticle.setAmountToBeCollected(1);
                        }
                        // more than to deliver: warn; exact amount: store it and finish once every article matches;
                        // otherwise store the amount and allow finishing again
                        if(orderArticle.getAmountToDeliver() >= 0 && orderArticle.getAmountOrdered() >= 0 && !orderArticle.isNew() && parsedInt > orderArticle.getAmountToDeliver() && !fragment.negativeQuantitiesAllowed) {
                            fragment.applyBackgroundColor(R.color.WarningForeground);
                            String message =
                                    fragment.getString(R.string.number_leveren_toegestaan_waarschuwing_part_1) +

                                            " " +
                                            ((OrderArticle)
                                                    scannedArticles.get(selectedIndex))
                                                    .getAmountToDeliver() + " " + fragment
                                            .getString(R.string.number_leveren_toegestaan_waarschuwing_part_2);
                            // The typed value is not stored here. The dialog button sets the
                            // picked amount to 0 and puts the amount to deliver back in the field.
                            DialogHelper.showWarning(fragment.requireContext(),R.string.attentie,message,
                                    new ResetPickedClickListener(fragment,orderArticle,scannedArticles,selectedIndex));
                        }else if(parsedInt == orderArticle.getAmountToDeliver()){
                            fragment.applyBackgroundColor(R.color.BackgroundWhite);
                            ((OrderArticle)scannedArticles.get(selectedIndex)).setAmountPicked(parsedInt);
                            // For a new article the target was just set to 1, so this branch is
                            // reached only by typing 1, and the amounts stay at 1.
                            if(orderArticle.isNew()) {
                                orderArticle.setAmountOrdered(parsedInt);
                                orderArticle.setAmountToDeliver(parsedInt);
                            }
                            // New articles never start finishing here. For example, with article A
                            // at 2 of 2 picked and the selected article B typed as 3 of 3 to
                            // deliver, every article matches and finishing can start.
                            if(!orderArticle.isNew() && scannedArticles.stream().allMatch(new ArticleAllocationPredicate(scannedArticles,selectedIndex,parsedInt)))
                            {
                                MutableLiveData allowedLD = fragment.viewModel.completionAllowed;
                                // A completionAllowed that was never set counts as true.
                                if(allowedLD.getValue() == null)
                                {
                                    allowedLD.setValue(true);
                                }
                                Boolean allowed = (Boolean)allowedLD.getValue();
                                if (allowed)
                                {
                                    // The flag is cleared before finishing is scheduled, so
                                    // repeated matching edits cannot finish twice. The last branch
                                    // sets it true again once a quantity stops matching.
                                    fragment.viewModel.completionAllowed.setValue(false);
                                    if(fragment.quantityField != null)
                                    {
                                        // The keyboard is hidden and focus is dropped from the
                                        // quantity field before picking finishes.
                                        InputMethodManager im = (InputMethodManager)fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (im != null) {
                                            im.hideSoftInputFromWindow(fragment.quantityField.getWindowToken(), 0);
                                        }
                                        fragment.quantityField.clearFocus();
                                    }
                                    View dialogParentView = fragment.getView();
                                    if(dialogParentView != null)
                                    {
                                        // Finishing is delayed by 250 ms when the view exists,
                                        // otherwise it runs at once.
                                        dialogParentView.postDelayed(new ScannerRunnable(fragment, 1),
                                                250L);
                                    }else{
                                        fragment.finishPicking();
                                    }
                                }
                            }
                        }else{
                            // Any other amount, such as 2 of 4, or an over-pick the warning does
                            // not cover, is stored as picked with the warning colour, and
                            // completion is allowed again.
                            fragment.applyBackgroundColor(R.color.WarningForeground);
                            ((OrderArticle)scannedArticles.get(selectedIndex)).setAmountPicked(parsedInt);
                            fragment.viewModel.completionAllowed.setValue(true);
                        }
                    }
                }
                else{
                    // Empty text or a lone minus sign resets the colour and stores nothing.
                    fragment.applyBackgroundColor(R.color.SystemForeground);
                }
            }
        }
    }
}
