/*
 * Robolectric tests of the location-change screen against the shared `backend` that BackendTest
 * provides. A scan fills the barcode field and the location field. save() goes through the menu
 * item and the confirm dialog, and the checks then read toasts, the dialog left open, or the
 * server's log of received requests. Every request line in that log has the form method, path,
 * then the ADMINISTRATIE/MAGAZIJN headers, as BackendStub.handle writes it. Between them, the
 * tests cover a changed location that persists, an unknown barcode that the server refuses, and an
 * empty location that the app stops before sending.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dialogs.DialogHelper;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateLocationTest extends BackendTest {
    /** Logs in, taps "Locatie wijzigen" on the index and opens the screen it starts. */
    private static UpdateLocationActivity open() throws Exception {
        return AppDriver.open(backend, "Locatie wijzigen", UpdateLocationActivity.class);
    }

    /**
     * The location field is what a scan fills and what save() sends, so tests read the shown
     * location from here.
     */
    private static String location(UpdateLocationActivity screen) {
        return ((EditText) screen.findViewById(R.id.update_location_location)).getText().toString();
    }

    /** Scans the barcode and waits until the location field shows the expected location. */
    private static boolean scanShows(UpdateLocationActivity screen, String barcode, String expected) {
        // Clearing the field first means the wait can only succeed on a value written by this
        // scan. In the first test the field already holds the typed A-09-09 before the rescan, so
        // without clearing, the rescan check would pass without any lookup.
        AppDriver.type(screen, R.id.update_location_location, "");
        AppDriver.scan(barcode);
        return AppDriver.waitFor(() -> location(screen).equals(expected));
    }

    /** Waits for the stand-in to receive the request, then a moment for the app to handle the answer. */
    private static void awaitRequest(String request) {
        assertTrue(AppDriver.waitFor(() -> backend.requests.contains(request)));
        // A condition that is never true makes waitFor run its full limit of 1000, which serves as
        // a fixed pause for the reply to be handled.
        AppDriver.waitFor(() -> false, 1000);
    }

    /** Saves through the menu item and confirms; the dialog shown last is returned. */
    private static AlertDialog save(UpdateLocationActivity screen) {
        // Resetting here means a toast left over from an earlier step can't satisfy a later check;
        // the assertNull in emptyLocationIsNotSent depends on this.
        ShadowToast.reset();
        shadowOf(screen).clickMenuItem(R.id.menu_locations_add_delete_location);
        // currentDialog is read twice. The first read gets the confirm dialog. The second, after
        // the click and the idle, gets whatever dialog was shown last, such as the validation
        // message.
        AlertDialog confirm = (AlertDialog) DialogHelper.currentDialog;
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued work lets a dialog shown in response to the click
        // appear before currentDialog is read again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (AlertDialog) DialogHelper.currentDialog;
    }

    @Test
    public void scannedArticleGetsTheNewLocation() throws Exception {
        UpdateLocationActivity screen = open();
        // In the seed, this barcode's article sits at A-01-03. The scan also writes the barcode
        // into the barcode field, which the next line checks.
        assertTrue(scanShows(screen, "8712345000028", "A-01-03"));
        assertEquals("8712345000028", ((EditText) screen.findViewById(R.id.update_location_barcode)).getText().toString());

        AppDriver.type(screen, R.id.update_location_location, "A-09-09");
        save(screen);
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Locatie van artikel 10020 in Hoofdmagazijn is nu A-09-09", ShadowToast.getTextOfLatestToast());

        // Because scanShows clears the field before scanning, seeing A-09-09 again shows that the
        // server stored the new location.
        assertTrue(scanShows(screen, "8712345000028", "A-09-09"));
    }

    @Test
    public void unknownBarcodeShowsNoLocationAndSavesNothing() throws Exception {
        UpdateLocationActivity screen = open();
        AppDriver.scan("8712345099977");
        awaitRequest("GET Voorraadlocatie/Hoofdmagazijn/8712345099977 Prinevel BV/Hoofdmagazijn");
        // The GET was answered but filled nothing in, so the location field stays empty.
        assertEquals("", location(screen));

        AppDriver.type(screen, R.id.update_location_location, "A-09-08");
        save(screen);
        // The app still posts the save for an unknown barcode. The refusal comes back from the
        // server and is then shown as the toast below.
        awaitRequest("POST LocatieOpslaan/Hoofdmagazijn/8712345099977 Prinevel BV/Hoofdmagazijn");
        // The refusal is shown.
        assertEquals("Artikel niet gevonden: 8712345099977", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyLocationIsNotSent() throws Exception {
        UpdateLocationActivity screen = open();
        assertTrue(scanShows(screen, "8712345000035", "B-02-01"));
        AppDriver.type(screen, R.id.update_location_location, "");
        AlertDialog shown = save(screen);
        // An empty location gets the validation dialog instead of a request, so no POST reaches
        // the server and no toast appears.
        assertEquals("De gescande barcode en/of locatie is onvolledig of ongeldig.",
                AppDriver.message(shown));
        assertFalse(backend.requests.contains("POST LocatieOpslaan/Hoofdmagazijn/8712345000035 Prinevel BV/Hoofdmagazijn"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The rescan shows the seed's location again, which proves nothing was changed on the
        // server.
        assertTrue(scanShows(screen, "8712345000035", "B-02-01"));
    }

}
