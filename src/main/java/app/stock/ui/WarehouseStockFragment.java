/*
 * Shows the stock figures of one article for one warehouse. onCreateView inflates the layout,
 * checks that each required child view exists, keeps the eight text fields, and then registers two
 * observers on an activity-scoped ArticleViewModel. Both observers call showStock, which picks the
 * selected warehouse's entry from the stocks list and writes its values into the fields. The
 * fields are assigned before the observers are added, so showStock never runs against unset fields
 * from these observers.
 */
package app.stock.ui;

import androidx.lifecycle.ViewModelProvider;


import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import app.pricing.PriceAgreementHelper;
import androidx.viewbinding.ViewBindings;

import app.ui.base.ScanFragment;
import app.articles.ArticleViewModel;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.WarehouseStock;

/**
 * The eight stock fields are public so that showStock, reached through StockObserver, and other
 * code in the package can write to them.
 */
public class WarehouseStockFragment extends ScanFragment {

    //TextFields
    /** @noinspection VisibilityModifier*/
    public EditText technicalStockField, freeStockField, economicStockField, reservedPurchasesField, reservedSalesField, minimalStockField, maximalStockField, codeField;

    /**
     * Each lookup records its id in id before checking the result, so when one view is missing,
     * the exception after the nested checks names it. Only a complete layout returns a view; every
     * other path reaches the throw.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed and attachToRoot is false, so the returned root is the layout's own
        // top view, which must be a ConstraintLayout for the cast further down.
        final View root = inflater.inflate(R.layout.fragment_article_stock, null, false);
        // id starts at the first view checked, so a missing economic field is reported by this id.
        int id = R.id.stock_economic;
        final EditText economicStockEditText = ViewBindings.findChildViewById(root, R.id.stock_economic);
        // Each null check guards the next lookup, so when several views are absent, the one
        // reported is the first in the order economic, free, code, maximal, minimal, reserved
        // purchases, reserved sales, technical, then the labels.
        if (economicStockEditText != null) {
            id = R.id.stock_free;
            final EditText freeStockEditText = ViewBindings.findChildViewById(root, R.id.stock_free);
            if (freeStockEditText != null) {
                id = R.id.codeValueField;
                final EditText codeEditText = (EditText) ViewBindings.findChildViewById(root, R.id.codeValueField);
                if (codeEditText != null) {
                    id = R.id.stock_maximal;
                    final EditText maximalStockEditText = ViewBindings.findChildViewById(root, R.id.stock_maximal);
                    if (maximalStockEditText != null) {
                        id = R.id.stock_minimal;
                        final EditText minimalStockEditText = ViewBindings.findChildViewById(root, R.id.stock_minimal);
                        if (minimalStockEditText != null) {
                            id = R.id.stock_reserved_purchases;
                            final EditText reservedPurchasesEditText = ViewBindings.findChildViewById(root, R.id.stock_reserved_purchases);
                            if (reservedPurchasesEditText != null) {
                                id = R.id.stock_reserved_sales;
                                final EditText reservedSalesEditText = ViewBindings.findChildViewById(root, R.id.stock_reserved_sales);
                                if (reservedSalesEditText != null) {
                                    id = R.id.stock_technical;
                                    final EditText technicalStockEditText = ViewBindings.findChildViewById(root, R.id.stock_technical);
                                    if (technicalStockEditText != null) {
                                        id = R.id.technicalStockLabel;
                                        // The labels are looked up only to confirm that they
                                        // exist; none of them is kept.
                                        final TextView technicalStockLabelTextView = (TextView) ViewBindings.findChildViewById(root, R.id.technicalStockLabel);
                                        if (technicalStockLabelTextView != null) {
                                            id = R.id.availableStockLabel;
                                            final TextView availableStockLabelTextView = (TextView) ViewBindings.findChildViewById(root, R.id.availableStockLabel);
                                            if (availableStockLabelTextView != null) {
                                                id = R.id.economicStockLabel;
                                                final TextView economicStockLabelTextView = (TextView) ViewBindings.findChildViewById(root, R.id.economicStockLabel);
                                                if (economicStockLabelTextView != null) {
                                                    id = R.id.stock_maximal_label;
                                                    final TextView maximalStockLabelTextView = ViewBindings.findChildViewById(root, R.id.stock_maximal_label);
                                                    if (maximalStockLabelTextView != null) {
                                                        id = R.id.stock_minimal_label;
                                                        final TextView minimalStockLabelTextView = ViewBindings.findChildViewById(root, R.id.stock_minimal_label);
                                                        if (minimalStockLabelTextView != null) {
                                                            id = R.id.onStockLabel;
                                                            final TextView onStockLabelTextView = (TextView) ViewBindings.findChildViewById(root, R.id.onStockLabel);
                                                            if (onStockLabelTextView != null) {
                                                                id = R.id.stock_reserved_purchases_label;
                                                                final TextView reservedPurchasesLabelTextView = ViewBindings.findChildViewById(root, R.id.stock_reserved_purchases_label);
                                                                if (reservedPurchasesLabelTextView != null) {
                                                                    id = R.id.stock_reserved_sales_label;
                                                                    final TextView reservedSalesLabelTextView = ViewBindings.findChildViewById(root, R.id.stock_reserved_sales_label);
                                                                    if (reservedSalesLabelTextView != null) {
                                                                        // Every lookup has succeeded by this point, so all
                                                                        // eight fields are non-null when this method returns
                                                                        // a view.
                                                                        this.codeField = codeEditText;
                                                                        // The returned view is the same object as root, only
                                                                        // typed as its layout class.
                                                                        final ConstraintLayout view = (ConstraintLayout) root;
                                                                        this.technicalStockField = technicalStockEditText;
                                                                        this.freeStockField = freeStockEditText;
                                                                        economicStockField = economicStockEditText;
                                                                        reservedPurchasesField = reservedPurchasesEditText;
                                                                        reservedSalesField = reservedSalesEditText;
                                                                        minimalStockField = minimalStockEditText;
                                                                        maximalStockField = maximalStockEditText;
                                                                        // The ViewModel is scoped to the activity, so the
                                                                        // stocks and selectedWarehouse values are shared with other
                                                                        // fragments.
                                                                        final ArticleViewModel model = new ViewModelProvider(requireActivity()).get(ArticleViewModel.class);
                                                                        // A change to either the stock list or the selected
                                                                        // warehouse redraws the fields. Both observers stop with
                                                                        // the view lifecycle.
                                                                        model.stocks.observe(getViewLifecycleOwner(), new StockObserver(this, model, 0));
                                                                        model.selectedWarehouse.observe(getViewLifecycleOwner(), new StockObserver(this, model, 1));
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
        // Reached only when a lookup returned null; getResourceName turns the recorded id into the
        // resource name shown in the message, for example stock_free when the free-stock field is
        // absent.
        final String message = "Missing required view with ID: ";
        final String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException(message.concat(resourceName));
    }

    /**
     * Draws one warehouse's figures. A null or empty list leaves the fields as they were, so old
     * values stay on screen until a non-empty list arrives.
     */
    public final void showStock(ArticleViewModel article, ArrayList<WarehouseStock> stocks) {

        if (stocks != null && !stocks.isEmpty()) {
            // selectedWarehouse is read fresh on each call, so the stocks observer and the
            // selection observer draw the same entry.
            final Integer warehouseIndex = (Integer) article.selectedWarehouse.getValue();
            // A null or too-large index falls back to the first entry. For example, with 3 stocks,
            // an index of 2 shows the third entry and an index of 5 shows the first.
            final WarehouseStock warehouseStock = stocks.get(warehouseIndex == null || warehouseIndex >= stocks.size() ? 0 : warehouseIndex);
            // The code is shown as given, while each number goes through
            // PriceAgreementHelper.formatInt before display.
            codeField.setText(warehouseStock.getCode());
            technicalStockField.setText(PriceAgreementHelper.formatInt(warehouseStock.getTechnicalStock()));
            freeStockField.setText(PriceAgreementHelper.formatInt(warehouseStock.getFreeStock()));
            economicStockField.setText(PriceAgreementHelper.formatInt(warehouseStock.getEconomicStock()));
            reservedPurchasesField.setText(PriceAgreementHelper.formatInt(warehouseStock.getReservedPurchases()));
            reservedSalesField.setText(PriceAgreementHelper.formatInt(warehouseStock.getReservedSales()));
            minimalStockField.setText(PriceAgreementHelper.formatInt(warehouseStock.getMinimalStock()));
            maximalStockField.setText(PriceAgreementHelper.formatInt(warehouseStock.getMaximalStock()));

        }
    }


}
