/*
 * Delivers successful Volley replies to a PriceAgreementHelper and resets ApiClient's unreachable
 * count once a reply is accepted. In mode 1, URLs containing "/Debiteuren" are read element by
 * element with a streaming reader. Other URLs are parsed in one step and fall back to delivering
 * the raw string when it isn't a JSON array.
 */
package app.net;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Objects;

import app.pricing.PriceAgreementHelper;
import app.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;

import com.android.volley.Response;

import timber.log.Timber;

/**
 * Listener whose mode picks how the payload is read. Mode 0 expects a String and hands it to
 * onStringReceived. Mode 1 expects a String and turns it into a JSONArray. Any other mode expects a
 * JSONArray that is already parsed.
 */
public final class ApiResponseListener implements Response.Listener {
    public final ApiClient apiClient;
    public final String url;
    public final PriceAgreementHelper callback;
    public final int mode;

    public ApiResponseListener(ApiClient apiClient, String url, PriceAgreementHelper callback, int mode) {
        this.mode = mode;
        this.apiClient = apiClient;
        this.url = url;
        this.callback = callback;
    }

    /**
     * The argument order differs from the four-argument constructor, and mode is fixed at 1, the
     * string-parsing path.
     */
    public ApiResponseListener(ApiClient apiClient, PriceAgreementHelper callback, String url) {
        this.mode = 1;
        this.apiClient = apiClient;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void onResponse(Object obj) {
        switch (mode) {
            case 0: {
                String response = (String) obj;
                ApiClient apiClient = this.apiClient;
                String url = this.url;
                // A null response is only noted in the log, except for the URL "Log", and is still
                // passed on after the count reset.
                if (response == null) {
                    apiClient.getClass();
                    if (!Objects.equals(url, "Log")) {
                        Timber.d("createStringRequest response was null");
                    }
                }
                apiClient.resetUnreachableCount();
                callback.onStringReceived(response);
                Timber.d("createStringRequest response for %s: %s", url, response);
                return;
            }
            case 1: {
                String response = (String) obj;
                ApiClient apiClient = this.apiClient;
                apiClient.getClass();
                String url = this.url;
                if (url.contains("/Debiteuren")) {
                    // Debtor lists are read object by object from the raw response
                    ArrayList list = new ArrayList();
                    // try-with-resources closes the reader on every path; each array element is
                    // built by ResponseParser.readJsonObject, and the list is wrapped in one
                    // JSONArray at the end.
                    try (JsonReader reader = new JsonReader(new StringReader(response))) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            list.add(ResponseParser.readJsonObject(reader));
                        }
                        Timber.d("Endpoint %s: %s", url, response);
                        reader.endArray();
                    } catch (IOException e) {
                        if (url.contains("/Log")) {
                            callback.onStringReceived(response);
                        }
                        Timber.e(e, "Failed to process response from %s", url);
                        // A list that could not be read is reported, not delivered.
                        callback.onMessage(e.getMessage());
                        return;
                    } catch (JSONException e) {
                        // A JSONException while reading an element is rethrown unchecked, so it
                        // leaves onResponse instead of reaching the callback.
                        throw new RuntimeException(e);
                    }
                    // The count is reset only after the whole array was read without error.
                    apiClient.resetUnreachableCount();
                    callback.onArrayReceived(new JSONArray(list));
                } else {
                    try {
                        // Here the count is reset after delivery. A reply that isn't a JSON array
                        // reaches onStringReceived whatever the URL, and "/Log" only skips the two
                        // log lines.
                        callback.onArrayReceived(new JSONArray(response));
                        apiClient.resetUnreachableCount();
                        Timber.d("Endpoint %s: %s", url, response);
                    } catch (JSONException e) {
                        if (url.contains("/Log")) {
                            callback.onStringReceived(response);
                        } else {
                            Timber.i(e, "Error in handlePostResponse, Response was probably empty instead of an empty JSON.\nContinuing without parsing to JSON.");
                            Timber.d("Response: %s", response);
                            callback.onStringReceived(response);
                        }
                    }
                }
                return;
            }
            default: {
                JSONArray jsonArray = (JSONArray) obj;
                ApiClient apiClient = this.apiClient;
                String url = this.url;
                // As in mode 0, a null array is logged and still delivered.
                if (jsonArray == null) {
                    apiClient.getClass();
                    if (!Objects.equals(url, "Log")) {
                        Timber.d("jsonArrayRequest jsonArray was null");
                    }
                }
                apiClient.resetUnreachableCount();
                callback.onArrayReceived(jsonArray);
                Timber.d("jsonArrayRequest response for %s: %s", url, jsonArray);
                return;
            }
        }
    }
}
