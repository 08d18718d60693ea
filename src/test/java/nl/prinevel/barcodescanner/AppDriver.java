package nl.prinevel.barcodescanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Drives the app in Robolectric as a user would: launcher activity, typing, tapping, waiting for the backend. */
public final class AppDriver {
    private AppDriver() {
    }

    /**
     * Forgets the process-wide singletons that hold this test's application context, so that the
     * next test's application makes its own (Robolectric gives each test a new application, but
     * keeps the classes' static state). Called after each test.
     */
    public static void resetSingletons() throws ReflectiveOperationException {
        app.net.ApiClient.instance = null;
        java.lang.reflect.Field settings = app.settings.AppSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    /** Idles the main looper until the condition holds (Volley answers on the main thread); false on timeout. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + Long.getLong("waitMillis", 15000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Starts the manifest's launcher activity, as the home screen would. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Starts the activity that the given one started last, or returns null when it started none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the index menu's visible entries, in their order. */
    public static java.util.List<String> entries(app.screens.MenuAdapter menu) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object item : menu.filteredItems) {
            names.add(((app.screens.MenuItem2) item).name);
        }
        return names;
    }
}
