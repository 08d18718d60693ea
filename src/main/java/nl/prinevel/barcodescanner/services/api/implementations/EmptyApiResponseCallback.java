/*
 * Accepts array and object responses and does nothing with either. RateLimitedLogger passes it to
 * executePost for its log post.
 */
package nl.prinevel.barcodescanner.services.api.implementations;

import app.pricing.PriceAgreementHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EmptyApiResponseCallback extends PriceAgreementHelper {
    /**
     * Stored, but neither override does anything for any value of it.
     */
    public final int kind;

    public EmptyApiResponseCallback(int i) {
        this.kind = i;
    }

    private void handleEmptyArray(JSONArray jsonArray) {}

    private void handleEmptyObject(JSONObject jsonObject) {}

    @Override
    public void onArrayReceived(JSONArray jsonArray) {
        switch (this.kind) {
            case 0:
                break;
        }
    }

    @Override
    public void onObjectReceived(JSONObject jsonObject) {
        switch (this.kind) {
            case 0:
            default:
                break;
        }
    }
}
