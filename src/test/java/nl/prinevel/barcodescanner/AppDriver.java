/*
 * Test helpers that run the app through Robolectric the way a user would. The flows build on each
 * other: open remembers an administration, index logs in through login and waits for the menu,
 * tapEntry opens an entry, and nextStarted with Robolectric.buildActivity starts the screen it
 * asked for. Volley delivers answers on the main thread, so every wait idles the main looper
 * inside waitFor's loop. resetSingletons clears static state between tests, and backendWith,
 * articleStock, message and scan let tests prepare a backend, read its answers, read dialogs and
 * send scans.
 */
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
        // Removes all Timber trees so the next application can plant its own without duplicates.
        timber.log.Timber.uprootAll();
        app.net.ApiClient.instance = null;
        app.ui3.MultiStateHolder.sharedInstance = null;
        dialogs.DialogHelper.currentDialog = null;
        // AppSettings.instance is private, so reflection is used to clear it.
        java.lang.reflect.Field settings = app.settings.AppSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        // The scan settings are static: a new process starts with none.
        nl.prinevel.barcodescanner.models.scanning.ScannedArticle.setUsingPrimexBarcodes(false);
        nl.prinevel.barcodescanner.models.scanning.ScannedArticle.setUsingAmountPerBox(false);
        nl.prinevel.barcodescanner.models.scanning.ScannedArticle.setUsingOnBoxBarcode(false);
        nl.prinevel.barcodescanner.models.scanning.ScannedArticle.setAmountIsProcessedInBarcode(false);
        nl.prinevel.barcodescanner.models.scanning.ScannedArticle.setAmountIsProcessInBarcodeAtTheFront(false);
    }

    /** Idles the main looper until the condition holds (Volley answers on the main thread); false on timeout. */
    public static boolean waitFor(BooleanSupplier condition) {
        // Fifteen seconds gives the backend time to answer over a real socket.
        return waitFor(condition, 15000);
    }

    /** Idles the main looper until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // Wall-clock deadline; each round idles the looper, checks the condition, then sleeps 20
        // ms so the network threads can progress.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling runs queued main-thread work, such as delivered Volley answers, before the
            // condition is read.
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
        // The manifest must declare a launcher activity; without one the intent is null and
        // getComponent throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Starts the activity that the given one started last, or returns null when it started none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is followed only once.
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
        // Idling after the click runs any work the click posted to the main thread.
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

    /** Stores an administration and warehouse as chosen before, as the handheld keeps them. */
    public static void rememberAdministration(String administration, String warehouse) {
        // Saved through the app's own repository, so the app finds it as an earlier choice after
        // login.
        new nl.prinevel.barcodescanner.data.repositories.AdministrationRepository(RuntimeEnvironment.getApplication()).saveSelection(
                new nl.prinevel.barcodescanner.models.Administration(administration, new java.util.ArrayList<>()),
                new nl.prinevel.barcodescanner.models.Warehouse(warehouse));
    }

    /** Logs in with the PIN against the backend on this machine and returns the login screen. */
    public static Activity login(backend.BackendStub backend, String pin) throws ClassNotFoundException {
        Activity login = launch();
        type(login, R.id.login_server, "127.0.0.1");
        type(login, R.id.login_port, String.valueOf(backend.port()));
        type(login, R.id.login_pin, pin);
        tap(login, R.id.login_button);
        return login;
    }

    /** Logs in and returns the index screen once its menu has been built from the backend's answers. */
    public static nl.prinevel.barcodescanner.ui.index.IndexActivity index(backend.BackendStub backend, String pin) throws ClassNotFoundException {
        Activity login = login(backend, pin);
        // Waits for the login screen to finish; on timeout, the assertion carries the latest
        // toast.
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("login did not finish: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        nl.prinevel.barcodescanner.ui.index.IndexActivity index = (nl.prinevel.barcodescanner.ui.index.IndexActivity) follow(login);
        // The administrations' answer either rebuilds the menu, or leaves a toast or the error entries.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null || entries(index.indexAdapter).size() != 2);
        // The outcome of the wait is not checked; callers inspect the menu or toast themselves.
        return index;
    }

    /**
     * Chooses the second administration (Prinevel Groothandel) and its first warehouse through the index's
     * "Wijzig administratie", and hands the choice back to the index; returns the finished choosing screen.
     */
    public static nl.prinevel.barcodescanner.ui.administration.SelectAdministrationActivity chooseGroothandel(
            nl.prinevel.barcodescanner.ui.index.IndexActivity index) {
        tapEntry(index, "Wijzig administratie");
        Intent choose = nextStarted(index);
        nl.prinevel.barcodescanner.ui.administration.SelectAdministrationActivity select = Robolectric.buildActivity(
                nl.prinevel.barcodescanner.ui.administration.SelectAdministrationActivity.class, choose).setup().get();
        ((android.widget.Spinner) select.findViewById(R.id.LayerSpinner)).setSelection(1);
        waitFor(() -> select.selectedAdministration != null && select.selectedAdministration.getName().equals("Prinevel Groothandel"));
        ((android.widget.Spinner) select.findViewById(R.id.WarehouseSpinner)).setSelection(0);
        waitFor(() -> select.selectedWarehouse != null);
        tap(select, R.id.SelectButton);
        // The choosing screen's result code and intent are handed to the index by hand, through
        // receiveResult.
        shadowOf(index).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        return select;
    }

    /** Taps the index menu's row that shows the entry. */
    public static void tapEntry(nl.prinevel.barcodescanner.ui.index.IndexActivity index, String entry) {
        int position = entries(index.indexAdapter).indexOf(entry);
        // Fails with the visible entries listed, which shows what the menu offered.
        if (position < 0) {
            throw new AssertionError(entry + " is not in " + entries(index.indexAdapter));
        }
        View root = index.getWindow().getDecorView();
        // Scrolling alone does not bind rows. Measuring and laying out the window at 480x800 makes
        // the RecyclerView create the row's view holder, which would otherwise be null.
        index.itemList.scrollToPosition(position);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        index.itemList.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the given one starts. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // A one-element array carries the intent out of the lambda; if none arrives before the
        // timeout, null is returned.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Logs in with the seed PIN 2468, with Prinevel BV's Hoofdmagazijn chosen before, taps the index entry and
     * starts the screen it opens.
     */
    public static <T extends Activity> T open(backend.BackendStub backend, String entry, Class<T> screen) throws ClassNotFoundException {
        // Stored before login, so the index built after it reads this choice.
        rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        nl.prinevel.barcodescanner.ui.index.IndexActivity index = index(backend, "2468");
        tapEntry(index, entry);
        // The intent queued by the entry's tap starts the target screen, as the system would.
        return Robolectric.buildActivity(screen, nextStarted(index)).setup().get();
    }

    /** The stand-in's ArtikelVoorraad answer for the barcode in the warehouse, as the app would get it. */
    public static org.json.JSONObject articleStock(backend.BackendStub stub, String warehouse, String barcode) throws java.io.IOException, org.json.JSONException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + stub.port()
                + "/ArtikelVoorraad/" + warehouse.replace(" ", "%20") + "/" + barcode).openConnection();
        // Sends the same PIN the tests log in with.
        connection.setRequestProperty("PIN", "2468");
        try (java.io.InputStream in = connection.getInputStream()) {
            // The body is read as UTF-8; a body that is not a JSON object throws JSONException.
            return new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** Starts a second stand-in on a copy of the project's seed, changed as given. */
    public static backend.BackendStub backendWith(java.util.function.Consumer<com.google.gson.JsonObject> change) throws java.io.IOException {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(
                java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/seed.json"))).getAsJsonObject();
        change.accept(seed);
        java.nio.file.Path copy = java.nio.file.Files.createTempFile("seed", ".json");
        java.nio.file.Files.writeString(copy, seed.toString());
        try {
            // The copy is deleted as soon as start returns or throws, so the backend must read it
            // during start.
            return backend.BackendStub.start(copy);
        } finally {
            java.nio.file.Files.delete(copy);
        }
    }

    /** The message text of a dialog. */
    public static String message(android.app.Dialog dialog) {
        // Needs a dialog with the standard message view; otherwise findViewById returns null and
        // this throws.
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Sends what the scanner's DataWedge sends for a scan. */
    public static void scan(String barcode) {
        // The action, category and extra key must match what the app's scan receiver listens for;
        // the broadcast is delivered when the main looper is idled below.
        Intent scan = new Intent("nl.prinevel.barcodescanner.datawedge.ACTION.barcode");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        scan.putExtra("com.symbol.datawedge.data_string", barcode);
        RuntimeEnvironment.getApplication().sendBroadcast(scan);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
