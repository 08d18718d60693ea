/*
 * Dialog button handler that reads the text typed into an EditText at click time and hands it,
 * together with the stored creditorNumber string, to the details activity's submitReceipt.
 */
package app.orders.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;

import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;

public final class BarcodeDialogClickListener implements DialogInterface.OnClickListener {

    public final PurchaseOrderDetailsActivity activity;

    public final String creditorNumber;

    public final EditText input;

    public BarcodeDialogClickListener(PurchaseOrderDetailsActivity activity, String creditorNumber, EditText input) {
        this.activity = activity;
        this.creditorNumber = creditorNumber;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PurchaseOrderDetailsActivity activity = this.activity;
        // The text is read when the button is pressed, not at construction, so whatever the user
        // typed into the dialog is what gets sent.
        String input = this.input.getText().toString();
        activity.submitReceipt(creditorNumber, input);
    }
}
