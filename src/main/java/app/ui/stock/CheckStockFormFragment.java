/*
 * Builds the check-stock edit form. A setting in the host intent decides whether the stock field
 * shows. The layout is inflated and every required view is checked, then today's date is filled in
 * and this fragment is handed, with a kind number, to the click, text and selection listeners it
 * registers. The view model is taken from the activity in onCreate, so onCreateView can rely on it
 * when it registers its observer.
 */
package app.ui.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.net.UiUpdateListener;
import androidx.viewbinding.ViewBindings;
import app.stock.check.CheckStockViewModel;
import app.stock.ui.InputTextWatcher;
import app.ui.base.ScanFragment;
import app.ui.listeners.ClickActionListener;
import androidx.lifecycle.ViewModelProvider;
import ui.fragment.TextChangeWatcher;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nl.prinevel.barcodescanner.R;

import timber.log.Timber;

/**
 * Edit form for one scanned stock. It shares CheckStockViewModel with its activity and the list
 * fragment.
 */
public class CheckStockFormFragment extends ScanFragment {

    /**
     * These fields are assigned in onCreateView after every view is found. They start null, and
     * after the view is destroyed they still point at the old views until the next onCreateView.
     */
    public EditText articleNumberInput;
    public EditText descriptionInput;
    public EditText mutationDescriptionInput;
    public EditText dateInput;
    public EditText locationInput;
    public EditText stockInput;
    public EditText countedInput;
    /**
     * Today's date as dd-MM-yyyy when the view is built, the same text first placed in dateInput.
     */
    public String selectedDate;
    public CheckStockViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Fragment requires calling through to super.onCreate; if it is skipped, the framework
        // throws SuperNotCalledException.
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so both fragments see the same scanned list
        // and selection.
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        // Set here, before onCreateView, so the selectedPosition observer registered there has a
        // view model to attach to.
        viewModel = viewModelProvider.get(CheckStockViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be attached to a host whose intent carries extras.
        Bundle extras = getActivity().getIntent().getExtras();
        boolean showStock = false;
        try {
            // Only the first entry of Instellingen is read, and its Value decides whether the stock
            // is shown. Bad JSON is logged and leaves showStock false, which hides the
            // stock field.
            JSONObject apiResponse = new JSONObject(extras.getString("OpenScreenAPISettings"));
            JSONArray settings = apiResponse.getJSONArray("Instellingen");
            // An empty Instellingen array also throws JSONException here, so it too leaves the
            // stock hidden.
            JSONObject setting = settings.getJSONObject(0);
            // getBoolean takes a JSON boolean or the strings true and false in any case. A Value
            // of "TRUE" shows the stock, while a Value of 1 throws and hides it.
            showStock = setting.getBoolean("Value");
        } catch (JSONException e) {
            Timber.e(e);
        }

        // With a null parent, the root's XML layout params are not applied.
        View view = getLayoutInflater().inflate(R.layout.fragment_check_stock_form, null, false);
        // id is set before each lookup, so the error at the end names the first missing view.
        // Every id is required, including labels that are never kept.
        int id = R.id.check_stock_counted;
        EditText countedEditText = (EditText) ViewBindings.findChildViewById(view, id);
        // Each lookup runs only if the previous view was found, so the chain stops at the first
        // gap and later ids are not checked.
        if (countedEditText != null) {
            id = R.id.check_stock_date;
            EditText dateEditText = (EditText) ViewBindings.findChildViewById(view, id);
            if (dateEditText != null) {
                id = R.id.check_stock_mutation_description;
                EditText mutationDescriptionEditText = (EditText) ViewBindings.findChildViewById(view, id);
                if (mutationDescriptionEditText != null) {
                    id = R.id.check_stock_location;
                    EditText locationEditText = (EditText) ViewBindings.findChildViewById(view, id);
                    if (locationEditText != null) {
                        id = R.id.check_stock_article_number;
                        EditText articleNumberEditText = (EditText) ViewBindings.findChildViewById(view, id);
                        if (articleNumberEditText != null) {
                            id = R.id.check_stock_description;
                            EditText descriptionEditText = (EditText) ViewBindings.findChildViewById(view, id);
                            if (descriptionEditText != null) {
                                id = R.id.check_stock_expiry;
                                // The stock field and its label use the expiry ids,
                                // check_stock_expiry and check_stock_label_expiry. stockLabel is
                                // the one label that is kept, so it can be hidden together with
                                // the field.
                                EditText stockEditText = (EditText) ViewBindings.findChildViewById(view, id);
                                if (stockEditText != null) {
                                    id = R.id.check_stock_label_article;
                                    if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                                        id = R.id.check_stock_label_description;
                                        if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                                            id = R.id.check_stock_label_location;
                                            if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                                                id = R.id.check_stock_label_expiry;
                                                TextView stockLabel = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (stockLabel != null) {
                                                    id = R.id.check_stock_label_date;
                                                    if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                                                        id = R.id.check_stock_label_counted;
                                                        if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                                                            // The layout root must be a ConstraintLayout.
                                                            ConstraintLayout root = (ConstraintLayout) view;
                                                            // The lookup order differs from the field order.
                                                            // Keep this mapping in step with the ids above.
                                                            articleNumberInput = articleNumberEditText;
                                                            descriptionInput = descriptionEditText;
                                                            mutationDescriptionInput = mutationDescriptionEditText;
                                                            locationInput = locationEditText;
                                                            dateInput = dateEditText;
                                                            // countedInput and countedEditText are the same
                                                            // view, so the text watcher added below through
                                                            // either name lands on this field.
                                                            countedInput = countedEditText;
                                                            stockInput = stockEditText;
                                                            // The field and its label are hidden together, so no
                                                            // orphan label remains.
                                                            if (!showStock) {
                                                                // GONE rather than INVISIBLE, so the hidden pair
                                                                // also gives up its space in the layout.
                                                                stockInput.setVisibility(View.GONE);
                                                                stockLabel.setVisibility(View.GONE);
                                                            }
                                                            // Today's date uses the device time zone, while
                                                            // DatePickListener uses Europe/Amsterdam. Both use
                                                            // the dd-MM-yyyy pattern.
                                                            selectedDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                                                            dateInput.setText(selectedDate);
                                                            dateInput.setOnClickListener(new ClickActionListener(9, this));
                                                            // Observers are bound to the view lifecycle, so they
                                                            // stop when the view is destroyed and are added
                                                            // again on recreation.
                                                            viewModel.selectedPosition.observe(getViewLifecycleOwner(), new UiUpdateListener(8, this));
                                                            // From here on, every change to the mutation
                                                            // description reaches InputTextWatcher kind 5,
                                                            // whether it is typed or set by code through
                                                            // setText.
                                                            mutationDescriptionInput.addTextChangedListener(new InputTextWatcher(5, this));
                                                            // Focusing the code selects all of it, so new input
                                                            // replaces the old value.
                                                            countedInput.setSelectAllOnFocus(true);
                                                            // Attached last, after the fields and the stock
                                                            // visibility are settled, so TextChangeWatcher kind
                                                            // 1 sees only changes made after the form is built.
                                                            countedEditText.addTextChangedListener(new TextChangeWatcher(1, this));
                                                            // root is the same object as view; the cast only
                                                            // checks its type.
                                                            return root;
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

        // The resource name of the first missing id is reported.
        String missingId = view.getResources().getResourceName(id);
        // Example: if check_stock_date is missing, id still holds that id when the chain stops,
        // and the message ends with its resource name in package:id/check_stock_date form. The
        // unchecked exception escapes onCreateView, so the screen fails while its view is being
        // built.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
