/*
 * Tests the index menu shown after login. It covers which entries appear for a login and an
 * administration, and how an entry opens its screen with settings from the backend. It also covers
 * number-key shortcuts, the retry entry after the backend could not be reached, logout, the about
 * box, forwarding of log lines, and the scanner profile broadcasts sent at start. Entries are
 * tapped by their label. Started intents are taken with nextStarted and built with Robolectric by
 * hand when the screen itself has to run.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Arrays;

import backend.BackendStub;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.login.LoginActivity;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

@RunWith(RobolectricTestRunner.class)
public class IndexTest extends BackendTest {
    /** The warehouses that the moving screen was opened with, from the backend's settings. */
    private static String warehousesOfMoveStock(Intent started) throws Exception {
        // The target screen is checked first, so a wrong screen fails here rather than on a
        // missing extra.
        assertEquals(MoveStockActivity.class.getName(), started.getComponent().getClassName());
        // The settings extra is JSON text, and the Value of the first Instellingen entry holds the
        // warehouses as a JSON array written as a string.
        JSONObject settings = new JSONObject(started.getStringExtra("OpenScreenAPISettings"));
        return settings.getJSONArray("Instellingen").getJSONObject(0).getString("Value");
    }

    @Test
    public void entryOpensItsScreenWithTheSettingsTheBackendSent() throws Exception {
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        IndexActivity index = AppDriver.index(backend, "2468");
        AppDriver.tapEntry(index, "Voorraad verplaatsen");
        Intent started = AppDriver.nextStarted(index);
        // With Hoofdmagazijn chosen, both warehouses are sent, in this order.
        assertEquals("[\"Hoofdmagazijn\",\"Filiaal Utrecht\"]", warehousesOfMoveStock(started));
        // Building the screen from the intent checks that it accepts these settings.
        assertNotNull(Robolectric.buildActivity(MoveStockActivity.class, started).setup().get());

        // The four screens in MultiStateHolder kind 19 fetch their settings as text and open with none.
        AppDriver.tapEntry(index, "Barcode invoeren");
        Intent barcodes = AppDriver.nextStarted(index);
        assertEquals(nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity.class.getName(), barcodes.getComponent().getClassName());
        // The extra is the empty JSON object "{}", and the backend still got the
        // OpenBarcodeInvoeren request.
        assertEquals("{}", barcodes.getStringExtra("OpenScreenAPISettings"));
        assertTrue(backend.requests.contains("GET OpenBarcodeInvoeren Prinevel BV/Hoofdmagazijn"));
    }

    @Test
    public void chosenAdministrationGoesOutInTheHeaders() throws Exception {
        IndexActivity index = AppDriver.index(backend, "2468");
        // With no stored administration, the index shows a toast and lists only the two entries
        // that need no administration.
        assertEquals("Geen administratie geselecteerd.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Wijzig administratie", "Uitloggen"), AppDriver.entries(index.indexAdapter));

        // Choosing finishes the chooser, and the menu reloads asynchronously, hence the waitFor
        // below.
        assertTrue(AppDriver.chooseGroothandel(index).isFinishing());
        assertTrue(AppDriver.waitFor(() -> AppDriver.entries(index.indexAdapter).size() > 2));

        AppDriver.tapEntry(index, "Voorraad verplaatsen");
        // After the choice, the move screen gets only Centraal, and the request carries the new
        // administration and warehouse.
        assertEquals("[\"Centraal\"]", warehousesOfMoveStock(AppDriver.nextStarted(index)));
        assertTrue(backend.requests.contains("GET OpenVoorraadVerplaatsen Prinevel Groothandel/Centraal"));

        // Opened again, the choosing screen starts on the stored choice and takes it as it is.
        AppDriver.tapEntry(index, "Wijzig administratie");
        nl.prinevel.barcodescanner.ui.administration.SelectAdministrationActivity again = Robolectric.buildActivity(
                nl.prinevel.barcodescanner.ui.administration.SelectAdministrationActivity.class, AppDriver.nextStarted(index)).setup().get();
        // Position 1 of the spinner is the choice stored before.
        assertEquals(1, ((android.widget.Spinner) again.findViewById(R.id.LayerSpinner)).getSelectedItemPosition());
        // waitFor on a condition that never holds only waits out its 300 ms before Select is
        // tapped.
        AppDriver.waitFor(() -> false, 300);
        AppDriver.tap(again, R.id.SelectButton);
        // Select finishes the chooser even when the choice is unchanged.
        assertTrue(again.isFinishing());
    }

    @Test
    public void rightsFeaturesAndShortcutKeysFollowTheVisibleEntries() throws Exception {
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        // This login sees five entries.
        IndexActivity index = AppDriver.index(backend, "13579");
        assertEquals(Arrays.asList("Orders verzamelen", "Voorraad controleren", "Artikel informatie", "Wijzig administratie",
                "Uitloggen"), AppDriver.entries(index.indexAdapter));
        // Key 2 is the second visible entry, whatever its place in the full menu.
        index.onKeyDown(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        assertEquals(CheckStockActivity.class.getName(), AppDriver.nextStarted(index).getComponent().getClassName());
        // Keys past the visible list open nothing.
        assertFalse(index.onKeyDown(KeyEvent.KEYCODE_F, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F)));
    }

    @Test
    public void unreachableBackendLeavesRetryWhichReloadsTheMenu() throws Exception {
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        BackendStub flaky = BackendStub.start(Paths.get("stubs/seed.json"));
        // The port is kept so a new backend can later listen at the same address the app stored at
        // login.
        int port = flaky.port();
        Activity login = AppDriver.login(flaky, "2468");
        // The backend is stopped only after login has finished, so the login succeeds and the
        // index's menu load fails.
        assertTrue(AppDriver.waitFor(login::isFinishing));
        flaky.stop();
        IndexActivity index = (IndexActivity) AppDriver.follow(login);
        // Only the two entries that need no backend remain, plus the retry entry.
        assertTrue(AppDriver.waitFor(() -> AppDriver.entries(index.indexAdapter).size() == 3));
        assertEquals(Arrays.asList("Wijzig administratie", "Uitloggen", "Opnieuw proberen te verbinden"),
                AppDriver.entries(index.indexAdapter));

        // The same port brings the backend back at the address the app already uses.
        flaky = BackendStub.start(Paths.get("stubs/seed.json"), port);
        try {
            AppDriver.tapEntry(index, "Opnieuw proberen te verbinden");
            // A retry reloads the full menu, which has more than the three entries shown before.
            assertTrue(AppDriver.waitFor(() -> AppDriver.entries(index.indexAdapter).size() > 3));
        } finally {
            flaky.stop();
        }
    }

    @Test
    public void logoutAsksFirstAndKeepsOnlyTheServer() throws Exception {
        IndexActivity index = AppDriver.index(backend, "2468");
        // Back does nothing on the index: leaving is logging out.
        index.getOnBackPressedDispatcher().onBackPressed();
        // The back press leaves the index open.
        assertFalse(index.isFinishing());

        AppDriver.tapEntry(index, "Uitloggen");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the confirm dialog logs out.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(index::isFinishing);
        assertTrue(index.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(index).getComponent().getClassName());
        // Logout keeps the server address in the Login preferences and removes the pin.
        assertEquals("127.0.0.1", RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("server", null));
        assertEquals(null, RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("pin", null));
    }

    @Test
    public void aboutShowsTheDevice() throws Exception {
        IndexActivity index = AppDriver.index(backend, "2468");
        shadowOf(index).clickMenuItem(R.id.action_about);
        AppDriver.waitFor(() -> index.getSupportFragmentManager().findFragmentByTag("About") != null);
        app.screens.DeviceInfoFragment about = (app.screens.DeviceInfoFragment) index.getSupportFragmentManager().findFragmentByTag("About");
        // The version text is expected to begin with a space.
        assertEquals(" 2.9.4", about.versionText.getText().toString());
        // The license text is filled asynchronously, so it is polled.
        assertTrue(AppDriver.waitFor(() -> about.licenseText.getText().toString().contains("2027-12-31")));
    }

    @Test
    public void loggingSendsEachLineToTheBackendOncePerMinute() throws Exception {
        IndexActivity index = AppDriver.index(backend, "2468");
        shadowOf(index).clickMenuItem(R.id.action_enable_logging);
        // The setting is read when the application starts, as after the next start of the app.
        RuntimeEnvironment.getApplication().onCreate();
        int before = backend.logs.size();
        // The same warning is logged twice, and only one copy may reach the backend.
        timber.log.Timber.w("Pallet 17 niet gevonden");
        timber.log.Timber.w("Pallet 17 niet gevonden");
        assertTrue(AppDriver.waitFor(() -> backend.logs.size() > before));
        AppDriver.waitFor(() -> false, 500);
        long sent = backend.logs.stream().filter(log -> log.get("Message").getAsString().contains("Pallet 17 niet gevonden")).count();
        assertEquals(1, sent);
        // The last line received keeps its severity, WARN.
        assertEquals("WARN", backend.logs.get(backend.logs.size() - 1).get("Severity").getAsString());
    }

    @Test
    public void scannerIsSetUpAndScansReachTheScreenInFront() throws Exception {
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        IndexActivity index = AppDriver.index(backend, "2468");
        // The DataWedge profile is made, then set up three times (barcode, intent output, keystrokes).
        String profile = null;
        int configs = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // CREATE_PROFILE has to come before SET_CONFIG in the broadcast order, or profile is
            // still null when each config's PROFILE_NAME is compared with it.
            if (sent.hasExtra("com.symbol.datawedge.api.CREATE_PROFILE")) {
                profile = sent.getStringExtra("com.symbol.datawedge.api.CREATE_PROFILE");
            }
            if (sent.hasExtra("com.symbol.datawedge.api.SET_CONFIG")) {
                assertEquals(profile, sent.getBundleExtra("com.symbol.datawedge.api.SET_CONFIG").getString("PROFILE_NAME"));
                configs++;
            }
        }
        assertEquals("Example Scanner", profile);
        assertEquals(3, configs);

        AppDriver.tapEntry(index, "Retour leverancier");
        // The return screen is built so that it is the screen in front when the scan arrives.
        Activity retour = Robolectric.buildActivity(nl.prinevel.barcodescanner.ui.retour.RetourActivity.class, AppDriver.nextStarted(index)).setup().get();
        AppDriver.scan("8712345678906");
        // ViewModelProvider on the same activity returns the model the screen already holds, so
        // searchValue shows what the scan set.
        app.retour.RetourViewModel model = new androidx.lifecycle.ViewModelProvider((androidx.activity.ComponentActivity) retour).get(app.retour.RetourViewModel.class);
        assertEquals("8712345678906", model.searchValue.getValue());
    }
}
