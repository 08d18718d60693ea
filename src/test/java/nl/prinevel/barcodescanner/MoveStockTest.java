/*
 * Drives the stock-moving screen against the shared test backend. Each test opens the screen from
 * the index and waits until both warehouses are set. It then picks a target, scans a barcode and
 * waits for the article to load, and finishes through the menu and its confirmation dialog. The
 * helpers must run in that order, because the stock and location the screen loads belong to the
 * target selected at scan time. Stock figures are read back from the backend afterwards, so each
 * expected number is the seed data plus the moves the test itself made.
 */
package nl.prinevel.barcodescanner;

import static nl.prinevel.barcodescanner.AppDriver.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import dialogs.DialogHelper;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

/**
 * Runs under Robolectric, so activities, dialogs and toasts run on the JVM; the static backend
 * used throughout comes from BackendTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveStockTest extends BackendTest {
    /** Logs in, taps "Voorraad verplaatsen" on the index and returns the screen it opens. */
    private static MoveStockActivity open() throws Exception {
        MoveStockActivity screen = AppDriver.open(backend, "Voorraad verplaatsen", MoveStockActivity.class);
        // The screen sets both warehouses after its settings arrive, so the helper polls; both
        // start on the same warehouse, which is what sameWarehouseTwiceIsRefused relies on.
        assertTrue(AppDriver.waitFor(() -> "Hoofdmagazijn".equals(screen.sourceWarehouse) && "Hoofdmagazijn".equals(screen.targetWarehouse)));
        return screen;
    }

    /** Picks the target warehouse in its spinner. */
    private static void target(MoveStockActivity screen, int position, String name) {
        ((Spinner) screen.findViewById(R.id.spinner_target)).setSelection(position);
        // setSelection does not update targetWarehouse at once, so the helper waits for the
        // expected name; a wrong position fails here instead of in a later stock check.
        assertTrue(AppDriver.waitFor(() -> name.equals(screen.targetWarehouse)));
    }

    /** Scans the barcode while the screen looks up, and waits until the article's stock is shown. */
    private static void load(MoveStockActivity screen, String barcode) {
        AppDriver.scan(barcode);
        // Requires both conditions: stockLookupOnly alone can turn false before the article number
        // field is filled.
        assertTrue(AppDriver.waitFor(() -> !screen.stockLookupOnly && !screen.numberField.getText().toString().isEmpty()));
    }

    /** The stock of the article in the warehouse, as the stand-in's next lookup gives it. */
    private static int stock(String warehouse, String barcode) throws Exception {
        // Reads the backend rather than the screen, so it reflects what a finished move actually
        // booked.
        return AppDriver.articleStock(backend, warehouse, barcode).getInt("Voorraad");
    }

    /**
     * Clicks a button on the most recent dialog, then idles the main looper so the click's
     * handlers and any work they post run before the test goes on.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void amountMovesFromSourceToTarget() throws Exception {
        MoveStockActivity screen = open();
        // Position 1 of the target spinner is expected to be Filiaal Utrecht; the helper asserts
        // the name, so a different list order fails right here.
        target(screen, 1, "Filiaal Utrecht");
        load(screen, "8712345000011");
        // The first scan fills number, description and a starting amount of 1.
        assertEquals("10010", screen.numberField.getText().toString());
        assertEquals("Schroef RVS 4x40 (doos 200)", screen.descriptionField.getText().toString());
        assertEquals("1", screen.amountField.getText().toString());
        // The stock and location shown are the target warehouse's.
        assertTrue(AppDriver.waitFor(() -> screen.locationField.getText().toString().equals("U-03-01")));
        assertEquals("12", screen.stockField.getText().toString());
        // The reason field arrives filled without any typing.
        assertEquals("Jan de Vries", screen.reasonField.getText().toString());

        // Scanning the loaded article again adds to the amount.
        AppDriver.scan("8712345000011");
        // A repeat scan of the loaded article raises the amount by one, 1 to 2.
        assertEquals("2", screen.amountField.getText().toString());
        // An emptied amount counts from zero.
        AppDriver.type(screen, R.id.fieldAmount, "");
        // With the field emptied, the scan starts from 0 and yields 1 instead of failing on the
        // empty text.
        AppDriver.scan("8712345000011");
        assertEquals("1", screen.amountField.getText().toString());
        AppDriver.type(screen, R.id.fieldAmount, "5");
        // The new location is checked at the target after the move, on the next lookup.
        AppDriver.type(screen, R.id.fieldNewLocation, "U-09-09");
        // The assert fails when the menu click is not handled, so it also proves the finish item
        // is present.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_finish));
        press(DialogInterface.BUTTON_POSITIVE);
        // stockLookupOnly turning true again marks the finished move; the toast and the emptied
        // number field confirm that the form was reset.
        assertTrue(AppDriver.waitFor(() -> screen.stockLookupOnly));
        assertEquals("De voorraad is verplaatst.", ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.numberField.getText().toString());
        // Worked example: 5 moved, so the source ends at 35 (it held 40) and the target at 17 (it
        // showed 12).
        assertEquals(35, stock("Hoofdmagazijn", "8712345000011"));
        assertEquals(17, stock("Filiaal Utrecht", "8712345000011"));

        // The next lookup shows the moved stock at its new location.
        load(screen, "8712345000011");
        assertTrue(AppDriver.waitFor(() -> screen.stockField.getText().toString().equals("17")));
        assertEquals("U-09-09", screen.locationField.getText().toString());

        // A minus amount moves it back.
        AppDriver.type(screen, R.id.fieldAmount, "2");
        // Tapping addWeekButton turns the typed 2 into -2, which reverses the direction of the
        // move.
        AppDriver.tap(screen, R.id.addWeekButton);
        assertEquals("-2", screen.amountField.getText().toString());
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_finish));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.waitFor(() -> screen.stockLookupOnly));
        // The reverse move brings the source back by 2 (35 + 2 = 37) and lowers the target by 2
        // (17 − 2 = 15).
        assertEquals(37, stock("Hoofdmagazijn", "8712345000011"));
        assertEquals(15, stock("Filiaal Utrecht", "8712345000011"));
    }

    @Test
    public void sameWarehouseTwiceIsRefused() throws Exception {
        MoveStockActivity screen = open();
        // No target is chosen, so source and target are still the same warehouse.
        load(screen, "8712345000028");
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_finish));
        assertEquals("Het bronmagazijn en het doelmagazijn zijn gelijk. Kies een ander doelmagazijn.", message(DialogHelper.currentDialog));
        press(DialogInterface.BUTTON_POSITIVE);
        // The unchanged 25 shows that the refusal booked nothing.
        assertEquals(25, stock("Hoofdmagazijn", "8712345000028"));
    }

    @Test
    public void targetStartsOnTheStoredWarehouse() throws Exception {
        // Stores Filiaal Utrecht as the remembered warehouse before login, so the screen opens
        // with it as source.
        AppDriver.rememberAdministration("Prinevel BV", "Filiaal Utrecht");
        nl.prinevel.barcodescanner.ui.index.IndexActivity index = AppDriver.index(backend, "2468");
        AppDriver.tapEntry(index, "Voorraad verplaatsen");
        // The screen is built from the intent the index started, so the remembered warehouse
        // reaches it just as a user's tap would.
        MoveStockActivity screen = org.robolectric.Robolectric.buildActivity(MoveStockActivity.class, AppDriver.nextStarted(index)).setup().get();
        Spinner target = screen.findViewById(R.id.spinner_target);
        assertTrue(AppDriver.waitFor(() -> "Filiaal Utrecht".equals(screen.sourceWarehouse)));
        // The target spinner follows the stored warehouse to position 1 rather than staying on the
        // first entry.
        assertEquals(1, target.getSelectedItemPosition());
        assertEquals("Filiaal Utrecht", screen.targetWarehouse);
    }

    @Test
    public void withoutWarehousesFinishIsRefusedAsTheSameWarehouse() throws Exception {
        // Builds a separate backend whose move-screen settings carry an empty warehouse list; the
        // finally block stops it so it does not outlive the test.
        backend.BackendStub none = AppDriver.backendWith(seed -> seed.getAsJsonObject("schermen").getAsJsonObject("OpenVoorraadVerplaatsen")
                .getAsJsonObject("Instellingen").add("Instellingen", new com.google.gson.JsonArray()));
        try {
            MoveStockActivity screen = AppDriver.open(none, "Voorraad verplaatsen", MoveStockActivity.class);
            assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_finish));
            // With no warehouses to choose from, finishing gets the same refusal as two equal
            // warehouses.
            assertEquals("Het bronmagazijn en het doelmagazijn zijn gelijk. Kies een ander doelmagazijn.", message(DialogHelper.currentDialog));
        } finally {
            none.stop();
        }
    }

    @Test
    public void moreThanInStockShowsTheBackendsRefusal() throws Exception {
        MoveStockActivity screen = open();
        target(screen, 1, "Filiaal Utrecht");
        load(screen, "8712345000059");
        // 19 is one more than the 18 held in the source warehouse.
        AppDriver.type(screen, R.id.fieldAmount, "19");
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_finish));
        press(DialogInterface.BUTTON_POSITIVE);
        // The refusal comes from the backend and is shown as a toast with the available amount,
        // 18.
        assertTrue(AppDriver.waitFor(() -> "Onvoldoende voorraad in Hoofdmagazijn: 18".equals(ShadowToast.getTextOfLatestToast())));
        // The form stays, to correct the amount.
        assertEquals("30010", screen.numberField.getText().toString());
        // Neither warehouse changed: the source keeps 18 and the target 0.
        assertEquals(18, stock("Hoofdmagazijn", "8712345000059"));
        assertEquals(0, stock("Filiaal Utrecht", "8712345000059"));
    }

    @Test
    public void unknownBarcodeLoadsNoArticle() throws Exception {
        MoveStockActivity screen = open();
        AppDriver.scan("999999");
        // The lookup answers asynchronously, so the test waits for the dialog before reading it.
        assertTrue(AppDriver.waitFor(() -> DialogHelper.currentDialog != null));
        assertEquals("Dit artikel heeft geen voorraad in het gekozen magazijn.", message(DialogHelper.currentDialog));
        press(DialogInterface.BUTTON_POSITIVE);
        // The screen stays in lookup mode with no article loaded.
        assertTrue(screen.stockLookupOnly);
        assertEquals("", screen.numberField.getText().toString());
    }

    @Test
    public void withMoveOnScanAnotherArticleMovesTheLoadedOne() throws Exception {
        MoveStockActivity screen = open();
        target(screen, 1, "Filiaal Utrecht");
        load(screen, "8712345000028");
        AppDriver.type(screen, R.id.fieldAmount, "3");

        // Without the option, scanning another article asks first; starting over loads that one.
        AppDriver.scan("8712345000035");
        assertEquals("Er is een ander artikel gescand dan het geladen artikel. Wat wilt u doen?", message(DialogHelper.currentDialog));
        // The neutral button is the start-over choice: the loaded article and its typed 3 are
        // dropped, and the scanned article loads instead.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(AppDriver.waitFor(() -> screen.numberField.getText().toString().equals("20010")));
        // The dropped article's source stock is still 25, so starting over moved nothing.
        assertEquals(25, stock("Hoofdmagazijn", "8712345000028"));

        // With the checkbox ticked, scanning a different article moves the loaded one first.
        AppDriver.tap(screen, R.id.checkboxTransfer);
        assertTrue(screen.transferCheckBox.isChecked());
        AppDriver.type(screen, R.id.fieldAmount, "2");
        // Scanning the first barcode again moves the loaded article's typed 2, then loads that
        // first article in its place.
        AppDriver.scan("8712345000028");
        assertTrue(AppDriver.waitFor(() -> screen.numberField.getText().toString().equals("10020")));
        // The moved article's stock in both warehouses is checked after the move: 4 in the source
        // and 2 in the target.
        assertEquals(4, stock("Hoofdmagazijn", "8712345000035"));
        assertEquals(2, stock("Filiaal Utrecht", "8712345000035"));
    }
}
