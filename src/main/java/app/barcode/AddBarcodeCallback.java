/*
 * Receives the answers to the barcode screen's requests and shows them as toasts or fills the
 * form's input fields with them. The action depends on a mode fixed at construction.
 * AddBarcodeClickListener creates modes 0 to 3 for its two lookups, and SaveBarcodeClickListener
 * creates mode 4 for the save. Despite the interface's method name, onError also receives
 * successful results.
 */
package app.barcode;

import android.widget.Toast;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity;

import callbacks.ErrorCallback;

public final class AddBarcodeCallback implements ErrorCallback {
    @Override
    public final void onError(final String result) {
        AddBarcodeActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // Mode 0 answers the lookup by article number, so an empty string means no barcode
                // was found for that article.
                if (result.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(), R.string.add_barcode_barcode_not_found, Toast.LENGTH_LONG).show();
                } else {
                    activity.binding.barcodeInput.setText(result);
                }
                return;
            // Modes 1 and 3 are the error partners of the two lookups and show the text as it
            // arrived.
            case 1:
                Toast.makeText(activity.getApplicationContext(), result, Toast.LENGTH_LONG).show();
                return;
            case 2:
                // Mode 2 answers the lookup by barcode, so an empty string means the barcode
                // matches no article.
                if (result.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(), R.string.add_barcode_article_not_found, Toast.LENGTH_LONG).show();
                } else {
                    activity.binding.articleCodeInput.setText(result);
                }
                return;
            case 3:
                Toast.makeText(activity.getApplicationContext(), result, Toast.LENGTH_LONG).show();
                return;
            default:
                // The default branch handles mode 4, the save answer. A "0" reports that the
                // article is missing. A "1" confirms the save and clears both inputs so the next
                // pair can be typed. Any other text is ignored.
                if (result.equals("0")) {
                    Toast.makeText(activity.getApplicationContext(), R.string.add_barcode_article_not_found, Toast.LENGTH_LONG).show();
                } else if (result.equals("1")) {
                    Toast.makeText(activity, R.string.add_barcode_saved, Toast.LENGTH_LONG).show();
                    activity.binding.articleCodeInput.setText("");
                    activity.binding.barcodeInput.setText("");
                }
                return;
        }
    }
    public final int mode;
    public final AddBarcodeActivity activity;
    public AddBarcodeCallback(final AddBarcodeActivity activity, int mode) { this.mode = mode; this.activity = activity; }
}
