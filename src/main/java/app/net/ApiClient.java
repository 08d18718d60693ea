/*
 * Sends the app's HTTP calls through one shared Volley queue. Each execute method builds a URL
 * from the server and port saved in the "Login" preferences, wraps it in a JsonRequest,
 * StringGetRequest or JsonPostRequest, and hands it to addToQueue, which applies the shared retry
 * policy. Every request calls buildHeaders when it is sent, so the device, PIN and administration
 * headers reflect the state at that moment. The fields are typed Object and what they hold depends
 * on kind: only kind 0, built from a Context, holds the queue, settings, repository and retry
 * policy that the network methods cast to.
 */
package app.net;

import com.android.volley.DefaultRetryPolicy;

import app.settings.AppSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import app.pricing.PriceAgreementHelper;

import app.util.ResponseParser;

import android.util.Pair;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public final class ApiClient {
    /**
     * Shared kind-0 client, created lazily by getInstance and never reset here.
     */
    public static ApiClient instance;
    public final Object prefs;
    public final Object queue;
    public final Object repository;
    public final Object context;
    public final Object certificates;
    /**
     * Records which constructor filled the Object fields (0 Context, 1 strings and certificate
     * list, 2 views); toString switches on it.
     */
    public final int kind;


    /**
     * Kind 2 only stores the given views. The network methods cannot run on such an instance
     * because their casts to RequestQueue, AppSettings and Context throw ClassCastException.
     */
    public ApiClient(ConstraintLayout layout, ImageButton firstButton, ImageButton secondButton,
                      Toolbar toolbar, EditText firstInput, EditText secondInput) {
        this.kind = 2;
        this.queue = firstButton;
        this.prefs = secondButton;
        this.repository = toolbar;
        this.certificates = firstInput;
        this.context = secondInput;
    }

    /**
     * Kind 0 keeps the application context rather than the caller's, so the long-lived shared
     * instance does not hold the caller's Activity.
     */
    public ApiClient(Context context) {
        this.kind = 0;
        this.context = context.getApplicationContext();

        RequestQueue network = Volley.newRequestQueue((Context) this.context);

        this.queue = network;
        this.prefs = AppSettings.getInstance((Context) this.context);
        this.repository = new AdministrationRepository((Context) this.context);
        // Timeout of 30000 ms, zero retries and backoff multiplier 1, so a request that times out
        // fails after a single attempt.
        this.certificates = new DefaultRetryPolicy(30000, 0, 1f);
    }

    /**
     * Kind 1 needs non-null authority, package and certificates or requireNonNull throws, while
     * query may be null; context holds a joined id, so "a", "p", "q" gives "a-p-q".
     */
    public ApiClient(String providerAuthority, String providerPackage, String query, List certificates) {
        this.kind = 1;
        this.queue = Objects.requireNonNull(providerAuthority);
        this.prefs = Objects.requireNonNull(providerPackage);
        this.repository = query;
        this.certificates = Objects.requireNonNull(certificates);
        this.context = providerAuthority + "-" + providerPackage + "-" + query;
    }

    /**
     * Builds a fresh map on every call. Each request's getHeaders calls this, so values are read
     * at send time. It works only for kind 0 instances.
     */
    public static HashMap buildHeaders(ApiClient apiClient) {
        // Throws NullPointerException straight away when apiClient is null.
        apiClient.getClass();
        HashMap headers = new HashMap();
        headers.put("VERSIE", "2.9.4");
        Object[] formatArgs = new Object[1];
        Context context = (Context) apiClient.context;
        headers.put("WIFI", PriceAgreementHelper.getSignalStrengthText(context));
        String batteryLevel = "" + ((BatteryManager) context.getSystemService("batterymanager")).getIntProperty(4);
        formatArgs[0] = Settings.Secure.getString(context.getContentResolver(), "android_id");
        headers.put("BATTERIJ", batteryLevel);
        // Left-pads the id with spaces to 32 characters, turns the spaces into zeros, and
        // upper-cases the result; an id "1a2b" becomes 28 zeros followed by "1A2B".
        headers.put("UUID", String.format("%1$32s", formatArgs).replace(' ', '0').toUpperCase());
        // The PIN is sent as stored in the "Login" preferences, or as an empty string when none
        // was saved.
        headers.put("PIN", ((AppSettings) apiClient.prefs).context.getSharedPreferences("Login", 0).getString("pin", ""));
        AdministrationRepository repository = (AdministrationRepository) apiClient.repository;
        // The administration and warehouse headers are added only when one is selected, so the
        // server may receive neither, either or both.
        if (repository.getSelectedAdministration() != null) {
            headers.put("ADMINISTRATIE", repository.getSelectedAdministration().getName());
        }
        if (repository.getWarehouse() != null) {
            headers.put("MAGAZIJN", repository.getWarehouse().getName());
        }
        return headers;
    }

    /**
     * Returns the single kind-0 client, creating it on first use. The context from the first call
     * is kept and contexts passed in later calls are ignored.
     */
    public static synchronized ApiClient getInstance(Context context) {
        ApiClient apiClient;
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new ApiClient(context);
            }
            apiClient = instance;
        }
        return apiClient;
    }

    /**
     * Reports a failure through exactly one callback: onMessage for a null error or an error with
     * text, otherwise onStatus.
     */
    public static void handleError(VolleyError volleyError, PriceAgreementHelper callback) {
        Timber.e(volleyError);
        if (volleyError == null) {
            callback.onMessage("Error was null");
        } else if (volleyError.getMessage() != null) {
            String message = volleyError.getMessage();
            // The exception class name is removed and the rest trimmed, so
            // "java.net.ConnectException: Failed to connect" becomes ": Failed to connect".
            if (message.contains("java.net.ConnectException")) {
                message = message.replace("java.net.ConnectException", "");
                message = message.trim();
            }
            callback.onMessage(message);
        } else {
            // When the error has no message, describeError supplies a status code in first and its
            // text in second.
            Pair resource = ResponseParser.describeError(volleyError);
            callback.onStatus((int) resource.first, (String) resource.second);
        }
    }

    /**
     * Queues a GET whose reply is parsed as a JSON array (responseKind 0). A call for path "Log"
     * is not logged. Any exception while building the URL or queueing is passed to
     * callback.onMessage instead of being thrown.
     */
    public void executeGet(String path, PriceAgreementHelper callback) {
        try {
            if (!path.equals("Log")) {
                Timber.i("executeGet: %s", path);
            }
            String url = buildUrl(path);
            addToQueue(new JsonRequest(this, url, new ApiResponseListener(this, url, callback, 2),
                    new UiUpdateListener(0, callback), 0));
        } catch (Exception e) {
            Timber.e(e, "executeGet error");
            callback.onMessage(e.getMessage());
        }
    }

    /**
     * Same as executeGet, except the reply is parsed as a JSON object and the request adds a JSON
     * Content-Type header.
     */
    public void executeGetObject(String path, PriceAgreementHelper callback) {
        try {
            if (!path.equals("Log")) {
                Timber.i("executeGetObject: %s", path);
            }
            String url = buildUrl(path);
            addToQueue(new JsonRequest(this, url,
                    new ActivityResultListener(url, 0, callback),
                    new ApiErrorListener(this, callback, 2), 1));
        } catch (Exception e) {
            Timber.e(e, "executeGetObject error");
            callback.onMessage(e.getMessage());
        }
    }

    /**
     * Queues a GET that delivers the reply body as an undecoded string.
     */
    public void executeGetString(String path, PriceAgreementHelper callback) {
        try {
            if (!path.equals("Log")) {
                Timber.i("executeGetString: %s", path);
            }
            String url = buildUrl(path);
            addToQueue(new StringGetRequest(this, url, new ApiResponseListener(this, url, callback, 0),
                    new ApiErrorListener(this, callback, 0)));
        } catch (Exception e) {
            Timber.e(e, "executeGetString error");
            callback.onMessage(e.getMessage());
        }
    }

    /**
     * Sends postData unchanged as a UTF-8 JSON body. The body is logged only at verbose level and
     * never for path "Log".
     */
    public void executePost(String path, String postData, PriceAgreementHelper callback) {
        try {
            if (!path.equals("Log")) {
                Timber.i("executePost: %s", path);
                Timber.v("postData: %s", postData);
            }
            String url = buildUrl(path);
            addToQueue(new JsonPostRequest(this, url, new ApiResponseListener(this, callback, url),
                    new ApiErrorListener(this, callback, 1), postData));
        } catch (Exception e) {
            // A failure is dropped without calling back when path is "Log" or null; with a null
            // path, path.equals throws inside the try and lands here.
            if (path != null && !path.equals("Log")) {
                Timber.e(e, "executePost error");
                callback.onMessage(e.getMessage());
            }
        }
    }

    /**
     * Converts the map to a JSON object and delegates to executePost. A key mapped to null is left
     * out, because org.json's put with a null value removes the key.
     */
    public void executePostMap(String path, Map postDataMap, PriceAgreementHelper callback) {
        try {
            if (!path.equals("Log")) {
            }
            JSONObject postData = new JSONObject();
            // A non-String key throws ClassCastException, which the catch below reports through
            // onMessage.
            for (String key : (Set<String>) postDataMap.keySet()) {
                postData.put(key, postDataMap.get(key));
            }
            executePost(path, postData.toString(), callback);
        } catch (Exception e) {
            Timber.e(e, "executePost error");
            callback.onMessage(e.getMessage());
        }
    }

    /**
     * Like executePost, but serialises the array first; the array text is built twice, once for
     * the log and once for the body.
     */
    public void executePostJsonArray(String path, JSONArray jsonPostDataArray, PriceAgreementHelper callback) {
        try {
            if (!path.equals("Log")) {
                Timber.i("executePostJSONArray: %s", path);
                Timber.v("jsonPostDataArray: %s", jsonPostDataArray.toString());
            }
            String url = buildUrl(path);
            String postData = jsonPostDataArray.toString();
            addToQueue(new JsonPostRequest(this, url, new ApiResponseListener(this, callback, url),
                    new ApiErrorListener(this, callback, 1), postData));
        } catch (Exception e) {
            Timber.e(e, "executePostJSONArray error");
            callback.onMessage(e.getMessage());
        }
    }

    /**
     * Every request shares the one retry policy object. The casts here succeed only for kind 0.
     */
    public void addToQueue(Request request) {
        request.setRetryPolicy((DefaultRetryPolicy) this.certificates);
        ((RequestQueue) this.queue).add(request);
    }

    public String buildUrl(String path) {
        AppSettings settingsManager = (AppSettings) this.prefs;
        String server = settingsManager.context.getSharedPreferences("Login", 0).getString("server", "");
        // This fixed address is used whenever no server has been saved.
        if (server == null || server.length() == 0) {
            server = "192.168.17.107";
        }
        String port = settingsManager.context.getSharedPreferences("Login", 0).getString("port", "");
        // IPv6 literals must be wrapped in brackets inside a URL
        boolean validIP = false;
        try {
            // For a hostname that is not a literal address, getByName may perform a DNS lookup; an
            // unresolvable name just leads to the unbracketed form.
            InetAddress inetAddress = InetAddress.getByName(server);
            if (inetAddress.getHostAddress().equalsIgnoreCase(server) && inetAddress.getAddress().length == 16) {
                validIP = true;
            }
        } catch (UnknownHostException e) {
            validIP = false;
        }

        if (validIP) {
            return "http://[" + server + "]:" + port + "/" + path;
        }
        return "http://" + server + ":" + port + "/" + path;
    }

    /**
     * Writes 0 under "unreachableCount" in the "LoggingApi" preferences; apply saves
     * asynchronously, so the call returns before the write reaches disk.
     */
    public void resetUnreachableCount() {
        SharedPreferences.Editor edit = ((Context) this.context).getSharedPreferences("LoggingApi", 0).edit();
        edit.putInt("unreachableCount", 0);
        edit.apply();
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                StringBuilder builder = new StringBuilder();
                // Kind 1 prints the three strings, then each certificate group as bracketed Base64
                // strings made with the default flags.
                builder.append("FontRequest {mProviderAuthority: " + ((String) this.queue) + ", mProviderPackage: " + ((String) this.prefs) + ", mQuery: " + ((String) this.repository) + ", mCertificates:");
                for (int i = 0; i < ((List) this.certificates).size(); i++) {
                    builder.append(" [");
                    List list = (List) ((List) this.certificates).get(i);
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        builder.append(" \"");
                        builder.append(Base64.encodeToString((byte[]) list.get(i2), 0));
                        builder.append("\"");
                    }
                    builder.append(" ]");
                }
                builder.append("}");
                builder.append("mCertificatesArray: " + "0");
                return builder.toString();
            default:
                // Kinds 0 and 2 use Object's default identity string.
                return super.toString();
        }
    }
}
