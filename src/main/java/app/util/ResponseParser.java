/*
 * Turns network failures and streamed JSON into plain values. describeError reads a Volley error
 * into a code and trimmed body text, and parseError tries that text as JSON for its Error field.
 * readJsonObject and readValue walk a Gson JsonReader recursively, building nested JSONObject and
 * JSONArray values.
 */
package app.util;

import android.util.Pair;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers of the network layer: reading a failed response into a (status code, text) pair
 * and reading one JSON object from a Gson stream into an org.json object.
 */
public final class ResponseParser {

    private ResponseParser() {}

    /**
     * Status code and body text of a failed request. Without a network response (no connection,
     * timeout) the code is -1 and the text is the error's class name.
     */
    public static Pair<Integer, String> describeError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            return new Pair<>(-1, error.getClass().getSimpleName());
        }
        // A null body gives an empty string; otherwise the bytes are read as UTF-8 and trimmed, so
        // "  Not found\n" becomes "Not found".
        String text = response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8).trim();
        return new Pair<>(response.statusCode, text);
    }

    /**
     * Status code and message of a failed request: the "Error" field of a JSON body when there is
     * one, else the body text as describeError gives it.
     */
    public static Pair<Integer, String> parseError(VolleyError error) {
        Pair<Integer, String> described = describeError(error);
        try {
            // Example: a 404 with body {"Error":"Unknown"} gives (404, Unknown). An HTML or empty
            // body, a missing Error field, or the -1 class-name text throws JSONException, and the
            // described pair is returned unchanged.
            return new Pair<>(described.first, new JSONObject(described.second).getString("Error"));
        } catch (JSONException e) {
            return described;
        }
    }

    /** Reads the object the reader stands on, token by token, into a JSONObject. */
    public static JSONObject readJsonObject(JsonReader reader) throws IOException, JSONException {
        JSONObject object = new JSONObject();
        // The reader must stand on BEGIN_OBJECT; otherwise Gson throws IllegalStateException.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A repeated name overwrites the earlier value, so the last one wins.
            object.put(name, readValue(reader));
        }
        reader.endObject();
        return object;
    }

    private static Object readValue(JsonReader reader) throws IOException, JSONException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                return readJsonObject(reader);
            case BEGIN_ARRAY: {
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.put(readValue(reader));
                }
                reader.endArray();
                return array;
            }
            case BOOLEAN:
                return reader.nextBoolean();
            case NUMBER: {
                // Example: "42" becomes Long 42, while "4.5" and "1e3" fail Long parsing and
                // become 4.5 and 1000.0.
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            }
            case NULL:
                reader.nextNull();
                // JSONObject.NULL keeps the key present, whereas putting a Java null would remove
                // it.
                return JSONObject.NULL;
            default:
                return reader.nextString();
        }
    }
}
