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
    public Article article;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        numberView = binding.numberView;
        descriptionView = binding.descriptionView;
        barcodeView = binding.barcodeView;
        orderView = binding.orderView;
        quantityInput = binding.amountInput;
        // Each change of the selected article is stored in the fragment and shown in the views.
        viewModel.selectedArticle.observe(getViewLifecycleOwner(), new ArticleObserver(this, 1));
        quantityInput.addTextChangedListener(new InputTextWatcher(4, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built from the activity rather than this fragment, like the view models of the other
        // scan screens.
        viewModel = new ViewModelProvider(requireActivity()).get(RetourViewModel.class);
        View contentView = inflater.inflate(R.layout.fragment_retour_details, container, false);
        // missingId always holds the ID being looked up, so the exception below names the first
        // missing view.
        int missingId = 2131231531;
        EditText amountText = (EditText) ViewBindings.findChildViewById(contentView, 2131231531);
        if (amountText != null) {
            missingId = 2131231578;
            TextView barcodeText = (TextView) ViewBindings.findChildViewById(contentView, 2131231578);
            if (barcodeText != null) {
                missingId = 2131231579;
                // Some views are only checked for presence and are not kept in the binding.
                if (ViewBindings.findChildViewById(contentView, 2131231579) != null) {
                    missingId = 2131231580;
                    TextView descriptionText = (TextView) ViewBindings.findChildViewById(contentView, 2131231580);
                    if (descriptionText != null) {
                        missingId = 2131231581;
                        if (ViewBindings.findChildViewById(contentView, 2131231581) != null) {
                            missingId = 2131231583;
                            TextView numberText = (TextView) ViewBindings.findChildViewById(contentView, 2131231583);
                            if (numberText != null) {
                                missingId = 2131231584;
                                if (ViewBindings.findChildViewById(contentView, 2131231584) != null) {
                                    missingId = 2131231585;
                                    TextView orderText = (TextView) ViewBindings.findChildViewById(contentView, 2131231585);
                                    if (orderText != null) {
                                        missingId = 2131231586;
                                        if (ViewBindings.findChildViewById(contentView, 2131231586) != null) {
                                            missingId = 2131231587;
                                            if (ViewBindings.findChildViewById(contentView, 2131231587) != null) {
                                                // Binding is created only after every required view
                                                // is found.
                                                binding = new ArticleScreenBinding((ConstraintLayout) contentView, amountText, barcodeText, descriptionText, numberText, orderText);
                                                // Registered after the binding exists; it compares
                                                // the quantity field with the selected article's
                                                // scanned total.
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
        // Reached only when a required view is absent; the message carries that view's resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Timber.uprootAll removes every planted log tree, not only ones planted by this screen.
        Timber.uprootAll();
    }

    public final void showArticle(final Article article) {
        // A null article clears every field, including the quantity.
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
        // Quantity shows the total scanned so far, the value ArticleObserver later compares with
        // this field's text.
        quantityInput.setText(String.valueOf(article.getTotalScannedQuantity()));
    }
}
