/*
 * Holds the retour details tab's views as final references set once. amountInput is the only
 * editable view; the rest are display TextViews.
 */
package nl.prinevel.barcodescanner.databinding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of the Retour leverancier "Details" tab (layout fragment_retour_details). */
public final class ArticleScreenBinding {
    public final ConstraintLayout root;
    public final EditText amountInput;
    public final TextView barcodeView;
    public final TextView descriptionView;
    public final TextView numberView;
    public final TextView orderView;

    /**
     * The four TextViews follow the EditText in a fixed order, so swapped arguments compile but
     * fill the wrong labels.
     */
    public ArticleScreenBinding(ConstraintLayout root, EditText amountInput, TextView barcodeView, TextView descriptionView, TextView numberView, TextView orderView) {
        this.root = root;
        this.amountInput = amountInput;
        this.barcodeView = barcodeView;
        this.descriptionView = descriptionView;
        this.numberView = numberView;
        this.orderView = orderView;
    }
}
