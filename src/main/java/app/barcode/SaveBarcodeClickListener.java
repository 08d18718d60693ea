package app.barcode;

import android.content.DialogInterface;

import app.net.ApiClient;

import nl.prinevel.barcodescanner.services.api.implementations.LocationBarcodeCallback;
import nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity;

/**
 * Confirm handler that posts the barcode to a path built from the order code.
 */
public final class SaveBarcodeClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AddBarcodeActivity activity = this.activity;
        activity.hideKeyboardFromFocus();
        String barcode = this.barcode;
        String code = this.orderCode;
        ApiClient client = ApiClient.getInstance(activity);
        // A null code throws here, because String.concat rejects a null argument.
        String url = "BarcodeOpslaan/".concat(code);
        // The save answer goes to the "0"/"1" branch of AddBarcodeCallback, and errors go to
        // MultiCallback mode 0.
        AddBarcodeCallback callback = new AddBarcodeCallback(activity, 4);
        MultiCallback errorCallback = new MultiCallback(0);
        client.executePost(url, barcode, new LocationBarcodeCallback(callback, errorCallback, 0));
    }
    public final String orderCode;
    public final AddBarcodeActivity activity;
    public final String barcode;
    public SaveBarcodeClickListener(final AddBarcodeActivity activity, final String barcode, final String orderCode) {
        this.activity = activity;
        this.barcode = barcode;
        this.orderCode = orderCode;
    }
}
