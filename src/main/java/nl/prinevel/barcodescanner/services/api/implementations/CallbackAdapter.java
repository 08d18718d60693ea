/*
 * Adapts API callbacks for a settings screen. Any status or message error goes to sink.onError
 * whatever the kind. Kind 1 passes a received JSON object to the presenter, and kind 0 answers a
 * received string with an empty JSON object.
 */
package nl.prinevel.barcodescanner.services.api.implementations;

import app.net.ActivityResultListener;
import app.pricing.PriceAgreementHelper;
import app.screens.ApiSettingsCallback;

import org.json.JSONObject;

public final class CallbackAdapter extends PriceAgreementHelper {
    public final int kind;
    public final ActivityResultListener presenter;
    public final ApiSettingsCallback sink;

    public CallbackAdapter(ActivityResultListener presenter, ApiSettingsCallback sink, int i) {
        this.kind = i;
        this.presenter = presenter;
        this.sink = sink;
    }

    @Override
    public final void onStatus(int statusCode, String message) {
        // Both branches do the same thing: only the message reaches the sink and the status code
        // is dropped.
        switch (this.kind) {
            case 0:
                this.sink.onError(message);
                break;
            default:
                this.sink.onError(message);
                break;
        }
    }

    @Override
    public final void onMessage(String message) {
        switch (this.kind) {
            case 0:
                this.sink.onError(message);
                break;
            default:
                this.sink.onError(message);
                break;
        }
    }

    @Override
    public void onObjectReceived(JSONObject jsonObject) {
        // Only kind 1 forwards the object; kind 0 ignores objects.
        switch (this.kind) {
            case 1:
                this.presenter.onJsonResult(jsonObject);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStringReceived(String errorMessage) {
        // The received string is not used. The presenter's onJsonResult runs with a new JSONObject
        // that has no fields.
        switch (this.kind) {
            case 0:
                JSONObject json = new JSONObject();
                this.presenter.onJsonResult(json);
                break;
            default:
                break;
        }
    }
}
