/*
 * Builds the general article tab from fragment_article_general and checks every required field and
 * label before assigning anything. The ten EditText fields are filled only when all lookups
 * succeed. Only then is the ArticleViewModel fetched, its article LiveData observed and the
 * listeners attached to articleNumberField. If any view is missing, the method throws, so a
 * partial layout never leaves the fields half assigned. The fields are public, and the observer
 * and both listeners are given this fragment.
 */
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
 * Shows the general data of one article. The article number field drives the article search in the
 * hosting activity.
 */
public class ArticleGeneralFragment extends ScanFragment {

    //TextFields
    /** @noinspection VisibilityModifier*/
    public EditText articleNumberField, descriptionField, articleGroupField, articleGroupDescriptionField, discountGroupField, discountGroupDescriptionField, priceExclVatField, vatField, priceInclVatField, weightField;

    //ViewModel
    /** @noinspection VisibilityModifier*/
    public ArticleViewModel viewModel;
    /**
     * Runs every lookup before any field is written, so a failed layout check leaves the fields as
     * they were.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The root must be a ScrollView for the cast below.
        final View root = getLayoutInflater().inflate(R.layout.fragment_article_general, null, false);
        // id always holds the view being looked up, so the failure message names the first missing
        // one.
        int id = R.id.quantityField;
        // Each lookup is nested inside the previous one. The first null drops straight to the
        // throw at the end.
        final EditText articleNumberEditText = (EditText) ViewBindings.findChildViewById(root, R.id.quantityField);
        // The view with id quantityField becomes articleNumberField, the field the text watcher
        // and editor action listener are attached to below.
        if (articleNumberEditText != null) {
            id = R.id.priceField;
            // The view with id priceField is stored as descriptionField.
            final EditText descriptionEditText = (EditText) ViewBindings.findChildViewById(root, R.id.priceField);
            if (descriptionEditText != null) {
                id = R.id.article_discount_group;
                // The following lookups have no cast, because the generic findChildViewById takes
                // its target type from the variable it is assigned to.
                final EditText discountGroupEditText = ViewBindings.findChildViewById(root, R.id.article_discount_group);
                if (discountGroupEditText != null) {
                    id = R.id.article_discount_group_description;
                    final EditText discountGroupDescriptionEditText = ViewBindings.findChildViewById(root, R.id.article_discount_group_description);
                    if (discountGroupDescriptionEditText != null) {
                        // article_group and its description are looked up after the discount group
                        // pair. So a layout missing both groups reports article_discount_group.
                        id = R.id.article_group;
                        final EditText articleGroupEditText = ViewBindings.findChildViewById(root, R.id.article_group);
                        if (articleGroupEditText != null) {
                            id = R.id.article_group_description;
                            final EditText articleGroupDescriptionEditText = ViewBindings.findChildViewById(root, R.id.article_group_description);
                            if (articleGroupDescriptionEditText != null) {
                                id = R.id.article_price_incl_vat;
                                // The incl-VAT field is checked before the excl-VAT one. When both
                                // are missing, the message names article_price_incl_vat.
                                final EditText priceInclVatEditText = ViewBindings.findChildViewById(root, R.id.article_price_incl_vat);
                                if (priceInclVatEditText != null) {
                                    id = R.id.article_price_excl_vat;
                                    final EditText priceExclVatEditText = ViewBindings.findChildViewById(root, R.id.article_price_excl_vat);
                                    if (priceExclVatEditText != null) {
                                        id = R.id.article_vat;
                                        // The VAT field is the last of the article EditTexts.
                                        // After it come the amount field and then only labels.
                                        final EditText vatEditText = ViewBindings.findChildViewById(root, R.id.article_vat);
                                        if (vatEditText != null) {
                                            id = R.id.amountField;
                                            // The view with id amountField is stored as
                                            // weightField.
                                            final EditText weightEditText = (EditText) ViewBindings.findChildViewById(root, R.id.amountField);
                                            if (weightEditText != null) {
                                                id = R.id.minimalStockLabel;
                                                // Label checks start here. The view with id
                                                // minimalStockLabel is only checked, under the name
                                                // priceExclVatLabelTextView, and is never stored.
                                                final TextView priceExclVatLabelTextView = (TextView) ViewBindings.findChildViewById(root, R.id.minimalStockLabel);
                                                if (priceExclVatLabelTextView != null) {
                                                    id = R.id.quantityLabel;
                                                    // Like every label below, quantityLabel only has to
                                                    // exist. A layout without it still fails with its
                                                    // name.
                                                    final TextView articleNumberLabelTextView = (TextView) ViewBindings.findChildViewById(root, R.id.quantityLabel);
                                                    if (articleNumberLabelTextView != null) {
                                                        id = R.id.priceLabel;
                                                        // The view with id priceLabel is checked under the
                                                        // name descriptionLabelTextView.
                                                        final TextView descriptionLabelTextView = (TextView) ViewBindings.findChildViewById(root, R.id.priceLabel);
                                                        if (descriptionLabelTextView != null) {
                                                            id = R.id.article_discount_group_label;
                                                            // The discount group and article group labels are
                                                            // checked in the same order as their fields above.
                                                            final TextView discountGroupLabelTextView = ViewBindings.findChildViewById(root, R.id.article_discount_group_label);
                                                            if (discountGroupLabelTextView != null) {
                                                                id = R.id.article_group_label;
                                                                final TextView articleGroupLabelTextView = ViewBindings.findChildViewById(root, R.id.article_group_label);
                                                                if (articleGroupLabelTextView != null) {
                                                                    id = R.id.article_price_incl_vat_label;
                                                                    final TextView priceInclVatLabelTextView = ViewBindings.findChildViewById(root, R.id.article_price_incl_vat_label);
                                                                    if (priceInclVatLabelTextView != null) {
                                                                        id = R.id.article_vat_label;
                                                                        final TextView vatLabelTextView = ViewBindings.findChildViewById(root, R.id.article_vat_label);
                                                                        // article_vat_label is the last check. It is named
                                                                        // in the message only when all earlier views were
                                                                        // found.
                                                                        if (vatLabelTextView != null) {
                                                                            // Reached only when every view exists. The labels
                                                                            // are looked up just to check that they are present.
                                                                            articleNumberField = articleNumberEditText;
                                                                            final ScrollView view = (ScrollView) root;
                                                                            // These assignments copy the local views into the
                                                                            // public fields. Their order has no effect, since
                                                                            // nothing reads the fields until the observer and
                                                                            // listeners are created.
                                                                            this.descriptionField = descriptionEditText;
                                                                            this.articleGroupField = articleGroupEditText;
                                                                            this.articleGroupDescriptionField = articleGroupDescriptionEditText;
                                                                            this.discountGroupField = discountGroupEditText;
                                                                            this.discountGroupDescriptionField = discountGroupDescriptionEditText;
                                                                            this.priceExclVatField = priceExclVatEditText;
                                                                            this.vatField = vatEditText;
                                                                            this.priceInclVatField = priceInclVatEditText;
                                                                            // weightField is assigned last, and after this every
                                                                            // view reference is in place.
                                                                            weightField = weightEditText;
                                                                            // The ViewModel is scoped to the activity, so
                                                                            // sibling fragments share the same ArticleViewModel.
                                                                            viewModel = new ViewModelProvider(this.requireActivity()).get(ArticleViewModel.class);
                                                                            // The observer is tied to the view lifecycle, so it
                                                                            // stops when the view is destroyed.
                                                                            viewModel.article.observe(this.getViewLifecycleOwner(), new UiUpdateListener(2, this));
                                                                            // Both listeners are attached after every field is
                                                                            // set, so a callback that goes through this fragment
                                                                            // finds the fields assigned.
                                                                            articleNumberField.addTextChangedListener(new InputTextWatcher(0, this));
                                                                            // Kind 0 casts the host activity to
                                                                            // ArticleInformationActivity, so this fragment must
                                                                            // live in that activity.
                                                                            articleNumberField.setOnEditorActionListener(new EditorActionListener(0, this));
                                                                            // The root is returned only from this innermost
                                                                            // branch. Every other path ends in the throw below.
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
        // id holds the last value assigned before the failing lookup. For example, it is
        // R.id.article_group when that field is absent but all earlier views exist.
        final String resourceName = root.getResources().getResourceName(id);
        // The exception is thrown out of onCreateView, so no view is returned and the fields, the
        // observer and the listeners are never set up.
        throw new NullPointerException(message.concat(resourceName));
    }
}
