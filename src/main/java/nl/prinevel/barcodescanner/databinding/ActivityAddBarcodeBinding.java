/*
 * Holds the add-barcode screen's views, handed in already found. Every reference is final, so a
 * binding stays fixed to one inflated layout.
 */
package nl.prinevel.barcodescanner.databinding;

import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of the add-barcode screen (layout activity_add_barcode). */
public final class ActivityAddBarcodeBinding {
    public final ConstraintLayout root;
    public final ImageButton previousButton;
    public final ImageButton nextButton;
    public final Toolbar toolbar;
    public final EditText barcodeInput;
    public final EditText articleCodeInput;

    /**
     * Arguments are positional: the two ImageButtons share a type and so do the two EditTexts, so
     * swapping a pair compiles but wires the wrong view.
     */
    public ActivityAddBarcodeBinding(ConstraintLayout root, ImageButton previousButton, ImageButton nextButton,
                                     Toolbar toolbar, EditText barcodeInput, EditText articleCodeInput) {
        this.root = root;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.toolbar = toolbar;
        this.barcodeInput = barcodeInput;
        this.articleCodeInput = articleCodeInput;
    }
}
