/*
 * Posts a JSON log message to the API's "Log" endpoint at most once a minute for each distinct
 * "Message" text. Send times are kept as a Gson-encoded list of millisecond timestamps in the
 * "LoggingApi" SharedPreferences, keyed by that text, and are checked before each post.
 */
package nl.prinevel.barcodescanner.services.api.implementations;

import android.content.Context;
import android.content.SharedPreferences;

import app.net.ApiClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class RateLimitedLogger {
    public final ApiClient api;

    public RateLimitedLogger(Context context) {
        this.api = ApiClient.getInstance(context);
    }

    /**
     * The message must be a JSON object with a string "Message" field. Malformed JSON makes Gson
     * throw, and a missing field makes get return null, so getAsString throws before anything is
     * stored or sent.
     */
    public final void logRateLimited(String message) {
        Gson gson = new Gson();
        JsonObject element = gson.fromJson(message, JsonObject.class);
        String messageField = element.get("Message").getAsString();

        ApiClient api = this.api;
        Context context = (Context) api.context;
        SharedPreferences prefs = context.getSharedPreferences("LoggingApi", Context.MODE_PRIVATE);

        // Load existing timestamps
        String existingJson = prefs.getString(messageField, null);
        List<Long> timestampHistory;
        if (existingJson != null) {
            timestampHistory = gson.fromJson(existingJson, new TypeToken<List<Long>>() {}.getType());
            long now = System.currentTimeMillis();
            List<Long> recentTimestamps = new ArrayList<>();
            // Example: a stored time 30,000 ms ago is kept, so the method returns without posting;
            // one 90,000 ms ago is dropped, the list ends up empty, and the message is sent.
            for (long ts : timestampHistory) {
                // Keep only timestamps from the last minute
                if (now - ts <= 60_000) {
                    recentTimestamps.add(ts);
                }
            }

            if (!recentTimestamps.isEmpty()) {
                // Message already sent recently
                return;
            }

            // The pruned list is empty here, so the stored list always holds just this send time
            // and never grows.
            timestampHistory = recentTimestamps;
            timestampHistory.add(now);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(messageField, gson.toJson(timestampHistory));
            editor.apply();
        } else {
            // No prior messages, initialize list
            timestampHistory = new ArrayList<>();
            timestampHistory.add(System.currentTimeMillis());

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(messageField, gson.toJson(timestampHistory));
            editor.apply();
        }

        // Send the message to the API
        this.api.executePost("Log", message, new EmptyApiResponseCallback(0));
    }
}
