/*
 * Lets the user find an article of the selected creditor by typing or scanning into three inputs.
 * The lifecycle order matters: onCreate makes the ApiHelper and onCreateView checks the layout,
 * creates the binding and gets the shared RetourViewModel. onCreateView also switches scanning off
 * through ScanStateViewModel. onViewCreated stores the inputs and registers three ScanCallbacks
 * observers, for the selected creditor, search values and the article list. saveEntry, also called
 * from the search value observer, needs all of these fields to be set.
 */
package app.scan;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.retour.RetourViewModel;

import app.stock.ui.EditorActionListener;

import app.ui.base.ScanFragment;

import com.google.android.material.textfield.TextInputEditText;

import nl.prinevel.barcodescanner.databinding.FragmentRetourSearchBinding;

import java.util.List;
import java.util.Objects;

import nl.prinevel.barcodescanner.models.Article;
import nl.prinevel.barcodescanner.models.Creditor;
import nl.prinevel.barcodescanner.R;

import androidx.lifecycle.ViewModelProvider;

import nl.prinevel.barcodescanner.ui.retour.ApiHelper;

import nl.prinevel.barcodescanner.ui.retour.ScanStateViewModel;

import timber.log.Timber;

import androidx.viewbinding.ViewBindings;

/**
 * Fragment screen for entering an article of the selected {@link Creditor}
 * by article number, description or order number.
 *
 * <p>On each save an article matching one of the inputs in the loaded list is
 * selected; otherwise the article is requested for the selected creditor.
 * The inputs are cleared afterwards.</p>
 */
public class ScanCreditorFragment extends ScanFragment {
    public FragmentRetourSearchBinding binding;
    /**
     * Set by the kind 0 observer; saveEntry starts no request while it is null.
     */
    public Creditor creditor;
    public TextInputEditText descriptionInput;
    public TextInputEditText numberInput;
    public TextInputEditText orderInput;
    public RetourViewModel viewModel;
    public ApiHelper apiHelper;
    /**
     * Set by the list observer and read by the duplicate check in onJsonResult; saveEntry reads
     * the view model's list directly instead.
     */
    public List<Article> articles;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This apiHelper performs the article requests in saveEntry.
        apiHelper = new ApiHelper(requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_retour_search, container, false);
        // missingId names the view under check, so the exception reports the first missing one,
        // for example retour_description.
        int missingId = R.id.retour_order_number;
        TextInputEditText orderText = ViewBindings.findChildViewById(contentView, R.id.retour_order_number);
        if (orderText != null) {
            missingId = R.id.retour_article_number;
            TextInputEditText numberText = ViewBindings.findChildViewById(contentView, R.id.retour_article_number);
            if (numberText != null) {
                missingId = R.id.retour_description;
                TextInputEditText descriptionText = ViewBindings.findChildViewById(contentView, R.id.retour_description);
                if (descriptionText != null) {
                    missingId = R.id.retour_order_number_layout;
                    if (ViewBindings.findChildViewById(contentView, R.id.retour_order_number_layout) != null) {
                        missingId = R.id.retour_article_number_layout;
                        if (ViewBindings.findChildViewById(contentView, R.id.retour_article_number_layout) != null) {
                            missingId = R.id.retour_description_layout;
                            if (ViewBindings.findChildViewById(contentView, R.id.retour_description_layout) != null) {
                                binding = new FragmentRetourSearchBinding((ConstraintLayout) contentView, orderText, numberText, descriptionText);
                                viewModel = new ViewModelProvider(requireActivity()).get(RetourViewModel.class);
                                // Taken from the activity scope, so the false value written below
                                // reaches every observer of scanEnabled in that activity.
                                ScanStateViewModel bottomBarViewModel = new ViewModelProvider(requireActivity()).get(ScanStateViewModel.class);
                                bottomBarViewModel.scanEnabled.setValue(Boolean.FALSE);
                                return binding.root;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        numberInput = binding.numberInput;
        descriptionInput = binding.descriptionInput;
        orderInput = binding.orderInput;
        // TYPE_TEXT_FLAG_NO_SUGGESTIONS stops the keyboard from offering word suggestions, so
        // codes stay as typed.
        numberInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        numberInput.setOnEditorActionListener(new EditorActionListener(4, this));
        descriptionInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        descriptionInput.setOnEditorActionListener(new EditorActionListener(4, this));
        orderInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        orderInput.setOnEditorActionListener(new EditorActionListener(4, this));
        viewModel.selectedCreditor.observe(getViewLifecycleOwner(), new ScanCallbacks(this, 0));
        // Search values (scanned barcodes) are handled by the kind 1 callback.
        viewModel.searchValue.observe(getViewLifecycleOwner(), new ScanCallbacks(this, 1));
        // List deliveries reach the default branch of ScanCallbacks, which stores them in
        // articles.
        viewModel.articles.observe(getViewLifecycleOwner(), new ScanCallbacks(this, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Timber.uprootAll();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus returns to the number input on resume, so a scan arriving while no other input has
        // focus fills it.
        binding.numberInput.requestFocus();
    }

    public final void saveEntry() {
        Editable numberText = numberInput.getText();
        // requireNonNull throws NullPointerException if getText returned null.
        Objects.requireNonNull(numberText);
        String articleNumber = numberText.toString().trim();
        Editable descriptionText = descriptionInput.getText();
        Objects.requireNonNull(descriptionText);
        String articleDesc = descriptionText.toString().trim();
        Editable orderText = orderInput.getText();
        Objects.requireNonNull(orderText);
        String articleOrder = orderText.toString().trim();
        // Null before the view model holds a list, in which case no local match is tried.
        List<Article> loadedArticles = (List<Article>) viewModel.articles.getValue();
        Article articleMatch = null;
        if (loadedArticles != null) {
            int index = 0;
            while (true) {
                if (index >= loadedArticles.size()) {
                    break;
                }
                Article article = loadedArticles.get(index);
                // Each article is tested against the order, number and description text; the first
                // article any of them identifies wins, for example the second one when only it
                // answers to the typed number.
                boolean isOrder = article.isArticle(articleOrder);
                boolean isNumber = article.isArticle(articleNumber);
                boolean isDesc = article.isArticle(articleDesc);
                if (isOrder || isNumber || isDesc) {
                    articleMatch = article;
                    break;
                }
                index++;
            }
        }
        if (articleMatch == null) {
            // The request needs a selected creditor and at least one filled input.
            if (creditor != null && (!articleNumber.isEmpty() || !articleDesc.isEmpty() || !articleOrder.isEmpty())) {
                // scanError receives the trimmed article number before the request starts.
                viewModel.scanError.setValue(articleNumber);
                // onJsonResult and onError ignore kind, so kinds 3 and 4 do not change how the
                // response is handled; the creditor's number is sent with the three trimmed texts.
                apiHelper.searchArticle(new ScanCallbacks(this, 3), new ScanCallbacks(this, 4), creditor.getNumber(), articleNumber, articleOrder, articleDesc);
            }
        } else {
            // A local match needs neither a creditor nor a request.
            viewModel.selectedArticle.setValue(articleMatch);
            viewModel.articleCount.setValue(1);
        }
        // Inputs are cleared whether an article was matched, requested or neither.
        numberInput.setText("");
        descriptionInput.setText("");
        orderInput.setText("");
    }
}
