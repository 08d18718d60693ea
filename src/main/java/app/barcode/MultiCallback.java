package app.barcode;

import debtors.DebtorCallback;

import app.pricing.MenuItem2;
import app.pricing.MenuListener;
import app.pricing.MenuOperation;

import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.CreditorPurchaseOrdersActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;
import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;
import nl.prinevel.barcodescanner.ui.stock.interne.InterneBoekingActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;
import nl.prinevel.barcodescanner.ui.stock.update.UpdateStockActivity;

import timber.log.Timber;

import callbacks.DebtorListener;
import callbacks.ErrorCallback;

/**
 * One callback object for four interfaces. The mode set at construction decides what each method
 * does.
 */
public final class MultiCallback implements ErrorCallback, DebtorCallback, DebtorListener, MenuListener {
    public final int mode;

    public MultiCallback(int mode) {
        this.mode = mode;
    }
    @Override
    public void applyOperation(MenuOperation operation, MenuItem2 item, boolean flag) {
        // Modes 13 to 16 map to start, end, cancel and pause, and every other mode resumes. The
        // flag is not read.
        switch (mode) {
            case 13:
                operation.onStart(item);
                return;
            case 14:
                operation.onEnd(item);
                return;
            case 15:
                operation.onCancel(item);
                return;
            case 16:
                operation.onPause();
                return;
            default:
                operation.onResume();
                return;
        }
    }

    @Override
    public void onDebtorSelected(Debtor debtor) {
        // The selected debtor is not read.
        int i = SearchDebtorActivity.defaultIndex;
    }

    // Most modes only read a static field of the owning screen; modes 4 and 8 log the message.
    @Override
    public void onResult(String message) {
        // Mode 0 is the error handler of the barcode save, so a failed save shows nothing here.
        // Mode 11 returns without reading anything. Modes 1, 2, 6, 7 and anything above 11 take
        // the default branch.
        switch (this.mode) {
            case 0:
                {
                    int i = AddBarcodeActivity.defaultIndex;
                    return;
                }
            case 3:
                {
                    int i = CreditorPurchaseOrdersActivity.defaultIndex;
                    return;
                }
            case 4:
                {
                    int i = PurchaseOrderDetailsActivity.defaultIndex;
                    Timber.e(message);
                    return;
                }
            case 5:
                {
                    int i = UpdateLocationActivity.defaultIndex;
                    return;
                }
            case 8:
                {
                    int i = CheckStockActivity.defaultIndex;
                    // The message fills the %s placeholder, and a null message is logged as
                    // "null".
                    Timber.e("IsGezamelijkVoorraadInventariseren: %s", message);
                    return;
                }
            case 9:
                {
                    int i = InterneBoekingActivity.defaultIndex;
                    return;
                }
            case 10:
                {
                    int i = MoveStockActivity.defaultIndex;
                    return;
                }
            case 11:
                break;
            default:
                {
                    int i = UpdateStockActivity.defaultIndex;
                    break;
                }
        }
    }

    private final void logError(String message) {
    }
}
