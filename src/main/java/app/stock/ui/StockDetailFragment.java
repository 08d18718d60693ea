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
                id = 2131230818;
                final EditText reservedPurchasesEditText = (EditText) ViewBindings.findChildViewById(root, 2131230818);
                if (reservedPurchasesEditText != null) {
                    id = 2131230819;
                    final EditText reservedSalesEditText = (EditText) ViewBindings.findChildViewById(root, 2131230819);
                    if (reservedSalesEditText != null) {
                        id = 2131230822;
                        final EditText technicalStockEditText = (EditText) ViewBindings.findChildViewById(root, 2131230822);
                        if (technicalStockEditText != null) {
                            id = 2131230823;
                            final EditText freeStockEditText = (EditText) ViewBindings.findChildViewById(root, 2131230823);
                            if (freeStockEditText != null) {
                                id = 2131230827;
                                final EditText economicStockEditText = (EditText) ViewBindings.findChildViewById(root, 2131230827);
                                if (economicStockEditText != null) {
                                    id = 2131230828;
                                    final EditText minimalStockEditText = (EditText) ViewBindings.findChildViewById(root, 2131230828);
                                    if (minimalStockEditText != null) {
                                        id = 2131230832;
                                        final EditText maximalStockEditText = (EditText) ViewBindings.findChildViewById(root, 2131230832);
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
                                                            id = 2131230843;
                                                            final TextView reservedPurchasesLabelTextView = (TextView) ViewBindings.findChildViewById(root, 2131230843);
                                                            if (reservedPurchasesLabelTextView != null) {
                                                                id = 2131230844;
                                                                final TextView purchasePriceLabelTextView = (TextView) ViewBindings.findChildViewById(root, 2131230844);
                                                                if (purchasePriceLabelTextView != null) {
                                                                    id = 2131230848;
                                                                    final TextView reservedSalesLabelTextView = (TextView) ViewBindings.findChildViewById(root, 2131230848);
                                                                    if (reservedSalesLabelTextView != null) {
                                                                        id = 2131230849;
                                                                        final TextView maximalStockLabelTextView = (TextView) ViewBindings.findChildViewById(root, 2131230849);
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
