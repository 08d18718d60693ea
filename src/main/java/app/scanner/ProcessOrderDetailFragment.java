/*
 * Builds the pick-detail view, wires it to the shared ScannerViewModel and unwinds that wiring
 * when the view goes. onCreateView checks every required child view in a fixed order, and only
 * then sets binding, the field references and viewModel. onViewCreated reads all three to attach
 * the toggle listener, the two QuantityTextWatcher instances, the series-number focus listener and
 * three ScannerObserver instances on selectedPosition, page and scannedBarcode. onDestroyView
 * removes the listeners before nulling the fields they hang on. finishPicking shows the all-picked
 * dialog and keeps it in errorDialog so a view teardown can dismiss it; code that reads the field
 * references must run while the view exists.
 */
package app.scanner;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import nl.prinevel.barcodescanner.R;

import app.barcode.ActivityDialogClickListener;
import androidx.appcompat.app.AlertDialog;
import app.ui.base.ScanFragment;

import nl.prinevel.barcodescanner.databinding.FragmentProcessOrderDetailBinding;

import androidx.lifecycle.ViewModelProvider;

import focus.FieldFocusListener;


import app.ui.base.BaseScanActivity;

import nl.prinevel.barcodescanner.ui.orders.pick.activities.ScannerViewModel;

import androidx.viewbinding.ViewBindings;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Shows one order line for picking. It shares ScannerViewModel through a provider built on the
 * host activity, so quantity, series numbers and selection follow the same model that
 * ProcessOrderListFragment observes.
 */
public class ProcessOrderDetailFragment extends ScanFragment {
    /**
     * Non-null only between a successful onCreateView and onDestroyView; onViewCreated reads
     * toggleAantal from it.
     */
    public FragmentProcessOrderDetailBinding binding;
    /**
     * These references point at the binding's EditTexts and are nulled together with it, so any
     * method that uses them needs a live view.
     */
    public EditText articleNumberField;
    public EditText descriptionField;
    public EditText seriesNumbersField;
    public EditText warehouseField;
    public EditText pickLocationField;
    public EditText stockField;
    public EditText compositionField;
    public EditText amountOrderedField;
    public EditText amountToDeliverField;
    /**
     * Refers to the picked-amount EditText of the layout; quantity edits and the background color
     * both go through it.
     */
    public EditText quantityField;
    /**
     * Obtained in onCreateView and not cleared in onDestroyView, because the activity owns it and
     * it outlives the view.
     */
    public ScannerViewModel viewModel;
    /**
     * The all-picked dialog while it exists; null before the first finishPicking and after
     * onDestroyView.
     */
    public AlertDialog errorDialog;
    /**
     * removeTextChangedListener matches by identity, so only the stored instance can be taken off
     * again; null when no watcher is attached.
     */
    public QuantityTextWatcher quantityWatcher;
    public QuantityTextWatcher seriesNumbersWatcher;
    public boolean negativeQuantitiesAllowed;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup parent, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        final View view = layoutInflater.inflate(R.layout.fragment_process_order_detail, parent, false);
        // The layout's root must be a ConstraintLayout, since the binding takes it as its root;
        // another root type throws ClassCastException here.
        final ConstraintLayout layout = (ConstraintLayout) view;
        // Holds the id of the view being looked up, for the error message if it is missing
        int missingId = 2131231346;
        // Lookups run in a fixed order, and missingId is updated before each one, so the exception
        // below names the first absent view. The TextViews checked further down are not kept; they
        // only have to exist.
        final Button button = (Button) ViewBindings.findChildViewById(view, 2131231346);
        // findChildViewById looks through the children of view and returns null for an absent id;
        // a view of another class under that id would instead throw ClassCastException at the
        // cast.
        if (button != null) {
            missingId = 2131231347;
            final EditText compositionText = (EditText) ViewBindings.findChildViewById(view, 2131231347);
            if (compositionText != null) {
                missingId = 2131231348;
                final EditText stockText = (EditText) ViewBindings.findChildViewById(view, 2131231348);
                if (stockText != null) {
                    missingId = 2131231349;
                    final EditText amountOrderedText = (EditText) ViewBindings.findChildViewById(view, 2131231349);
                    if (amountOrderedText != null) {
                        missingId = 2131231350;
                        final EditText amountPickedText = (EditText) ViewBindings.findChildViewById(view, 2131231350);
                        if (amountPickedText != null) {
                            missingId = 2131231351;
                            final EditText amountToDeliverText = (EditText) ViewBindings.findChildViewById(view, 2131231351);
                            if (amountToDeliverText != null) {
                                missingId = 2131231352;
                                final EditText pickLocationText = (EditText) ViewBindings.findChildViewById(view, 2131231352);
                                if (pickLocationText != null) {
                                    missingId = 2131231353;
                                    final EditText articleNumberText = (EditText) ViewBindings.findChildViewById(view, 2131231353);
                                    if (articleNumberText != null) {
                                        missingId = 2131231354;
                                        final EditText descriptionText = (EditText) ViewBindings.findChildViewById(view, 2131231354);
                                        if (descriptionText != null) {
                                            missingId = 2131231355;
                                            final EditText seriesNumbersText = (EditText) ViewBindings.findChildViewById(view, 2131231355);
                                            if (seriesNumbersText != null) {
                                                missingId = 2131231356;
                                                final EditText warehouseText = (EditText) ViewBindings.findChildViewById(view, 2131231356);
                                                if (warehouseText != null) {
                                                    missingId = 2131231357;
                                                    if ((TextView) ViewBindings.findChildViewById(view, 2131231357) != null) {
                                                        missingId = 2131231358;
                                                        if ((TextView) ViewBindings.findChildViewById(view, 2131231358) != null) {
                                                            missingId = 2131231359;
                                                            if ((TextView) ViewBindings.findChildViewById(view, 2131231359) != null) {
                                                                missingId = 2131231360;
                                                                if ((TextView) ViewBindings.findChildViewById(view, 2131231360) != null) {
                                                                    missingId = 2131231361;
                                                                    if ((TextView) ViewBindings.findChildViewById(view, 2131231361) != null) {
                                                                        missingId = 2131231362;
                                                                        if ((TextView) ViewBindings.findChildViewById(view, 2131231362) != null) {
                                                                            missingId = 2131231363;
                                                                            if ((TextView) ViewBindings.findChildViewById(view, 2131231363) != null) {
                                                                                missingId = 2131231364;
                                                                                if ((TextView) ViewBindings.findChildViewById(view, 2131231364) != null) {
                                                                                    // The binding and field references are set only
                                                                                    // after every lookup has succeeded.
                                                                                    binding = new FragmentProcessOrderDetailBinding(layout, button, compositionText, stockText,
                                                                                            amountOrderedText, amountPickedText, amountToDeliverText, pickLocationText,
                                                                                            articleNumberText, descriptionText,
                                                                                            seriesNumbersText, warehouseText);
                                                                                    // The field references below alias views already
                                                                                    // held by binding; they copy the reference, not the
                                                                                    // view, and are cleared separately in onDestroyView.
                                                                                    articleNumberField = articleNumberText;
                                                                                    descriptionField = descriptionText;
                                                                                    seriesNumbersField = seriesNumbersText;
                                                                                    warehouseField = warehouseText;
                                                                                    pickLocationField = pickLocationText;
                                                                                    stockField = stockText;
                                                                                    compositionField = compositionText;
                                                                                    amountOrderedField = amountOrderedText;
                                                                                    amountToDeliverField = amountToDeliverText;
                                                                                    // quantityField takes amountPickedText, so edits of
                                                                                    // the picked amount are what the quantity watcher
                                                                                    // sees.
                                                                                    quantityField = amountPickedText;
                                                                                    // requireActivity scopes the provider to the host
                                                                                    // activity, so every fragment asking the same way
                                                                                    // gets one shared instance; the fragment is attached
                                                                                    // during onCreateView, so this does not throw here.
                                                                                    viewModel = new ViewModelProvider(requireActivity()).get(ScannerViewModel.class);
                                                                                    // binding.root is the inflated layout itself, so the
                                                                                    // view checked above is the one returned.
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. getResourceName turns missingId into
        // the "package:type/entry" form for the message.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The toggle only gets a click listener if the settings hold a boolean under this key.
        final View toggleQuantity = binding.toggleAantal;
        // Observers use the view lifecycle owner, so they stop with this view and a recreated view
        // registers fresh ones without doubling.
        viewModel.selectedPosition.observe(getViewLifecycleOwner(), new ScannerObserver(this, 2));
        try {
            // Settings are read once, when the view is created; a later change of the settings
            // value does not reach the toggle.
            final JSONObject settings = (JSONObject) viewModel.settings.getValue();
            // With null settings, an empty JSONObject is used, so getBoolean throws JSONException.
            // The exception is logged and no listener is set.
            final boolean negativeAllowed = (settings == null ? new JSONObject() : settings).getBoolean("NegatieveAantallenToegestaan");
            // The flag is fixed into the listener now, for example true when the settings hold
            // "NegatieveAantallenToegestaan": true.
            toggleQuantity.setOnClickListener(new NegateClickListener(this, negativeAllowed));
        } catch (JSONException e) {
            Timber.e(e);
        }
        // Aantal
        quantityField.setSelectAllOnFocus(true);
        // Watchers are kept in fields so onDestroyView can remove them. Kind 1 handles quantity
        // and kind 0 handles the series numbers.
        this.quantityWatcher = new QuantityTextWatcher(this, 1);
        // Select-all on focus means a value typed or scanned into the field replaces the old
        // amount; each edit then reaches the watcher.
        quantityField.addTextChangedListener(quantityWatcher);
        viewModel.page.observe(getViewLifecycleOwner(), new ScannerObserver(this, 0));
        // Serienummers
        seriesNumbersField.setSelectAllOnFocus(true);
        // This focus listener is cleared again in onDestroyView.
        seriesNumbersField.setOnFocusChangeListener(new FieldFocusListener(2, this));
        this.seriesNumbersWatcher = new QuantityTextWatcher(this, 0);
        seriesNumbersField.addTextChangedListener(seriesNumbersWatcher);
        // Scanned barcodes published on the shared model reach this fragment through
        // ScannerObserver kind 1.
        viewModel.scannedBarcode.observe(getViewLifecycleOwner(), new ScannerObserver(this, 1));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The removals dereference quantityField and seriesNumbersField, so they must stay above the
        // lines that null those fields.
        if (quantityWatcher != null) {
            quantityField.removeTextChangedListener(quantityWatcher);
            quantityWatcher = null;
        }
        if (seriesNumbersWatcher != null) {
            seriesNumbersField.removeTextChangedListener(seriesNumbersWatcher);
            seriesNumbersWatcher = null;
        }
        // Clearing it drops the view's reference to the FieldFocusListener, which holds this
        // fragment.
        seriesNumbersField.setOnFocusChangeListener(null);
        // Dismiss the dialog so it does not outlive the view. errorDialog is assigned only in
        // finishPicking.
        if (errorDialog != null && errorDialog.isShowing()) {
            // Dismissing here also fires the DismissListener set in finishPicking, just as a user
            // dismissal would.
            errorDialog.dismiss();
        }
        // Nulled even when it was not showing, so no reference to a dismissed dialog remains.
        errorDialog = null;
        articleNumberField = null;
        descriptionField = null;
        seriesNumbersField = null;
        warehouseField = null;
        pickLocationField = null;
        stockField = null;
        compositionField = null;
        amountOrderedField = null;
        amountToDeliverField = null;
        quantityField = null;
        // binding goes last; after this, any call that reads binding or a field reference throws
        // until a new view is created.
        binding = null;
    }

    /**
     * colorResource is a color resource id resolved against the activity theme. The fragment must
     * be attached and its view alive, because quantityField is nulled in onDestroyView.
     */
    public final void applyBackgroundColor(final int colorResource) {
        // getResources needs an attached fragment and throws IllegalStateException otherwise; the
        // two-argument getColor resolves theme attributes in the color.
        quantityField.setBackgroundColor(getResources().getColor(colorResource, requireActivity().getTheme()));
    }

    /**
     * Does nothing when the fragment is not attached. The dialog is stored in errorDialog so
     * onDestroyView can dismiss it.
     */
    public final void finishPicking() {
        // Both must hold, so requireContext below cannot throw.
        if (isAdded() && getActivity() != null) {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
            dialogBuilder.setTitle(R.string.pick_all_picked_title);
            dialogBuilder.setMessage(R.string.pick_all_picked_message);
            // The positive button's listener is built with code 4; what it does is decided in
            // ActivityDialogClickListener.
            dialogBuilder.setPositiveButton(R.string.dialog_ok, new ActivityDialogClickListener(4));
            errorDialog = dialogBuilder.create();
            // The dismiss listener fires on every way the dialog closes, including OK, Back and
            // the dismiss in onDestroyView.
            errorDialog.setOnDismissListener(new DismissListener(this));
            errorDialog.show();
            // The decor view is adjusted only after show(), once the dialog window is set up.
            final Dialog dialog = this.errorDialog;
            // Read through a Dialog reference and null-checked, as getWindow can return null.
            if (dialog != null) {
                final Window window = dialog.getWindow();
                if (window != null) {
                    // The decor view is the dialog window's top view, so the call reaches every
                    // view in the dialog.
                    BaseScanActivity.disableFocusHighlights(window.getDecorView());
                }
            }
        }
    }
}
