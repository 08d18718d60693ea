/*
 * Robolectric tests of the internal booking screen against the backend from BackendTest. A scan
 * fills in barcode, location and amount, and the amount field and its sign button set how much is
 * booked. The finish menu item, with its confirmation, sends the booking. Stock is read through
 * AppDriver before and after, so each test checks the change in stock rather than a fixed value.
 */
package nl.prinevel.barcodescanner;

import static nl.prinevel.barcodescanner.AppDriver.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import dialogs.DialogHelper;
import nl.prinevel.barcodescanner.ui.stock.interne.InterneBoekingActivity;

@RunWith(RobolectricTestRunner.class)
public class InterneBoekingTest extends BackendTest {
    /** Logs in, taps "Interne boeking" on the index and returns the screen it opens. */
    private static InterneBoekingActivity open() throws Exception {
        return AppDriver.open(backend, "Interne boeking", InterneBoekingActivity.class);
    }

    /** The stock of the article in the Hoofdmagazijn, as the stand-in's next lookup gives it. */
    private static int stock(String barcode) throws Exception {
        return AppDriver.articleStock(backend, "Hoofdmagazijn", barcode).getInt("Voorraad");
    }

    /** Chooses "Verwerken" and confirms the booking. */
    private static void book(InterneBoekingActivity screen) {
        // clickMenuItem returns false when the item is not handled, so the assert checks that the
        // menu offers finishing.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.interne_menu_finish));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen clears the barcode field once the booking is done, which is the signal waited
        // for here.
        assertTrue(AppDriver.waitFor(() -> screen.barcodeField.getText().toString().isEmpty()));
    }

    @Test
    public void scannedArticleIsBookedInAndOut() throws Exception {
        InterneBoekingActivity screen = open();
        int before = stock("8712345000035");

        AppDriver.scan("8712345000035");
        assertTrue(AppDriver.waitFor(() -> screen.barcodeField.getText().toString().equals("8712345000035")));
        // A scan fills in location B-02-01 and a default amount of 1.
        assertEquals("B-02-01", screen.locationField.getText().toString());
        assertEquals("1", screen.amountField.getText().toString());
        AppDriver.type(screen, R.id.interne_field3, "4");
        book(screen);
        assertEquals("De interne boeking is verwerkt.", ShadowToast.getTextOfLatestToast());
        // Typing 4 replaced the default 1, so stock rises by 4.
        assertEquals(before + 4, stock("8712345000035"));

        AppDriver.scan("8712345000035");
        assertTrue(AppDriver.waitFor(() -> screen.barcodeField.getText().toString().equals("8712345000035")));
        AppDriver.type(screen, R.id.interne_field3, "3");
        // The sign button turns 3 into -3, so booking it leaves stock at before + 4 - 3.
        AppDriver.tap(screen, R.id.buttonSign);
        assertEquals("-3", screen.amountField.getText().toString());
        book(screen);
        assertEquals(before + 1, stock("8712345000035"));
    }

    @Test
    public void unknownBarcodeLoadsNoArticle() throws Exception {
        // Counts the bookings sent so far, across tests, to compare with after finishing.
        long bookings = backend.requests.stream().filter(request -> request.startsWith("POST InterneBoeking")).count();
        InterneBoekingActivity screen = open();
        AppDriver.scan("999999");
        assertTrue(AppDriver.waitFor(() -> DialogHelper.currentDialog != null));
        assertTrue(DialogHelper.currentDialog.isShowing());
        assertEquals("Dit artikel heeft geen voorraad in het gekozen magazijn.", message(DialogHelper.currentDialog));
        assertEquals("", screen.barcodeField.getText().toString());
        // Without an article nothing is sent.
        AppDriver.type(screen, R.id.interne_field3, "2");
        // Clearing the dialog record means that a null latest dialog proves finishing opened no
        // confirmation.
        ShadowDialog.reset();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.interne_menu_finish));
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(bookings, backend.requests.stream().filter(request -> request.startsWith("POST InterneBoeking")).count());
    }

    @Test
    public void noAmountIsRefused() throws Exception {
        InterneBoekingActivity screen = open();
        int before = stock("8712345000028");
        AppDriver.scan("8712345000028");
        assertTrue(AppDriver.waitFor(() -> screen.barcodeField.getText().toString().equals("8712345000028")));
        // A lone minus is no amount, so finishing shows a warning instead of the confirmation.
        AppDriver.type(screen, R.id.interne_field3, "-");
        assertTrue(shadowOf(screen).clickMenuItem(R.id.interne_menu_finish));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertSame(DialogHelper.currentDialog, warning);
        assertEquals("Vul een aantal in.", message(warning));
        assertEquals(before, stock("8712345000028"));

        // An amount past what a booking can hold is refused the same way once confirmed.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 99999999999 is above 2147483647, the largest Java int. The sign tap leaves the text as
        // typed, and the refusal comes only after confirming.
        AppDriver.type(screen, R.id.interne_field3, "99999999999");
        AppDriver.tap(screen, R.id.buttonSign);
        assertEquals("99999999999", screen.amountField.getText().toString());
        assertTrue(shadowOf(screen).clickMenuItem(R.id.interne_menu_finish));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Vul een aantal in.", message(ShadowDialog.getLatestDialog()));
        assertEquals(before, stock("8712345000028"));
    }
}
