/*
 * Runs the add-barcode screen end to end in Robolectric against the local BackendStub in the
 * inherited backend field, logged in through AppDriver.open. Helpers drive the screen: text reads
 * a field, lookUp taps a lookup button and waits for a toast or a change in that field, and save
 * uses the menu, confirms, and returns the answer's toast. The tests cover linking a new barcode
 * and finding it back both ways, refusing to relink a barcode that is already linked, an unknown
 * article number, and a save while the backend is down.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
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
import nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity;

@RunWith(RobolectricTestRunner.class)
public class AddBarcodeTest extends BackendTest {
    /** Logs in, taps "Barcode invoeren" on the index and opens the screen it starts. */
    private static AddBarcodeActivity open() throws Exception {
        return AppDriver.open(backend, "Barcode invoeren", AddBarcodeActivity.class);
    }

    private static String text(AddBarcodeActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** Taps a lookup button and waits for the answer's toast or field. */
    private static void lookUp(AddBarcodeActivity screen, int button, int field) {
        // Resetting first means the wait below only sees a toast from this lookup.
        ShadowToast.reset();
        // Captured before the tap, so a change in the field counts as the answer even when no
        // toast appears.
        String before = text(screen, field);
        AppDriver.tap(screen, button);
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || !text(screen, field).equals(before)));
    }

    /** Saves through the menu, confirms, and returns the toast of the answer. */
    private static String save(AddBarcodeActivity screen) {
        ShadowToast.reset();
        shadowOf(screen).clickMenuItem(R.id.save);
        ((AlertDialog) DialogHelper.currentDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The tests expect every save, successful or not, to end in a toast.
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void scannedBarcodeIsLinkedToTheArticleAndFoundByIt() throws Exception {
        AddBarcodeActivity screen = open();
        // The barcode field gets the focus so that the scan lands in it.
        screen.findViewById(R.id.edit_barcode).requestFocus();
        AppDriver.scan("8712345099991");
        assertEquals("8712345099991", text(screen, R.id.edit_barcode));
        // After the scan, the article field is expected to take the focus.
        assertTrue(screen.findViewById(R.id.edit_article_code).isFocused());
        AppDriver.type(screen, R.id.edit_article_code, "20010");

        assertEquals("Barcode opgeslagen.", save(screen));
        // The backend's request log must show the save with the barcode and with the
        // administration and warehouse that open remembered.
        assertTrue(backend.requests.contains("POST BarcodeOpslaan/8712345099991 Prinevel BV/Hoofdmagazijn"));
        // A successful save empties both fields.
        assertEquals("", text(screen, R.id.edit_barcode));
        assertEquals("", text(screen, R.id.edit_article_code));

        AppDriver.type(screen, R.id.edit_barcode, "8712345099991");
        // The previous button looks up the article of a barcode; the new link must now be found.
        lookUp(screen, R.id.add_barcode_previous, R.id.edit_article_code);
        assertEquals("20010", text(screen, R.id.edit_article_code));
        // The article number asks for the article's barcode.
        AppDriver.type(screen, R.id.edit_barcode, "");
        // The barcode field was emptied so that lookUp sees a change; the answer is a different
        // barcode of the article from the one just linked.
        lookUp(screen, R.id.add_barcode_next, R.id.edit_barcode);
        assertEquals("8712345000035", text(screen, R.id.edit_barcode));
    }

    @Test
    public void barcodeAlreadyLinkedShowsItsArticleAndIsNotLinkedAgain() throws Exception {
        AddBarcodeActivity screen = open();
        AppDriver.type(screen, R.id.edit_barcode, "8712345000011");
        lookUp(screen, R.id.add_barcode_previous, R.id.edit_article_code);
        // The seed data links this barcode to article 10010.
        assertEquals("10010", text(screen, R.id.edit_article_code));

        AppDriver.type(screen, R.id.edit_article_code, "10020");
        // Linking it to another article is refused with the backend's message, and the barcode
        // stays in its field.
        assertEquals("Geen artikel gevonden bij deze barcode.", save(screen));
        assertEquals("8712345000011", text(screen, R.id.edit_barcode));

        // The article field is emptied so lookUp can see it refilled; the old link must still be
        // in place.
        AppDriver.type(screen, R.id.edit_article_code, "");
        lookUp(screen, R.id.add_barcode_previous, R.id.edit_article_code);
        assertEquals("10010", text(screen, R.id.edit_article_code));
    }

    @Test
    public void unknownArticleNumberFindsNoBarcodeAndIsNotSaved() throws Exception {
        AddBarcodeActivity screen = open();
        AppDriver.type(screen, R.id.edit_article_code, "99999");
        // With no barcode for the number, the field stays empty and only the toast answers.
        lookUp(screen, R.id.add_barcode_next, R.id.edit_barcode);
        assertEquals("Geen barcode gevonden bij dit artikelnummer.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.edit_barcode));

        AppDriver.type(screen, R.id.edit_barcode, "8712345099984");
        // Saving against the unknown article number fails with the backend's message.
        assertEquals("Geen artikel gevonden bij deze barcode.", save(screen));
        // Nothing was linked, so looking the barcode up finds no article.
        lookUp(screen, R.id.add_barcode_previous, R.id.edit_article_code);
        assertEquals("Geen artikel gevonden bij deze barcode.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatFailsShowsWhy() throws Exception {
        // A separate backend built from an unchanged copy of the seed, so stopping it leaves the
        // shared one running.
        backend.BackendStub down = AppDriver.backendWith(seed -> { });
        AddBarcodeActivity screen = AppDriver.open(down, "Barcode invoeren", AddBarcodeActivity.class);
        AppDriver.type(screen, R.id.edit_barcode, "8712345099960");
        AppDriver.type(screen, R.id.edit_article_code, "20010");
        // Stopped after the fields are filled, so only the save's request meets a closed port.
        down.stop();
        // The error toast carries the connection exception's text.
        assertTrue(save(screen).contains("ConnectException"));
    }
}
