/*
 * Serves PickOrderActivity twice: as the error callback of the orders request and as the result
 * callback of a screen it launches. On error, the overlay is hidden and ordersLoaded is cleared.
 * On RESULT_OK with data, it can restore the filter state handed back in the
 * "pickOrderScreenDetails" bundle, then marks orders as loaded and reloads them.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import callbacks.ErrorCallback;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import timber.log.Timber;

public final class PickOrderResultHandler implements ActivityResultCallback<ActivityResult>, ErrorCallback {
    
    public final PickOrderActivity activity;
    
    public PickOrderResultHandler(PickOrderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onError(String message) {
        PickOrderActivity pickOrderActivity = this.activity;
        pickOrderActivity.loadingOverlay.hide();
        pickOrderActivity.ordersLoaded = false;
        Timber.w("No orders retrieved during teVerwerkenOrdersApi call");
    }
    
    @Override
    public void onActivityResult(ActivityResult activityResult) {
        PickOrderActivity pickOrderActivity = this.activity;
        // -1 equals Activity.RESULT_OK. Any other result, or a missing data intent, leaves the
        // screen unchanged.
        if (activityResult.getResultCode() == -1) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                // The returned intent must carry this bundle whenever it has data, since
                // getBoolean is called on it directly.
                Bundle bundle = intent.getBundleExtra("pickOrderScreenDetails");
                if (bundle.getBoolean("postDataInitialized", false)) {
                    // postData has the form "key=value, key=value"
                    pickOrderActivity.postData = (Map) Arrays.stream(bundle.getString("postData").split(", ")).map(new OrderMapper(0)).collect(Collectors.toMap(new OrderMapper(1), new OrderMapper(2)));
                    // Each field is overwritten only when it already holds text, so fields the
                    // user left empty stay empty.
                    if (!pickOrderActivity.orderNumberFromInput.getText().toString().isEmpty()) {
                        pickOrderActivity.orderNumberFromInput.setText((CharSequence) pickOrderActivity.postData.get("OrdernummerVan"));
                    }
                    if (!pickOrderActivity.orderNumberToInput.getText().toString().isEmpty()) {
                        pickOrderActivity.orderNumberToInput.setText((CharSequence) pickOrderActivity.postData.get("OrdernummerTM"));
                    }
                    if (!pickOrderActivity.debtorNumberFromInput.getText().toString().isEmpty()) {
                        pickOrderActivity.debtorNumberFromInput.setText((CharSequence) pickOrderActivity.postData.get("DebiteurnummerVan"));
                    }
                    if (!pickOrderActivity.debtorNumberToInput.getText().toString().isEmpty()) {
                        pickOrderActivity.debtorNumberToInput.setText((CharSequence) pickOrderActivity.postData.get("DebiteurnummerTM"));
                    }
                    if (!pickOrderActivity.orderDateFromInput.getText().toString().isEmpty()) {
                        pickOrderActivity.orderDateFromInput.setText((CharSequence) pickOrderActivity.postData.get("OrderdatumVan"));
                    }
                    if (!pickOrderActivity.orderDateToInput.getText().toString().isEmpty()) {
                        pickOrderActivity.orderDateToInput.setText((CharSequence) pickOrderActivity.postData.get("OrderdatumTM"));
                    }
                    // dateFrom and dateTo are taken from the bundle as they are, apart from the
                    // date inputs restored above.
                    pickOrderActivity.dateFrom = bundle.getString("dateFrom");
                    pickOrderActivity.dateTo = bundle.getString("dateTo");
                }
                // Reached for every RESULT_OK with data, whether or not postData was restored.
                pickOrderActivity.ordersLoaded = true;
                pickOrderActivity.loadOrders();
            }
        }
    }
}
