/*
 * Single-method interface, so the JSON handling can be a lambda.
 */
package callbacks;

import org.json.JSONObject;

/** Receives a JSON object answer of the API. */
public interface JsonObjectCallback {
    void onJsonResult(JSONObject result);
}
