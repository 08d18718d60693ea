package app.barcode;



import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.CreditorPurchaseOrdersActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;
import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;
import nl.prinevel.barcodescanner.ui.stock.interne.InterneBoekingActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

import timber.log.Timber;

import android.content.Context;
import android.widget.Toast;

import app.net.ApiClient;

import callbacks.DebtorListener;
import callbacks.ErrorCallback;

/**
 * One callback object for two interfaces. The mode set at construction decides what each method
 * does.
 */
public final class MultiCallback implements ErrorCallback, DebtorListener {
    public final int mode;

    public MultiCallback(int mode) {
        this.mode = mode;
    }
    @Override
    public void onDebtorSelected(Debtor debtor) {
        // The selected debtor is not read.
    }

    // Modes 0 and 5 show the message and modes 4 and 8 log it; the others ignore it.
    @Override
    public void onError(String message) {
        // Modes 0 and 5 handle the barcode and location requests' errors and show the message.
        // Mode 11 returns without reading anything. Modes 1, 2, 6, 7 and anything above 11 take
        // the default branch.
        switch (this.mode) {
            case 0:
                {
                    Toast.makeText((Context) ApiClient.instance.context, message, Toast.LENGTH_LONG).show();
                    return;
                }
            case 3:
                {
                    return;
                }
            case 4:
                {
                    Timber.e(message);
                    return;
                }
            case 5:
                {
                    Toast.makeText((Context) ApiClient.instance.context, message, Toast.LENGTH_LONG).show();
                    return;
                }
            case 8:
                {
                    // The message fills the %s placeholder, and a null message is logged as
                    // "null".
                    Timber.e("IsGezamelijkVoorraadInventariseren: %s", message);
                    return;
                }
            case 9:
                {
                    return;
                }
            case 10:
                {
                    return;
                }
            case 11:
                break;
            default:
                {
                    break;
                }
        }
    }
}
