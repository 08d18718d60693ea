/*
 * Keeps one process-wide instance, created lazily by getInstance, which restores the last
 * logged-in user from the stored Login answer. applyLogin parses a Login answer into a
 * MultiStateHolder. When it is called on a separate instance, it also copies that user and the
 * stored user name into the shared one, so callers of handUserTo on the shared instance see the
 * new login. Preferences are reopened through getPrefs on each access rather than cached.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.login.LoginViewModel;
import app.ui3.MultiStateHolder;

import callbacks.ConfigureCallback;
import callbacks.JsonObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The login session: a wrapper around SharedPreferences "Login" (keys server, port, pin,
 * loginJson, loggedInUser) that also holds the logged-in user, the MultiStateHolder built from the
 * Login answer, and hands it to the screens that ask for it. It is also the
 * ViewModelProvider.Factory of the login screen's LoginViewModel.
 */
public final class AppSettings implements ViewModelProvider.Factory {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppSettings instance;

    public final Context context;
    private MultiStateHolder loggedInUser;
    private String user;

    /**
     * @param context any context; the application context is kept.
     * @param restoreUser whether the user of the last login is taken from prefs "Login"/loginJson.
     */
    public AppSettings(Context context, boolean restoreUser) {
        this.context = context.getApplicationContext();
        if (restoreUser) {
            // When the key is absent, the default is returned and skipped. A JSON parse failure is
            // only logged and leaves loggedInUser null.
            String json = getPrefs().getString("loginJson", "");
            if (json != null && !json.isEmpty()) {
                try {
                    applyLogin(new JSONObject(json));
                } catch (JSONException e) {
                    Timber.e(e);
                }
            }
        }
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static AppSettings getInstance(Context context) {
        AppSettings settings = instance;
        if (settings == null) {
            synchronized (AppSettings.class) {
                settings = instance;
                if (settings == null) {
                    settings = new AppSettings(context, true);
                    instance = settings;
                }
            }
        }
        return settings;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    /** Stores the PIN sent in the PIN header of every request; a failed login stores "" to clear it. */
    public void setPin(String pin) {
        // apply() writes the change to disk in the background, while reads through getPrefs see it
        // at once.
        getPrefs().edit().putString("pin", pin).apply();
    }

    /** Remembers who logged in (the PIN the login was made with). */
    public void storeUser(String user) {
        // Kept only in memory. applyLogin copies it to the shared instance, so storeUser must come
        // before applyLogin for the copy to carry it.
        this.user = user;
    }

    /** Makes the user of this Login answer the logged-in user, here and in the shared instance. */
    public void applyLogin(JSONObject loginJson) throws JSONException {
        this.loggedInUser = new MultiStateHolder(loginJson);
        AppSettings shared = instance;
        // Nothing is copied when this is the shared instance, or when none exists yet, as while
        // getInstance is still constructing it.
        if (shared != null && shared != this) {
            shared.loggedInUser = this.loggedInUser;
            shared.user = this.user;
        }
    }

    /** Hands the logged-in user to the listener, if a user is logged in. */
    public void handUserTo(ConfigureCallback listener) {
        if (loggedInUser != null) {
            listener.onConfigure(loggedInUser);
        }
    }

    /** Hands the stored Login answer (licence date etc.) to the callback, if there is one. */
    public void fetch(JsonObjectCallback callback) {
        String json = getPrefs().getString("loginJson", "");
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            callback.onJsonResult(new JSONObject(json));
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom accepts LoginViewModel and its supertypes. So a request for
        // ViewModel.class also returns a new LoginViewModel.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(this);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
