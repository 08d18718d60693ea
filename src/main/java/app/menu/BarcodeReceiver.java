/*
 * A broadcast receiver that forwards scanned barcode text to a scan activity. The mode set at
 * construction decides what happens: mode 0 ignores every broadcast. Any other mode treats owner
 * as a MultiStateHolder whose extra field holds the target BaseScanActivity.
 */
package app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.base.BaseScanActivity;
import app.ui3.MultiStateHolder;

import timber.log.Timber;
import nl.prinevel.barcodescanner.R;

public final class BarcodeReceiver extends BroadcastReceiver {

    public final int mode;
    public final Object owner;

    public BarcodeReceiver(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                MultiStateHolder holder = (MultiStateHolder) owner;
                BaseScanActivity listener = (BaseScanActivity) holder.extra;
                if (listener != null) {
                    Timber.d("listener not null");
                    // The extra's key comes from a string resource. getStringExtra returns null
                    // when the intent lacks that extra, and the null is passed on to
                    // onBarcodeScanned.
                    String barcodeStr = intent.getStringExtra(context.getResources().getString(R.string.datawedge_data_string));
                    Timber.d("onBarcodeScanned: %s", barcodeStr);
                    listener.onBarcodeScanned(barcodeStr);
                }
                break;
            }
        }
    }
}
