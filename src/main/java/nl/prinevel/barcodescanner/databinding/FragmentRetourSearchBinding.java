/*
 * Holds the retour search tab's root and its three text inputs as final references.
 */
package nl.prinevel.barcodescanner.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

/** View binding of the Retour leverancier "Zoeken" tab (layout fragment_retour_search). */
public final class FragmentRetourSearchBinding {
    public final ConstraintLayout root;
    public final TextInputEditText orderInput;
    public final TextInputEditText numberInput;
    public final TextInputEditText descriptionInput;

    /**
     * orderInput, numberInput and descriptionInput share one type and are taken in that order, so
     * a swapped call compiles but binds the wrong field.
     */
    public FragmentRetourSearchBinding(ConstraintLayout root, TextInputEditText orderInput, TextInputEditText numberInput, TextInputEditText descriptionInput) {
        this.root = root;
        this.orderInput = orderInput;
        this.numberInput = numberInput;
        this.descriptionInput = descriptionInput;
    }
}
