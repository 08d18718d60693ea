/*
 * Reacts to edits in three fields of OrderArticleFragment: kind 0 watches the amount, kind 1 the
 * discount and kind 2 the subtotal. Amount and discount edits are written into the selected
 * article and mark its row as checked in the view model. They also colour the field by whether it
 * holds a value and recalculate totals when a debtor is selected. Subtotal edits are copied into
 * the view model's subtotalText. Several steps write to watched fields, so one edit can run these
 * callbacks again before the outer call returns.
 */
package app.order;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

import app.pricing.PriceAgreementHelper;
import app.viewmodel.OrderViewModel;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;

public final class ArticleTextWatcher implements TextWatcher {
    public final int kind;
    public final OrderArticleFragment fragment;

    public ArticleTextWatcher(OrderArticleFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    private void ignoreBeforeChange(int start, int before, int count, CharSequence s) {
    }

    private void ignoreChange(int start, int before, int count, CharSequence s) {
    }

    private void ignoreAfterChange(int start, int before, int count, CharSequence s) {
    }

    private void ignoreEdit(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (kind) {
            case 0: {
                // Keeps focus on the amount field whenever its text is about to change, including
                // changes made by code.
                this.fragment.amountField.requestFocus();
                return;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0: {
                OrderArticleFragment fragment = this.fragment;
                if (fragment.debtorSelected) {
                    MutableLiveData<Order> liveData = fragment.viewModel.order;
                    Order value = liveData.getValue();
                    Objects.requireNonNull(value);
                    // An emptied amount on a return order is seeded with a minus, and the cursor
                    // is moved after it so typing continues the negative number. The inner setText
                    // reruns this method, but the field is no longer empty then, so the seeding
                    // does not repeat.
                    if (value.getType().equals("Retourorder") && fragment.amountField.getText().toString().isEmpty()) {
                        fragment.amountField.setText("-");
                        fragment.amountField.setSelection(fragment.amountField.getText().length());
                    }
                }
                break;
            }
            case 1:
                break;
            default: {
                OrderArticleFragment fragment = this.fragment;
                // The subtotal is copied only when the amount field holds something other than an
                // empty string or a lone minus.
                if (!fragment.amountField.getText().toString().isEmpty() && !fragment.amountField.getText().toString().equals("-")) {
                    OrderViewModel viewModel = fragment.viewModel;
                    String text = fragment.subtotalField.getText().toString();
                    viewModel.subtotalText.setValue(text);
                }
                break;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0: {
                OrderArticleFragment fragment = this.fragment;
                // An amount with no digits yet marks the row unchecked by changing the view
                // model's list in place. No setValue is made, so observers of checkedArticles are
                // not told.
                if (!fragment.articles.isEmpty() && (fragment.amountField.getText().toString().isEmpty() || fragment.amountField.getText().toString().equals("-"))) {
                    fragment.amountField.setBackgroundColor(fragment.getResources().getColor(R.color.cold, fragment.requireActivity().getTheme()));
                    fragment.viewModel.checkedArticles.getValue().set(fragment.selectedIndex, false);
                } else if (!fragment.articles.isEmpty()) {
                    fragment.amountField.setBackgroundColor(fragment.getResources().getColor(R.color.hot, fragment.requireActivity().getTheme()));
                    OrderArticle article = fragment.articles.get(fragment.selectedIndex);
                    // Other text is parsed as an int, and both the ordered amount and the amount
                    // after delivery take that value.
                    int newAmount = Integer.parseInt(fragment.amountField.getText().toString());
                    article.setAmountOrdered(newAmount);
                    article.setAmountAfterDelivery(newAmount);
                    fragment.articleSelected.set(fragment.selectedIndex, true);
                    fragment.viewModel.setCheckedArticles(fragment.articleSelected);
                    OrderArticle articleToModify = fragment.articles.get(fragment.selectedIndex);
                    OrderViewModel viewModel = fragment.viewModel;
                    // When findArticlePrice reports no agreement, the standard price is scaled by
                    // the debtor's bid rate, so 10.00 at a rate of 0.9 becomes 9.00.
                    boolean agreementFound = PriceAgreementHelper.findArticlePrice(viewModel, articleToModify, viewModel.debtor.getValue(), fragment.viewModel.getPricingOption().getValue());
                    if (!agreementFound) {
                        double pricePerStandard = articleToModify.getArticlePrice();
                        double pricePerDebtor = pricePerStandard * fragment.viewModel.debtor.getValue().getBidRate();
                        articleToModify.setPrice(pricePerDebtor);
                    }
                    // After applyAgreements the discount field is refilled from the article. That
                    // write runs the kind-1 watcher, which parses the discount, stores it and
                    // marks the row checked again.
                    PriceAgreementHelper.applyAgreements(fragment.viewModel, articleToModify, fragment.viewModel.debtor.getValue(), fragment.viewModel.getPricingOption().getValue(), fragment.viewModel.getDiscountOption().getValue());
                    fragment.discountField.setText(Double.toString(fragment.articles.get(fragment.selectedIndex).getDiscountPercentage()));
                    if (fragment.debtorSelected) {
                        fragment.refreshTotals();
                    }
                }
                // Runs on every amount edit, even when there are no articles.
                fragment.viewModel.updateTotals();
                return;
            }
            case 1: {
                OrderArticleFragment fragment = this.fragment;
                // An empty discount marks the field cold and deselects the row. Any other text
                // is read as a double, with a comma as the decimal point; text that does not parse
                // yet is skipped.
                if (fragment.discountField.getText().toString().isEmpty() && !fragment.articles.isEmpty()) {
                    fragment.discountField.setBackgroundColor(fragment.getResources().getColor(R.color.cold, fragment.requireActivity().getTheme()));
                    fragment.articleSelected.set(fragment.selectedIndex, false);
                    fragment.viewModel.setCheckedArticles(fragment.articleSelected);
                } else if (!fragment.articles.isEmpty()) {
                    fragment.discountField.setBackgroundColor(fragment.getResources().getColor(R.color.hot, fragment.requireActivity().getTheme()));
                    double newDiscount;
                    try {
                        // Text such as "." does not parse, so the field turns hot but the article
                        // keeps its previous discount.
                        newDiscount = Double.parseDouble(fragment.discountField.getText().toString().replace(',', '.'));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    fragment.articles.get(fragment.selectedIndex).setDiscountPercentage(newDiscount);
                    fragment.articleSelected.set(fragment.selectedIndex, true);
                    fragment.viewModel.setCheckedArticles(fragment.articleSelected);
                    if (fragment.debtorSelected) {
                        fragment.refreshTotals();
                    }
                }
                return;
            }
        }
    }
}
