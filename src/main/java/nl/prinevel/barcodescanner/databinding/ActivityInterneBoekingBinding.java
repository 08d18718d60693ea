/*
 * Holds the internal booking screen's views as final references supplied by whatever inflated the
 * layout; the binding finds nothing itself.
 */
package nl.prinevel.barcodescanner.databinding;

import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of the internal booking screen (layout activity_interne_boeking). */
public final class ActivityInterneBoekingBinding {
    public final ConstraintLayout root;
    public final Button signButton;
    public final EditText barcodeField;
    public final EditText locationField;
    public final EditText amountField;
    public final Toolbar toolbar;

    /**
     * barcodeField, locationField and amountField are all EditTexts taken in that order, so a
     * mixed-up call compiles yet points each field at the wrong input.
     */
    public ActivityInterneBoekingBinding(ConstraintLayout root, Button signButton, EditText barcodeField,
                                         EditText locationField, EditText amountField, Toolbar toolbar) {
        this.root = root;
        this.signButton = signButton;
        this.barcodeField = barcodeField;
        this.locationField = locationField;
        this.amountField = amountField;
        this.toolbar = toolbar;
    }
}
