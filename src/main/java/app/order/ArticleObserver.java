/*
 * Copies view-model values into OrderArticleFragment and fills its input fields from the selected
 * article. Values arrive through LiveData, and a null value leaves the fragment's current field as
 * it was. Writing the amount field fires the fragment's amount watcher, so filling the fields also
 * stores the amount back into the article and reapplies its pricing.
 */
package app.order;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.pricing.PriceAgreementHelper;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.OrderArticle;

/**
 * One observer type serves four LiveData sources. kind 0 takes the article list, 1 the flag stored
 * in debtorSelected, 2 the selection flags and 3 the selected index. Any other kind only triggers a
 * totals refresh.
 */
public final class ArticleObserver implements Observer {
    public final int kind;
    public final OrderArticleFragment fragment;

    public ArticleObserver(OrderArticleFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        OrderArticleFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                ArrayList<OrderArticle> value = (ArrayList<OrderArticle>) data;
                // The fragment keeps the very list object the view model publishes, so edits made
                // through the fragment change the view model's articles as well.
                fragment.articles = (value != null) ? value : fragment.articles;
                return;
            }
            case 1: {
                Boolean value = (Boolean) data;
                // The fragment wires this kind to debtorSelected, so the field follows that
                // flag, not the order type.
                fragment.debtorSelected = (value != null) ? value : fragment.debtorSelected;
                return;
            }
            case 2: {
                ArrayList<Boolean> value = (ArrayList<Boolean>) data;
                fragment.articleSelected = (value != null) ? value : fragment.articleSelected;
                return;
            }
            case 3: {
                Integer selectedIndex = (Integer) data;
                fragment.selectedIndex = (selectedIndex != null) ? selectedIndex : fragment.selectedIndex;
                // An empty order blanks every field and the shared subtotal text, because there is
                // no article at selectedIndex to read.
                if (fragment.articles.isEmpty()) {
                    fragment.articleNumberField.getText().clear();
                    fragment.descriptionField.getText().clear();
                    fragment.warehouseField.getText().clear();
                    fragment.vatField.getText().clear();
                    fragment.discountField.getText().clear();
                    fragment.amountField.getText().clear();
                    fragment.priceField.getText().clear();
                    fragment.unitTotalField.getText().clear();
                    fragment.subtotalField.getText().clear();
                    fragment.viewModel.subtotalText.setValue("");
                    fragment.totalField.getText().clear();
                } else {
                    // The label shows pricePer cut to an int, so a pricePer of 100.0 shows as 100.
                    String priceLabelText = fragment.getResources().getString(R.string.article_price_label, (int) fragment.articles.get(fragment.selectedIndex).getPricePer());
                    fragment.priceLabel.setText(priceLabelText);
                    fragment.articleNumberField.setText(fragment.articles.get(fragment.selectedIndex).getArticleNumber());
                    fragment.descriptionField.setText(fragment.articles.get(fragment.selectedIndex).getArticleDescription());
                    fragment.warehouseField.setText(fragment.articles.get(fragment.selectedIndex).getWarehouseCode());
                    fragment.vatField.setText(Double.toString(fragment.articles.get(fragment.selectedIndex).getVatPercentage()));
                    fragment.discountField.setText(Double.toString(fragment.articles.get(fragment.selectedIndex).getDiscountPercentage()));
                    int amountOrdered = fragment.articles.get(fragment.selectedIndex).getAmountOrdered();
                    // Setting this text runs the amount watcher, which writes the amount back into
                    // the article and reapplies its price agreement.
                    fragment.amountField.setText(PriceAgreementHelper.formatInt(amountOrdered));
                    if (fragment.debtorSelected) {
                        fragment.refreshTotals();
                    }
                    // Focus plus select-all lets the next typed amount replace the old value
                    // outright.
                    fragment.amountField.requestFocus();
                    fragment.amountField.selectAll();
                }
                return;
            }
            default: {
                Boolean newState = (Boolean) data;
                // Totals need an article to read and a selected debtor, so both conditions must
                // hold. The flag read here is the one the kind-1 observer keeps.
                if (!fragment.articles.isEmpty() && fragment.debtorSelected) {
                    fragment.refreshTotals();
                }
            }
        }
    }
}
