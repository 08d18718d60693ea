/*
 * Builds a GET request whose reply is parsed into a JSONArray or a JSONObject, depending on
 * responseKind, and which carries the headers from ApiClient.buildHeaders. A successful parse is
 * passed through deliverResponse to the listener, while a parse failure becomes a ParseError for
 * the error listener.
 */
package app.net;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequest extends Request
{
    public final Response.Listener listener;
    /**
     * Guards the read of listener in deliverResponse.
     */
    public final Object lock;
    public final String body;
    // 0 parses a JSON array; any other value parses a JSON object and sends a JSON Content-Type header
    public final int responseKind;
    public final ApiClient api;


    /**
     * The method is always GET, and body is set to null here, so getBody returns null and no
     * request body is written.
     */
    public JsonRequest(ApiClient api, String url, Response.Listener listener, Response.ErrorListener errorListener, int responseKind) {
        super(Request.Method.GET, url, errorListener);
        this.lock = new Object();
        this.responseKind = responseKind;
        this.api = api;
        this.listener = listener;
        this.body = null;
    }

    @Override
    public HashMap getHeaders() {
        HashMap params;
        switch (this.responseKind) {
            case 0:
                params = ApiClient.buildHeaders(this.api);
                break;
            default:
                params = ApiClient.buildHeaders(this.api);
                params.put("Content-Type", "application/json");
                break;
        }
        return params;
    }

    @Override
    public void deliverResponse(Object response) {
        Response.Listener listener;
        // The listener is read under the lock and called outside it, so the callback does not run
        // while the lock is held.
        synchronized (this.lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        String str = this.body;
        byte[] bytes = null;
        if (str != null) {
            try {
                bytes = str.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.wtf("Volley", String.format("Unsupported Encoding while trying to get the bytes of %s using %s", str, "utf-8"));
                return null;
            }
        }
        return bytes;
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        switch (this.responseKind) {
                case 0:
                try {
                    // The charset comes from the response Content-Type and falls back to UTF-8. A
                    // reply "[1,2]" becomes a two-element JSONArray, while a reply that is an
                    // object fails here with ParseError.
                    return Response.success(new JSONArray(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"))), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e2) {
                    return Response.error(new ParseError(e2));
                }
            default:
                try {
                    // Any responseKind other than 0 expects an object, so a reply "[1,2]" fails
                    // here with ParseError.
                    return Response.success(new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"))), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e3) {
                    return Response.error(new ParseError(e3));
                } catch (JSONException e4) {
                    return Response.error(new ParseError(e4));
                }

        }
    }
}
