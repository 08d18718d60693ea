/*
 * Holds the order-line detail tab's views as final references set once. toggleAantal is the only
 * button, and the other ten fields are edit texts. The class does not implement ViewBinding, so
 * code that expects one cannot take it.
 */
package nl.prinevel.barcodescanner.databinding;

import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of the Orders verzamelen order-line detail tab (layout fragment_process_order_detail). */
public final class FragmentProcessOrderDetailBinding {
    public final ConstraintLayout root;
    public final Button toggleAantal;
    public final EditText skuText;
    public final EditText locationText;
    public final EditText barcodeText;
    public final EditText quantityText;
    public final EditText noteText;
    public final EditText supplierText;
    public final EditText minStockText;
    public final EditText maxStockText;
    public final EditText reorderText;
    public final EditText unitText;

    /**
     * Ten EditText arguments in a row follow toggleAantal. Call sites must keep this exact order,
     * since a swap between, say, minStockText and maxStockText compiles without complaint.
     */
    public FragmentProcessOrderDetailBinding(ConstraintLayout root, Button toggleAantal, EditText skuText, EditText locationText, EditText barcodeText,
            EditText quantityText, EditText noteText, EditText supplierText, EditText minStockText, EditText maxStockText,
            EditText reorderText, EditText unitText) {
        this.root = root;
        this.toggleAantal = toggleAantal;
        this.skuText = skuText;
        this.locationText = locationText;
        this.barcodeText = barcodeText;
        this.quantityText = quantityText;
        this.noteText = noteText;
        this.supplierText = supplierText;
        this.minStockText = minStockText;
        this.maxStockText = maxStockText;
        this.reorderText = reorderText;
        this.unitText = unitText;
    }
}
