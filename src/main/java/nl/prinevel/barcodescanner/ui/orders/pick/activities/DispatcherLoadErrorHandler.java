/*
 * Error callback for the dispatcher list request that only hides the DispatcherActivity loading
 * overlay; that activity also passes it as the response handler.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import callbacks.ErrorCallback;

public final class DispatcherLoadErrorHandler implements ErrorCallback {
    
    public final DispatcherActivity activity;
    
    public DispatcherLoadErrorHandler(DispatcherActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onError(String message) {
        this.activity.loadingOverlay.hide();
    }
}
