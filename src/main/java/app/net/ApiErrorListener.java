/*
 * Turns a failed Volley request into a message for the PriceAgreementHelper, with mode choosing
 * how much of the error is read. Mode 0 logs the error and other modes don't, but apart from mode
 * 1 both delegate to ApiClient.handleError. Mode 1 prefers the response body, then the error
 * message, then the error's string form. It falls back to a status and text from
 * ResponseParser.parseError only if delivering that string throws.
 */
package app.net;

import java.nio.charset.StandardCharsets;

import app.pricing.PriceAgreementHelper;
import android.util.Pair;
import app.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

public final class ApiErrorListener implements Response.ErrorListener {
    public final ApiClient apiClient;
    public final PriceAgreementHelper callback;
    public final int mode;

    public ApiErrorListener(ApiClient apiClient, PriceAgreementHelper callback, int mode) {
        this.mode = mode;
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 0: {
                ApiClient apiClient = this.apiClient;
                PriceAgreementHelper callback = this.callback;
                // getClass() throws NullPointerException on a null client before the error is
                // handled.
                apiClient.getClass();
                Timber.e(error, "createStringRequest error");
                ApiClient.handleError(error, callback);
                return;
            }
            case 1: {
                ApiClient apiClient = this.apiClient;
                PriceAgreementHelper callback = this.callback;
                apiClient.getClass();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    // The body is decoded as UTF-8 and trimmed, so a body of only whitespace falls
                    // through to the error message.
                    byte[] data = networkResponse.data;
                    if (data != null) {
                        String body = new String(data, StandardCharsets.UTF_8).trim();
                        if (!body.isEmpty()) {
                            Timber.e("handlePostErrorResponse body: %s", body);
                            try {
                                // A JSON body yields its "Error" string. A body that isn't JSON,
                                // or JSON without that key, makes the parser or getString throw,
                                // and the raw body is passed instead.
                                callback.onMessage(new JSONObject(body).getString("Error"));
                                return;
                            } catch (JSONException e) {
                                callback.onMessage(body);
                                return;
                            }
                        }
                    }
                }
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    Timber.e("handlePostErrorResponse error: %s", error.getMessage());
                    callback.onMessage(error.getMessage());
                    return;
                }
                // The status pair is computed up front but used only when onMessage throws.
                Pair pair = ResponseParser.parseError(error);
                try {
                    callback.onMessage(error.toString());
                    return;
                } catch (Exception e) {
                    Timber.e(e, "Error in handlePostErrorResponse");
                    callback.onStatus((int) pair.first, (String) pair.second);
                    return;
                }
            }
            default: {
                PriceAgreementHelper callback = this.callback;
                ApiClient apiClient = this.apiClient;
                apiClient.getClass();
                ApiClient.handleError(error, callback);
                return;
            }
        }
    }
}
