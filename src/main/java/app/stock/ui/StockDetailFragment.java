package app.stock.ui;

import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.net.UiUpdateListener;

import app.ui.base.ScanFragment;
import app.articles.ArticleViewModel;

import nl.prinevel.barcodescanner.R;

/**
 * Shows the stock figures of one article. The quantity field drives the article search in the
 * hosting activity.
 */
public class StockDetailFragment extends ScanFragment {

    //TextFields
    /** @noinspection VisibilityModifier*/
    public EditText quantityField, priceField, technicalStockField, freeStockField, reservedPurchasesField, reservedSalesField, minimalStockField, maximalStockField, economicStockField, amountField;

    //ViewModel
    /** @noinspection VisibilityModifier*/
    public ArticleViewModel viewModel;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The root must be a ScrollView for the cast below.
        final View root = getLayoutInflater().inflate(R.layout.fragment_article_general, null, false);
        // id always holds the view being looked up, so the failure message names the first missing
        // one.
        int id = R.id.quantityField;
        // Each lookup is nested inside the previous one. The first null drops straight to the
        // throw at the end.
        final EditText quantityEditText = (EditText) ViewBindings.findChildViewById(root, R.id.quantityField);
        if (quantityEditText != null) {
            id = R.id.priceField;
            final EditText priceEditText = (EditText) ViewBindings.findChildViewById(root, R.id.priceField);
            if (priceEditText != null) {
                id = R.id.article_discount_group;
                final EditText reservedPurchasesEditText = ViewBindings.findChildViewById(root, R.id.article_discount_group);
                if (reservedPurchasesEditText != null) {
                    id = R.id.article_discount_group_description;
                    final EditText reservedSalesEditText = ViewBindings.findChildViewById(root, R.id.article_discount_group_description);
                    if (reservedSalesEditText != null) {
                        id = R.id.article_group;
                        final EditText technicalStockEditText = ViewBindings.findChildViewById(root, R.id.article_group);
                        if (technicalStockEditText != null) {
                            id = R.id.article_group_description;
                            final EditText freeStockEditText = ViewBindings.findChildViewById(root, R.id.article_group_description);
                            if (freeStockEditText != null) {
                                id = R.id.article_price_incl_vat;
                                final EditText economicStockEditText = ViewBindings.findChildViewById(root, R.id.article_price_incl_vat);
                                if (economicStockEditText != null) {
                                    id = R.id.article_price_excl_vat;
                                    final EditText minimalStockEditText = ViewBindings.findChildViewById(root, R.id.article_price_excl_vat);
                                    if (minimalStockEditText != null) {
                                        id = R.id.article_vat;
                                        final EditText maximalStockEditText = ViewBindings.findChildViewById(root, R.id.article_vat);
                                        if (maximalStockEditText != null) {
                                            id = R.id.amountField;
                                            final EditText amountEditText = (EditText) ViewBindings.findChildViewById(root, R.id.amountField);
                                            if (amountEditText != null) {
                                                id = R.id.minimalStockLabel;
                                                final TextView minimalStockLabelTextView = (TextView) ViewBindings.findChildViewById(root, R.id.minimalStockLabel);
                                                if (minimalStockLabelTextView != null) {
                                                    id = R.id.quantityLabel;
                                                    final TextView quantityLabelTextView = (TextView) ViewBindings.findChildViewById(root, R.id.quantityLabel);
                                                    if (quantityLabelTextView != null) {
                                                        id = R.id.priceLabel;
                                                        final TextView priceLabelTextView = (TextView) ViewBindings.findChildViewById(root, R.id.priceLabel);
                                                        if (priceLabelTextView != null) {
                                                            id = R.id.article_discount_group_label;
                                                            final TextView reservedPurchasesLabelTextView = ViewBindings.findChildViewById(root, R.id.article_discount_group_label);
                                                            if (reservedPurchasesLabelTextView != null) {
                                                                id = R.id.article_group_label;
                                                                final TextView purchasePriceLabelTextView = ViewBindings.findChildViewById(root, R.id.article_group_label);
                                                                if (purchasePriceLabelTextView != null) {
                                                                    id = R.id.article_price_incl_vat_label;
                                                                    final TextView reservedSalesLabelTextView = ViewBindings.findChildViewById(root, R.id.article_price_incl_vat_label);
                                                                    if (reservedSalesLabelTextView != null) {
                                                                        id = R.id.article_vat_label;
                                                                        final TextView maximalStockLabelTextView = ViewBindings.findChildViewById(root, R.id.article_vat_label);
                                                                        if (maximalStockLabelTextView != null) {
                                                                            // Reached only when every view exists. The labels
                                                                            // are looked up just to check that they are present.
                                                                            quantityField = quantityEditText;
                                                                            final ScrollView view = (ScrollView) root;
                                                                            this.priceField = priceEditText;
                                                                            this.technicalStockField = technicalStockEditText;
                                                                            this.freeStockField = freeStockEditText;
                                                                            this.reservedPurchasesField = reservedPurchasesEditText;
                                                                            this.reservedSalesField = reservedSalesEditText;
                                                                            this.minimalStockField = minimalStockEditText;
                                                                            this.maximalStockField = maximalStockEditText;
                                                                            this.economicStockField = economicStockEditText;
                                                                            amountField = amountEditText;
                                                                            // The ViewModel is scoped to the activity, so
                                                                            // sibling fragments share the same ArticleViewModel.
                                                                            viewModel = new ViewModelProvider(this.requireActivity()).get(ArticleViewModel.class);
                                                                            // The observer is tied to the view lifecycle, so it
                                                                            // stops when the view is destroyed.
                                                                            viewModel.article.observe(this.getViewLifecycleOwner(), new UiUpdateListener(2, this));
                                                                            quantityField.addTextChangedListener(new InputTextWatcher(0, this));
                                                                            // Kind 0 casts the host activity to
                                                                            // ArticleInformationActivity, so this fragment must
                                                                            // live in that activity.
                                                                            quantityField.setOnEditorActionListener(new EditorActionListener(0, this));
                                                                            return view;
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
                            }
                        }
                    }
                }
            }
        }
        // The layout is missing a required view. This fails with the resource name of the first
        // view not found.
        final String message = "Missing required view with ID: ";
        final String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException(message.concat(resourceName));
    }
}
