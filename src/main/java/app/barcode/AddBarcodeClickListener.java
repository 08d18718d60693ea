package app.barcode;

import app.net.ApiClient;

import util.UrlUtil;

import android.view.View;
import android.widget.EditText;

import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity;

/**
 * Click handler for the lookup buttons of the add-barcode screen. Mode 0 looks up the text in the
 * barcode field; any other mode looks up the article number field.
 */
public final class AddBarcodeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View view) {
        AddBarcodeActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // The keyboard is hidden even when the field is empty and no request is sent.
                activity.hideKeyboardFromFocus();
                String v = ((EditText) activity.binding.barcodeInput).getText().toString();
                if (!v.isEmpty()) {
                    ApiClient client = ApiClient.getInstance(activity);
                    // Callback mode 2 writes the found article number into its field, and mode 3
                    // shows the error text.
                    AddBarcodeCallback cb = new AddBarcodeCallback(activity, 2);
                    AddBarcodeCallback errCb = new AddBarcodeCallback(activity, 3);
                    client.executeGetString(UrlUtil.join("Barcode/", v), new ApiResponseDispatcher(cb, 5, errCb));
                }
                return;
            default:
                activity.hideKeyboardFromFocus();
                String v2 = ((EditText) activity.binding.articleCodeInput).getText().toString();
                if (!v2.isEmpty()) {
                    ApiClient client2 = ApiClient.getInstance(activity);
                    // Callback mode 0 writes the found barcode into the barcode field, and mode 1
                    // shows the error text.
                    AddBarcodeCallback cb2 = new AddBarcodeCallback(activity, 0);
                    AddBarcodeCallback errCb2 = new AddBarcodeCallback(activity, 1);
                    client2.executeGetString(UrlUtil.join("Artikelnummer/", v2), new ApiResponseDispatcher(cb2, 4, errCb2));
                }
                return;
        }
    }
    public final int mode;
    public final AddBarcodeActivity activity;
    public AddBarcodeClickListener(final AddBarcodeActivity activity, int mode) { this.mode = mode; this.activity = activity; }
}
