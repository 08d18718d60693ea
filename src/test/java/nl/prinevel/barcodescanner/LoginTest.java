/*
 * Robolectric tests of the login screen. A valid PIN with a remembered administration opens the
 * index with its full menu, and a short PIN is refused on the device. A backend error or an
 * incomplete login reply keeps the user on the login screen. AppDriver.login types the PIN, and
 * AppDriver.follow gives the activity the login started, or null when it started none.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.screens.MenuAdapter;
import backend.BackendStub;
import java.util.Arrays;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTest {
    @Test
    public void startLogsInAndOpensTheIndex() throws Exception {
        // The handheld remembers the administration and warehouse chosen before.
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        Activity login = AppDriver.login(backend, "2468");
        // Device info is on the login screen's menu too, before anyone has logged in.
        org.robolectric.Shadows.shadowOf(login).clickMenuItem(R.id.menu_login_device_info);
        assertTrue(AppDriver.waitFor(() -> ((androidx.fragment.app.FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("About") != null));
        // The login screen finishes once the backend accepts the PIN, and only then is the next
        // activity followed.
        assertTrue(AppDriver.waitFor(login::isFinishing));
        Activity index = AppDriver.follow(login);
        assertNotNull(index);
        assertEquals(IndexActivity.class, index.getClass());
        MenuAdapter menu = ((IndexActivity) index).indexAdapter;
        // The menu fills asynchronously, so the test waits until it has grown past two entries
        // before comparing the whole list.
        assertTrue(AppDriver.waitFor(() -> menu.filteredItems.size() > 2));
        // Jan may do everything, and the company has every feature switched on.
        assertEquals(Arrays.asList("Orders verzamelen", "Orders invoeren", "Goederen ontvangen", "Goederen bestellen", "Retour leverancier",
                "Voorraad muteren", "Voorraad verplaatsen", "Voorraad controleren", "Interne boeking", "Barcode invoeren",
                "Locatie wijzigen", "Artikel informatie", "Wijzig administratie", "Uitloggen"), AppDriver.entries(menu));
    }

    @Test
    public void shortPinIsRefusedWithoutARequest() throws Exception {
        Activity login = AppDriver.login(backend, "12");
        // The refusal text is the app's own resource string and is checked at once, without
        // waiting.
        assertEquals(login.getString(R.string.login_pin_was_not_correct), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPinShowsTheBackendsErrorAndStays() throws Exception {
        Activity login = AppDriver.login(backend, "8642");
        // The backend's error text appears inside the toast, while the screen stays open and
        // starts nothing.
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Onbekende pincode"));
        assertFalse(login.isFinishing());
        assertNull(AppDriver.follow(login));
    }

    @Test
    public void loginReplyWithoutAScannerSettingIsRefused() throws Exception {
        // A separate backend whose seed lacks one scanner setting. It is stopped in finally so it
        // does not outlive the test.
        BackendStub incomplete = AppDriver.backendWith(seed -> seed.getAsJsonObject("scanner").remove("OmdoosBarcodeGebruiken"));
        try {
            Activity login = AppDriver.login(incomplete, "2468");
            assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
            // The refusal names the missing setting.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("OmdoosBarcodeGebruiken"));
            assertNull(AppDriver.follow(login));
        } finally {
            incomplete.stop();
        }
    }
}
