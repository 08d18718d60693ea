/*
 * Holds the detail form's views as final references. It exposes the scroll view through
 * ViewBinding.getRoot, so it can be used wherever a ViewBinding is expected.
 */
package nl.prinevel.barcodescanner.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the order-line detail form (Goederen bestellen, tab_details): the scroll view
 * root and its eight edit texts, in the order they appear in the layout.
 */
public final class DetailFormBinding implements ViewBinding {
    public final ScrollView root;
    public final EditText articleNumber;
    public final EditText amountOrdered;
    public final EditText description;
    public final EditText creditorNumber;
    public final EditText creditorName;
    public final EditText orderCode;
    public final EditText availableStock;
    public final EditText amountInOrder;

    /**
     * All eight form arguments are EditTexts taken by position. Call sites must follow the field
     * order here, because any swap still compiles and binds the wrong input.
     */
    public DetailFormBinding(ScrollView root, EditText articleNumber, EditText amountOrdered, EditText description, EditText creditorNumber,
                             EditText creditorName, EditText orderCode, EditText availableStock, EditText amountInOrder) {
        this.root = root;
        this.articleNumber = articleNumber;
        this.amountOrdered = amountOrdered;
        this.description = description;
        this.creditorNumber = creditorNumber;
        this.creditorName = creditorName;
        this.orderCode = orderCode;
        this.availableStock = availableStock;
        this.amountInOrder = amountInOrder;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
