/*
 * Shows the article selected in the activity-scoped RetourViewModel on a detail screen and keeps
 * its quantity field in step with the article list. onCreateView gets the view model, inflates the
 * layout, checks each required child view, creates the binding and registers a kind 0
 * ArticleObserver on the article list. onViewCreated copies the bound views into fields, observes
 * selectedArticle with a kind 1 ArticleObserver and attaches an InputTextWatcher to the quantity
 * field. LiveData delivers to these observers only once the view lifecycle has started, which is
 * after onViewCreated has filled the fields that showArticle uses.
 */
package app.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.retour.RetourViewModel;

import app.stock.ui.InputTextWatcher;

import app.ui.base.ScanFragment;

import nl.prinevel.barcodescanner.models.Article;
import nl.prinevel.barcodescanner.R;

import androidx.lifecycle.ViewModelProvider;

import nl.prinevel.barcodescanner.databinding.ArticleScreenBinding;

import timber.log.Timber;

import androidx.viewbinding.ViewBindings;

/**
 * Fragment screen showing the selected {@link Article}: number, description,
 * barcode, order number and scanned quantity.
 */
public class ScanArticleFragment extends ScanFragment {
    public ArticleScreenBinding binding;
    public TextView barcodeView;
    public TextView descriptionView;
    public TextView numberView;
    public RetourViewModel viewModel;
    public TextView orderView;
    public EditText quantityInput;
    /**
     * The last article delivered through selectedArticle; kind 0 compares the quantity field
     * against it, and it is null until the first delivery.
     */
    public Article article;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        numberView = binding.numberView;
        descriptionView = binding.descriptionView;
        barcodeView = binding.barcodeView;
        orderView = binding.orderView;
        quantityInput = binding.amountInput;
        // Each selected article is stored in article and drawn by showArticle.
        viewModel.selectedArticle.observe(getViewLifecycleOwner(), new ArticleObserver(this, 1));
        quantityInput.addTextChangedListener(new InputTextWatcher(4, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Obtained before inflating so it is ready for the observer registration at the end of
        // this method.
        viewModel = new ViewModelProvider(requireActivity()).get(RetourViewModel.class);
        View contentView = inflater.inflate(R.layout.fragment_retour_details, container, false);
        // missingId tracks the view under check, so a layout lacking, for example,
        // retour_barcode_label fails with that name.
        int missingId = R.id.amount_field;
        EditText amountText = ViewBindings.findChildViewById(contentView, R.id.amount_field);
        if (amountText != null) {
            missingId = R.id.retour_barcode_value;
            TextView barcodeText = ViewBindings.findChildViewById(contentView, R.id.retour_barcode_value);
            if (barcodeText != null) {
                missingId = R.id.retour_barcode_label;
                if (ViewBindings.findChildViewById(contentView, R.id.retour_barcode_label) != null) {
                    missingId = R.id.retour_description_value;
                    TextView descriptionText = ViewBindings.findChildViewById(contentView, R.id.retour_description_value);
                    if (descriptionText != null) {
                        missingId = R.id.retour_description_label;
                        if (ViewBindings.findChildViewById(contentView, R.id.retour_description_label) != null) {
                            missingId = R.id.retour_number_value;
                            TextView numberText = ViewBindings.findChildViewById(contentView, R.id.retour_number_value);
                            if (numberText != null) {
                                missingId = R.id.retour_number_label;
                                if (ViewBindings.findChildViewById(contentView, R.id.retour_number_label) != null) {
                                    missingId = R.id.retour_order_value;
                                    TextView orderText = ViewBindings.findChildViewById(contentView, R.id.retour_order_value);
                                    if (orderText != null) {
                                        missingId = R.id.retour_order_label;
                                        if (ViewBindings.findChildViewById(contentView, R.id.retour_order_label) != null) {
                                            missingId = R.id.retour_amount_label;
                                            if (ViewBindings.findChildViewById(contentView, R.id.retour_amount_label) != null) {
                                                // The labels are only checked; the binding keeps the
                                                // root, the amount field and the four value views.
                                                binding = new ArticleScreenBinding((ConstraintLayout) contentView, amountText, barcodeText, descriptionText, numberText, orderText);
                                                // Registered with the view lifecycle owner, so
                                                // deliveries wait until the view has started, after
                                                // onViewCreated.
                                                viewModel.articles.observe(getViewLifecycleOwner(), new ArticleObserver(this, 0));
                                                return binding.root;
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
        // Reached only when a required view is missing; the message carries that view's resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Timber.uprootAll removes every planted Timber tree, so logging stops for the whole app,
        // not only this screen.
        Timber.uprootAll();
    }

    public final void showArticle(final Article article) {
        // A null article empties every field, the quantity included.
        if (article == null) {
            numberView.setText("");
            descriptionView.setText("");
            barcodeView.setText("");
            orderView.setText("");
            quantityInput.setText("");
            return;
        }
        numberView.setText(article.getNumber());
        descriptionView.setText(article.getDescription());
        barcodeView.setText(article.getBarcode());
        orderView.setText(article.getOrderNumber());
        // setText notifies the quantity field's TextWatchers, so the watcher added in
        // onViewCreated also sees this programmatic change; writing the total in decimal lets the
        // kind 0 parseInt check match it afterwards.
        quantityInput.setText(String.valueOf(article.getTotalScannedQuantity()));
    }
}
