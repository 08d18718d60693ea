/*
 * Builds the POST request behind executePost and executePostJsonArray. It sends the given string
 * as a UTF-8 JSON body with the headers from ApiClient.buildHeaders and hands the reply text,
 * decoded as UTF-8, to the listener.
 */
package app.net;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public final class JsonPostRequest extends StringRequest {

    public final String body;
    public final ApiClient api;


    public JsonPostRequest(ApiClient api, String url, ApiResponseListener listener, ApiErrorListener errorListener, String body) {
        super(Request.Method.POST, url, listener, errorListener);
        this.api = api;
        this.body = body;
    }

    @Override
    public HashMap getHeaders() {
        return ApiClient.buildHeaders(this.api);
    }

    @Override
    public byte[] getBody() {
        // A null body means no body bytes are written.
        if (this.body == null) {
            return null;
        }
        return this.body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        // A status of 400 or above is turned into a VolleyError, so the error listener receives it
        // instead of the response listener.
        if (response.statusCode >= 400) {
            return Response.error(new VolleyError(response));
        }
        String utf8String = new String(response.data, StandardCharsets.UTF_8);
        return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
    }
}
