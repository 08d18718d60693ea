package app.net;

import ui.widget.TripleInt;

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

import app.common.AttrResolver;

import app.model.Pair;

import app.pool.PoolConfig;

import app.ui3.MultiStateHolder;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;

import org.json.JSONArray;
import org.json.JSONObject;

import r0.e_2;
import r0.l_2;

import s0.d;

import timber.log.Timber;

public final class ApiClient {
    public static ApiClient instance;
    public final Object prefs;
    public final Object queue;
    public final Object repository;
    public final Object context;
    public final Object certificates;
    public final int kind;


    public ApiClient(ConstraintLayout layout, ImageButton squareRadius, ImageButton fontColor,
                      Toolbar pl, EditText br, EditText sx) {
        this.kind = 2;
        this.queue = squareRadius;
        this.prefs = fontColor;
        this.repository = pl;
        this.certificates = br;
        this.context = sx;
    }

    public ApiClient(Context context) {
        this.kind = 0;
        this.context = context.getApplicationContext();

        MultiStateHolder cache = new MultiStateHolder(new PoolConfig(28));
        MultiStateHolder handler =
                new MultiStateHolder(((Context) this.context).getApplicationContext());
        l_2 network = new l_2(new d(handler), cache);

        // Stop any running dispatchers before starting new ones
        CacheDispatcher cacheDispatcher = (CacheDispatcher) network.i;
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        for (NetworkDispatcher dispatcher : (NetworkDispatcher[]) network.h) {
            if (dispatcher != null) {
                dispatcher.mQuit = true;
                dispatcher.interrupt();
            }
        }
        Thread thread = new CacheDispatcher((PriorityBlockingQueue) network.c, (PriorityBlockingQueue) network.d,
                (d) network.e, (e_2) network.g);
        network.i = thread;
        thread.start();
        for (int i = 0; i < ((NetworkDispatcher[]) network.h).length; i++) {
            NetworkDispatcher dispatcher = new NetworkDispatcher((PriorityBlockingQueue) network.d,
                    (MultiStateHolder) network.f, (d) network.e, (e_2) network.g);
            ((NetworkDispatcher[]) network.h)[i] = dispatcher;
            dispatcher.start();
        }

        this.queue = network;
        this.prefs = AppSettings.getInstance((Context) this.context);
        this.repository = new AdministrationRepository((Context) this.context);
        this.certificates = new TripleInt(30000, 0);
    }

    public ApiClient(String providerAuthority, String providerPackage, String query, List certificates) {
        this.kind = 1;
        this.queue = Objects.requireNonNull(providerAuthority);
        this.prefs = Objects.requireNonNull(providerPackage);
        this.repository = query;
        this.certificates = Objects.requireNonNull(certificates);
        this.context = providerAuthority + "-" + providerPackage + "-" + query;
    }

    public static HashMap buildHeaders(ApiClient apiClient) {
        apiClient.getClass();
        HashMap headers = new HashMap();
        headers.put("VERSIE", "2.9.4");
        Object[] formatArgs = new Object[1];
        Context context = (Context) apiClient.context;
        headers.put("WIFI", PriceAgreementHelper.getSignalStrengthText(context));
        String format = "" + ((BatteryManager) context.getSystemService("batterymanager")).getIntProperty(4);
        formatArgs[0] = Settings.Secure.getString(context.getContentResolver(), "android_id");
        headers.put("BATTERIJ", format);
        headers.put("UUID", String.format("%1$32s", formatArgs).replace(' ', '0').toUpperCase());
        headers.put("PIN", ((AppSettings) apiClient.prefs).context.getSharedPreferences("Login", 0).getString("pin", ""));
        AdministrationRepository repository = (AdministrationRepository) apiClient.repository;
        if (repository.getSelectedAdministration() != null) {
            headers.put("ADMINISTRATIE", repository.getSelectedAdministration().getName());
        }
        if (repository.getWarehouse() != null) {
            headers.put("MAGAZIJN", repository.getWarehouse().getName());
        }
        return headers;
    }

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

    public static void handleError(VolleyError volleyError, PriceAgreementHelper pendingRequestManager) {
        Timber.e(volleyError);
        if (volleyError == null) {
            pendingRequestManager.onMessage("Error was null");
        } else if (volleyError.getMessage() != null) {
            String message = volleyError.getMessage();
            if (message.contains("java.net.ConnectException")) {
                message = message.replace("java.net.ConnectException", "");
                message = message.trim();
            }
            pendingRequestManager.onMessage(message);
        } else {
            Pair resource = AttrResolver.describeError(volleyError);
            pendingRequestManager.onStatus(resource.first, (String) resource.second);
        }
    }

    public void executeGet(String getData, PriceAgreementHelper pendingRequestManager) {
        try {
            if (!getData.equals("Log")) {
                Timber.i("executeGet: %s", getData);
            }
            String url = buildUrl(getData);
            addToQueue(new JsonRequest(this, url, new ApiResponseListener(this, url, pendingRequestManager, 2),
                    new UiUpdateListener(0, pendingRequestManager), 0));
        } catch (Exception e) {
            Timber.e(e, "executeGet error");
            pendingRequestManager.onMessage(e.getMessage());
        }
    }

    public void executeGetObject(String getData, PriceAgreementHelper pendingRequestManager) {
        try {
            if (!getData.equals("Log")) {
                Timber.i("executeGetObject: %s", getData);
            }
            String url = buildUrl(getData);
            addToQueue(new JsonRequest(this, url,
                    new ActivityResultListener(url, 0, pendingRequestManager),
                    new ApiErrorListener(this, pendingRequestManager, 2), 1));
        } catch (Exception e) {
            Timber.e(e, "executeGetObject error");
            pendingRequestManager.onMessage(e.getMessage());
        }
    }

    public void executeGetString(String getData, PriceAgreementHelper pendingRequestManager) {
        try {
            if (!getData.equals("Log")) {
                Timber.i("executeGetString: %s", getData);
            }
            String url = buildUrl(getData);
            addToQueue(new StringGetRequest(this, url, new ApiResponseListener(this, url, pendingRequestManager, 0),
                    new ApiErrorListener(this, pendingRequestManager, 0)));
        } catch (Exception e) {
            Timber.e(e, "executeGetString error");
            pendingRequestManager.onMessage(e.getMessage());
        }
    }

    public void executePost(String getData, String postData, PriceAgreementHelper pendingRequestManager) {
        try {
            if (!getData.equals("Log")) {
                Timber.i("executePost: %s", getData);
                Timber.v("postData: %s", postData);
            }
            String url = buildUrl(getData);
            addToQueue(new JsonPostRequest(this, url, new ApiResponseListener(this, pendingRequestManager, url),
                    new ApiErrorListener(this, pendingRequestManager, 1), postData));
        } catch (Exception e) {
            if (getData != null && !getData.equals("Log")) {
                Timber.e(e, "executePost error");
                pendingRequestManager.onMessage(e.getMessage());
            }
        }
    }

    public void executePostMap(String getData, Map postDataMap, PriceAgreementHelper pendingRequestManager) {
        try {
            if (!getData.equals("Log")) {
            }
            JSONObject postData = new JSONObject();
            for (String key : (Set<String>) postDataMap.keySet()) {
                postData.put(key, postDataMap.get(key));
            }
            executePost(getData, postData.toString(), pendingRequestManager);
        } catch (Exception e) {
            Timber.e(e, "executePost error");
            pendingRequestManager.onMessage(e.getMessage());
        }
    }

    public void executePostJsonArray(String getData, JSONArray jsonPostDataArray, PriceAgreementHelper pendingRequestManager) {
        try {
            if (!getData.equals("Log")) {
                Timber.i("executePostJSONArray: %s", getData);
                Timber.v("jsonPostDataArray: %s", jsonPostDataArray.toString());
            }
            String url = buildUrl(getData);
            String postData = jsonPostDataArray.toString();
            addToQueue(new JsonPostRequest(this, url, new ApiResponseListener(this, pendingRequestManager, url),
                    new ApiErrorListener(this, pendingRequestManager, 1), postData));
        } catch (Exception e) {
            Timber.e(e, "executePostJSONArray error");
            pendingRequestManager.onMessage(e.getMessage());
        }
    }

    public void addToQueue(Request request) {
        request.mRetryPolicy = (TripleInt) this.certificates;
        l_2 requestManager = (l_2) this.queue;
        requestManager.getClass();
        request.mRequestQueue = requestManager;
        synchronized ((HashSet) requestManager.b) {
            ((HashSet) requestManager.b).add(request);
        }
        request.mSequence = ((AtomicInteger) requestManager.a).incrementAndGet();
        request.addMarker("add-to-queue");
        requestManager.a();
        if (request.mShouldCache) {
            ((PriorityBlockingQueue) requestManager.c).add(request);
        } else {
            ((PriorityBlockingQueue) requestManager.d).add(request);
        }
    }

    public String buildUrl(String getData) {
        AppSettings settingsManager = (AppSettings) this.prefs;
        String server = settingsManager.context.getSharedPreferences("Login", 0).getString("server", "");
        if (server == null || server.length() == 0) {
            server = "192.168.17.107";
        }
        String port = settingsManager.context.getSharedPreferences("Login", 0).getString("port", "");
        // IPv6 literals must be wrapped in brackets inside a URL
        boolean validIP = false;
        try {
            InetAddress inetAddress = InetAddress.getByName(server);
            if (inetAddress.getHostAddress().equalsIgnoreCase(server) && inetAddress.getAddress().length == 16) {
                validIP = true;
            }
        } catch (UnknownHostException e) {
            validIP = false;
        }

        if (validIP) {
            return "http://[" + server + "]:" + port + "/" + getData;
        }
        return "http://" + server + ":" + port + "/" + getData;
    }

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
                return super.toString();
        }
    }
}
