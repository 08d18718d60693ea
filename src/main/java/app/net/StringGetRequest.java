/*
 * Builds the GET request behind executeGetString. It sends the same headers as the other requests,
 * logs the status, headers and body at debug level, and returns the reply as text.
 */
package app.net;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import timber.log.Timber;

public final class StringGetRequest extends StringRequest {

    public final ApiClient api;

    public StringGetRequest(ApiClient api, String url, ApiResponseListener listener, ApiErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
        this.api = api;
    }

    @Override
    public HashMap getHeaders() {
        return ApiClient.buildHeaders(this.api);
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        Timber.d("parseNetworkResponse called");
        Timber.d("Response status code: %d", response.statusCode);
        Timber.d("Response headers: %s", response.headers);
        // This UTF-8 decoding is used only for the log line; the delivered string is decoded
        // separately below.
        Timber.d("Response data: %s", new String(response.data, StandardCharsets.UTF_8));

        String parsed;
        try {
            // Decoding uses the charset named in the Content-Type header, or ISO-8859-1 when none
            // is given; "text/plain; charset=utf-8" selects UTF-8.
            String charset = HttpHeaderParser.parseCharset(response.headers, "ISO-8859-1");
            parsed = new String(response.data, charset);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default charset, so the
            // request does not fail.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
