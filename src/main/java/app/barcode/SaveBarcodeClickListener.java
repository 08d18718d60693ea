/*
 * Saves a link between a barcode and an article when a dialog button is pressed. Both strings are
 * captured at construction, so edits made to the inputs afterwards do not change what is sent. The
 * server's answer goes to AddBarcodeCallback mode 4, which reports the result and clears the form.
 * Errors go to MultiCallback mode 0.
 */
package app.barcode;

import android.content.DialogInterface;

import app.net.ApiClient;

import nl.prinevel.barcodescanner.services.api.implementations.LocationBarcodeCallback;
import nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity;

/**
 * Confirm handler that posts the article code to a path built from the barcode.
 */
public final class SaveBarcodeClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AddBarcodeActivity activity = this.activity;
        // This runs whichever button was pressed, because the which argument is not read.
        activity.hideKeyboardFromFocus();
        String articleCode = this.articleCode;
        String barcode = this.barcode;
        ApiClient client = ApiClient.getInstance(activity);
        String url = "BarcodeOpslaan/".concat(barcode);
        AddBarcodeCallback callback = new AddBarcodeCallback(activity, 4);
        // MultiCallback mode 0 shows the error text as a long toast, using the context stored in
        // ApiClient.instance.
        MultiCallback errorCallback = new MultiCallback(0);
        client.executePost(url, articleCode, new LocationBarcodeCallback(callback, errorCallback, 0));
    }
    public final String barcode;
    public final AddBarcodeActivity activity;
    public final String articleCode;
    public SaveBarcodeClickListener(final AddBarcodeActivity activity, final String articleCode, final String barcode) {
        this.activity = activity;
        this.articleCode = articleCode;
        this.barcode = barcode;
    }
}
