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
    public final EditText firstField;
    public final EditText secondField;
    public final EditText extraField;
    public final EditText reasonField;
    public final EditText amountField;
    public final EditText shelfField;
    public final EditText newLocationField;
    public final Spinner sourceSpinner;
    public final Spinner targetSpinner;
    public final Toolbar toolbar;

    public MoveStockBinding(ConstraintLayout root, Button signButton, CheckBox transferCheckBox, EditText firstField,
                            EditText secondField, EditText extraField, EditText reasonField, EditText amountField,
                            EditText shelfField, EditText newLocationField, Spinner sourceSpinner, Spinner targetSpinner,
                            Toolbar toolbar) {
        this.root = root;
        this.signButton = signButton;
        this.transferCheckBox = transferCheckBox;
        this.firstField = firstField;
        this.secondField = secondField;
        this.extraField = extraField;
        this.reasonField = reasonField;
        this.amountField = amountField;
        this.shelfField = shelfField;
        this.newLocationField = newLocationField;
        this.sourceSpinner = sourceSpinner;
        this.targetSpinner = targetSpinner;
        this.toolbar = toolbar;
    }
}
