/*
 * Handles three kinds of observed value for the order detail fragment, and kind chooses which: 0
 * takes a page number, 1 takes a scanned serial-number code, and any other value takes a selected
 * article position. Page 1 schedules the quantity field to take focus. A scanned code is appended
 * to the series-numbers text with a semicolon and stored on the selected article. A position fills
 * every detail field from that article and focuses the quantity field for the next entry.
 */
package app.scanner;

import android.widget.EditText;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.R;

import dialogs.DialogHelper;

public final class ScannerObserver implements Observer {
    public final ProcessOrderDetailFragment fragment;
    public final int kind;

    public ScannerObserver(ProcessOrderDetailFragment fragment, int val) {
        kind = val;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                Integer page = (Integer) value;
                ProcessOrderDetailFragment detail = this.fragment;
                // A null page, or any page other than 1, is ignored.
                if (page != null && page.intValue() == 1) {
                    EditText field = detail.quantityField;
                    // Posting runs the focus step on a later turn of the view's message queue, not
                    // inside this callback.
                    field.post(new ScannerRunnable(detail, 2));
                    return;
                }
                return;
            }
            case 1: {
                String code = (String) value;
                ProcessOrderDetailFragment detail = this.fragment;
                String current = detail.seriesNumbersField.getText().toString();
                // Each code is followed by a semicolon, so the field builds up a list such as
                // A1;B2;.
                String appended = (current + code + ";");
                // The limit counts the whole text after appending. For example, 214 existing
                // characters plus a 6-character code and its semicolon make 221, so the dialog is
                // shown and nothing is added.
                if (appended.length() > 220) {
                    DialogHelper.showDialog(Boolean.TRUE, detail.requireContext(), R.string.serial_numbers_full_title, R.string.serial_numbers_full_message, R.string.dialog_ok);
                    return;
                }
                detail.seriesNumbersField.setText(appended);
                ArrayList articles = (ArrayList) detail.viewModel.articles.getValue();
                int pos = detail.viewModel.getSelectedIndex().intValue();
                // The field text changes even when no article is selected; the article itself is
                // updated only for an in-range index.
                if (articles != null) {
                    if (pos >= 0) {
                        if (pos < articles.size()) {
                            OrderArticle art = (OrderArticle) articles.get(pos);
                            art.setSeriesNumbers(appended);
                        }
                    }
                }
                return;
            }
            default: {
                Integer position = (Integer) value;
                ProcessOrderDetailFragment fragment = this.fragment;
                // Unlike the other branches, this one does not check the list or the position. The
                // list must be non-null and the position in range whenever this fires.
                ArrayList stateList = (ArrayList) fragment.viewModel.articles.getValue();
                OrderArticle currentArticle = (OrderArticle) stateList.get(position);
                fragment.articleNumberField.setText(currentArticle.getArticleNumber());
                fragment.descriptionField.setText(currentArticle.getArticleDescription());
                fragment.warehouseField.setText(currentArticle.getWarehouseCode());
                fragment.pickLocationField.setText(currentArticle.getLocation());
                fragment.stockField.setText(Integer.toString(currentArticle.getCurrentStock()));
                fragment.compositionField.setText(currentArticle.getDescriptionComposition());
                fragment.seriesNumbersField.setText(currentArticle.getSeriesNumbers());
                // Ordered, to-deliver and picked amounts are shown as stored, whether the article
                // is new or not.
                Boolean isNew = currentArticle.isNew();
                if(!isNew){
                    String amountOrderedView = Integer.toString(currentArticle.getAmountOrdered());
                    String amountToDeliverView = Integer.toString(currentArticle.getAmountToDeliver());
                    String amountPicked = Integer.toString(currentArticle.getAmountPicked());
                    fragment.amountOrderedField.setText(amountOrderedView);
                    fragment.amountToDeliverField.setText(amountToDeliverView);
                    fragment.quantityField.setText(amountPicked);
                } else{
                    String amountOrderedView = Integer.toString(currentArticle.getAmountOrdered());
                    String amountToDeliverView = Integer.toString(currentArticle.getAmountToDeliver());
                    String amountPicked = Integer.toString(currentArticle.getAmountPicked());
                    fragment.amountOrderedField.setText(amountOrderedView);
                    fragment.amountToDeliverField.setText(amountToDeliverView);
                    fragment.quantityField.setText(amountPicked);
                }
                // Focusing the quantity field and selecting its text lets the next typed or
                // scanned amount replace the value shown.
                fragment.quantityField.requestFocus();
                fragment.quantityField.selectAll();
            }
        }
    }
}
