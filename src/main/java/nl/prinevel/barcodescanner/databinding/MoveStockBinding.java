/*
 * Holds the move-stock screen's views as final references set once: a sign button, a transfer
 * check box, seven edit texts, two spinners and the toolbar. It finds no views itself and is not a
 * ViewBinding.
 */
package nl.prinevel.barcodescanner.databinding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of the move-stock screen (layout activity_movestock). */
public final class MoveStockBinding {
    public final ConstraintLayout root;
    public final Button signButton;
    public final CheckBox transferCheckBox;
    public final EditText numberField;
    public final EditText descriptionField;
    public final EditText stockField;
    public final EditText reasonField;
    public final EditText amountField;
    public final EditText locationField;
    public final EditText newLocationField;
    public final Spinner sourceSpinner;
    public final Spinner targetSpinner;
    public final Toolbar toolbar;

    /**
     * Thirteen positional arguments with repeated types. Any two of the seven EditTexts, such as
     * locationField and newLocationField, or the source and target spinners, can be swapped
     * without a compile error, so call sites must follow this order exactly.
     */
    public MoveStockBinding(ConstraintLayout root, Button signButton, CheckBox transferCheckBox, EditText numberField,
                            EditText descriptionField, EditText stockField, EditText reasonField, EditText amountField,
                            EditText locationField, EditText newLocationField, Spinner sourceSpinner, Spinner targetSpinner,
                            Toolbar toolbar) {
        this.root = root;
        this.signButton = signButton;
        this.transferCheckBox = transferCheckBox;
        this.numberField = numberField;
        this.descriptionField = descriptionField;
        this.stockField = stockField;
        this.reasonField = reasonField;
        this.amountField = amountField;
        this.locationField = locationField;
        this.newLocationField = newLocationField;
        this.sourceSpinner = sourceSpinner;
        this.targetSpinner = targetSpinner;
        this.toolbar = toolbar;
    }
}
