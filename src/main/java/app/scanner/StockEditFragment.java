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
 * Edits one article's stock fields. It shares ScannerViewModel through a provider built on the
 * host activity, so quantity, reorder level and selection follow the same model that
 * StockListFragment observes.
 */
public class StockEditFragment extends ScanFragment {
    public FragmentProcessOrderDetailBinding binding;
    public EditText minStockField;
    public EditText maxStockField;
    public EditText reorderField;
    public EditText unitField;
    public EditText supplierField;
    public EditText locationField;
    public EditText skuField;
    public EditText barcodeField;
    public EditText noteField;
    public EditText quantityField;
    public ScannerViewModel viewModel;
    public AlertDialog errorDialog;
    public QuantityTextWatcher quantityWatcher;
    public QuantityTextWatcher reorderWatcher;
    public boolean negativeQuantitiesAllowed;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup parent, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        final View view = layoutInflater.inflate(2131427423, parent, false);
        final ConstraintLayout layout = (ConstraintLayout) view;
        // Holds the id of the view being looked up, for the error message if it is missing
        int missingId = 2131231346;
        // Lookups run in a fixed order, and missingId is updated before each one, so the exception
        // below names the first absent view. The TextViews checked further down are not kept; they
        // only have to exist.
        final Button button = (Button) ViewBindings.findChildViewById(view, 2131231346);
        if (button != null) {
            missingId = 2131231347;
            final EditText skuText = (EditText) ViewBindings.findChildViewById(view, 2131231347);
            if (skuText != null) {
                missingId = 2131231348;
                final EditText locationText = (EditText) ViewBindings.findChildViewById(view, 2131231348);
                if (locationText != null) {
                    missingId = 2131231349;
                    final EditText barcodeText = (EditText) ViewBindings.findChildViewById(view, 2131231349);
                    if (barcodeText != null) {
                        missingId = 2131231350;
                        final EditText quantityText = (EditText) ViewBindings.findChildViewById(view, 2131231350);
                        if (quantityText != null) {
                            missingId = 2131231351;
                            final EditText noteText = (EditText) ViewBindings.findChildViewById(view, 2131231351);
                            if (noteText != null) {
                                missingId = 2131231352;
                                final EditText supplierText = (EditText) ViewBindings.findChildViewById(view, 2131231352);
                                if (supplierText != null) {
                                    missingId = 2131231353;
                                    final EditText minStockText = (EditText) ViewBindings.findChildViewById(view, 2131231353);
                                    if (minStockText != null) {
                                        missingId = 2131231354;
                                        final EditText maxStockText = (EditText) ViewBindings.findChildViewById(view, 2131231354);
                                        if (maxStockText != null) {
                                            missingId = 2131231355;
                                            final EditText reorderText = (EditText) ViewBindings.findChildViewById(view, 2131231355);
                                            if (reorderText != null) {
                                                missingId = 2131231356;
                                                final EditText unitText = (EditText) ViewBindings.findChildViewById(view, 2131231356);
                                                if (unitText != null) {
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
                                                                                    binding = new FragmentProcessOrderDetailBinding(layout, button, skuText, locationText,
                                                                                            barcodeText, quantityText, noteText, supplierText,
                                                                                            minStockText, maxStockText,
                                                                                            reorderText, unitText);
                                                                                    minStockField = minStockText;
                                                                                    maxStockField = maxStockText;
                                                                                    reorderField = reorderText;
                                                                                    unitField = unitText;
                                                                                    supplierField = supplierText;
                                                                                    locationField = locationText;
                                                                                    skuField = skuText;
                                                                                    barcodeField = barcodeText;
                                                                                    noteField = noteText;
                                                                                    quantityField = quantityText;
                                                                                    viewModel = (ScannerViewModel) new ViewModelProvider(requireActivity()).get(ScannerViewModel.class);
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
        final View toggleQuantity = (Button) binding.toggleAantal;
        viewModel.selectedPosition.observe(getViewLifecycleOwner(), new ScannerObserver(this, 2));
        try {
            final JSONObject settings = (JSONObject) viewModel.settings.getValue();
            // With null settings, an empty JSONObject is used, so getBoolean throws JSONException.
            // The exception is logged and no listener is set.
            final boolean negativeAllowed = (settings == null ? new JSONObject() : settings).getBoolean("NegatieveAantallenToegestaan");
            toggleQuantity.setOnClickListener(new NegateClickListener(this, negativeAllowed));
        } catch (JSONException e) {
            Timber.e(e);
        }
        // Aantal
        quantityField.setSelectAllOnFocus(true);
        // Watchers are kept in fields so onDestroyView can remove them. Kind 1 handles quantity
        // and kind 0 handles the reorder level.
        this.quantityWatcher = new QuantityTextWatcher(this, 1);
        quantityField.addTextChangedListener(quantityWatcher);
        viewModel.page.observe(getViewLifecycleOwner(), new ScannerObserver(this, 0));
        // Herbestelniveau
        reorderField.setSelectAllOnFocus(true);
        // This focus listener is cleared again in onDestroyView.
        reorderField.setOnFocusChangeListener(new FieldFocusListener(2, this));
        this.reorderWatcher = new QuantityTextWatcher(this, 0);
        reorderField.addTextChangedListener(reorderWatcher);
        viewModel.scannedBarcode.observe(getViewLifecycleOwner(), new ScannerObserver(this, 1));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The removals dereference quantityField and reorderField, so they must stay above the
        // lines that null those fields.
        if (quantityWatcher != null) {
            quantityField.removeTextChangedListener(quantityWatcher);
            quantityWatcher = null;
        }
        if (reorderWatcher != null) {
            reorderField.removeTextChangedListener(reorderWatcher);
            reorderWatcher = null;
        }
        reorderField.setOnFocusChangeListener(null);
        // Dismiss the dialog so it does not outlive the view. errorDialog is assigned only in
        // showInfoDialog.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = null;
        minStockField = null;
        maxStockField = null;
        reorderField = null;
        unitField = null;
        supplierField = null;
        locationField = null;
        skuField = null;
        barcodeField = null;
        noteField = null;
        quantityField = null;
        binding = null;
    }

    /**
     * colorResource is a color resource id resolved against the activity theme. The fragment must
     * be attached and its view alive, because quantityField is nulled in onDestroyView.
     */
    public final void applyBackgroundColor(final int colorResource) {
        quantityField.setBackgroundColor(getResources().getColor(colorResource, requireActivity().getTheme()));
    }

    /**
     * Does nothing when the fragment is not attached. The dialog is stored in errorDialog so
     * onDestroyView can dismiss it.
     */
    public final void finishPicking() {
        if (isAdded() && getActivity() != null) {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
            dialogBuilder.setTitle(2131755462);
            dialogBuilder.setMessage(2131755461);
            dialogBuilder.setPositiveButton(2131755385, new ActivityDialogClickListener(4));
            errorDialog = dialogBuilder.create();
            errorDialog.setOnDismissListener(new DismissListener(this));
            errorDialog.show();
            // The decor view is adjusted only after show(), once the dialog window is set up.
            final Dialog dialog = this.errorDialog;
            if (dialog != null) {
                final Window window = dialog.getWindow();
                if (window != null) {
                    BaseScanActivity.disableFocusHighlights(window.getDecorView());
                }
            }
        }
    }
}
