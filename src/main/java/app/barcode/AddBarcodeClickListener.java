/*
 * Handles the two lookup buttons of the barcode screen. Mode 0 looks up an article by the typed
 * barcode, and any other mode looks up a barcode by the typed article number. Each request goes
 * through the shared ApiClient. Its ApiResponseDispatcher passes the answer to an
 * AddBarcodeCallback that fills the other field, and errors to a partner callback that shows them
 * as a toast.
 */
package app.barcode;

import app.net.ApiClient;

import util.UrlUtil;

import android.view.View;

import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity;

public final class AddBarcodeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View view) {
        AddBarcodeActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // The keyboard is hidden first, even when the field turns out to be empty and no
                // request is sent.
                activity.hideKeyboardFromFocus();
                String barcode = activity.binding.barcodeInput.getText().toString();
                // An empty field sends nothing and gives no feedback to the user.
                if (!barcode.isEmpty()) {
                    ApiClient client = ApiClient.getInstance(activity);
                    AddBarcodeCallback numberCallback = new AddBarcodeCallback(activity, 2);
                    AddBarcodeCallback errorCallback = new AddBarcodeCallback(activity, 3);
                    // Callback mode 2 writes the answer into the article code field, and mode 3
                    // shows any error.
                    client.executeGetString(UrlUtil.join("Barcode/", barcode), new ApiResponseDispatcher(numberCallback, 5, errorCallback));
                }
                return;
            default:
                activity.hideKeyboardFromFocus();
                String articleNumber = activity.binding.articleCodeInput.getText().toString();
                if (!articleNumber.isEmpty()) {
                    ApiClient numberClient = ApiClient.getInstance(activity);
                    AddBarcodeCallback barcodeCallback = new AddBarcodeCallback(activity, 0);
                    AddBarcodeCallback numberErrorCallback = new AddBarcodeCallback(activity, 1);
                    // This mirrors mode 0: callback mode 0 fills the barcode field, and mode 1
                    // shows the error text.
                    numberClient.executeGetString(UrlUtil.join("Artikelnummer/", articleNumber), new ApiResponseDispatcher(barcodeCallback, 4, numberErrorCallback));
                }
                return;
        }
    }
    public final int mode;
    public final AddBarcodeActivity activity;
    public AddBarcodeClickListener(final AddBarcodeActivity activity, int mode) { this.mode = mode; this.activity = activity; }
}
