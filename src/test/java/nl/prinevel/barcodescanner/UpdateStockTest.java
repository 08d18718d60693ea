/*
 * Robolectric tests of the stock-change screen, mostly against the shared `backend` from
 * BackendTest. One test uses its own server, built from a modified copy of the seed, and must stop
 * it itself. open() sets the remembered administration and warehouse, logs in through
 * AppDriver.index, taps the index entry and builds the activity from the intent the index started.
 * send() taps the finish menu item and confirms the last dialog. stock() reads the server's state
 * back, so the checks show what was actually booked rather than only what the screen displays.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.datepicker.MaterialDatePicker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import backend.BackendStub;

import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.stock.update.UpdateStockActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateStockTest extends BackendTest {
    /** The stand-in's stock of the article in Hoofdmagazijn, as its ArtikelVoorraad lookup gives it. */
    private static JSONObject stock(BackendStub stub, String barcode) throws Exception {
        return AppDriver.articleStock(stub, "Hoofdmagazijn", barcode);
    }

    /** A stand-in whose scanner settings use box barcodes (OmdoosBarcodeGebruiken), from a copy of the seed. */
    private static BackendStub boxBarcodeBackend() throws Exception {
        // Each call starts a separate server on a new port, which its caller must stop; the test
        // using it does so in a finally block.
        return AppDriver.backendWith(seed -> seed.getAsJsonObject("scanner").addProperty("OmdoosBarcodeGebruiken", true));
    }

    /** Logs in to the stand-in with Hoofdmagazijn chosen, taps the index entry and returns the screen. */
    private static UpdateStockActivity open(BackendStub stub) throws Exception {
        // Called before logging in, so the remembered choice is already in place when the index
        // starts and no selection screen has to be driven.
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        IndexActivity index = AppDriver.index(stub, "2468");
        AppDriver.tapEntry(index, "Voorraad muteren");
        Intent started = AppDriver.nextStarted(index);
        // The started intent is built into an activity by hand, with setup() running it through
        // create, start and resume.
        return Robolectric.buildActivity(UpdateStockActivity.class, started).setup().get();
    }

    /** Taps the send menu item and says yes. */
    private static void send(UpdateStockActivity screen) {
        // The dialog shown last is taken as the confirmation.
        // typedBarcodeWithoutAmountBooksNothing opens that same menu item without send(), because
        // there the dialog is a validation message and is only read.
        shadowOf(screen).clickMenuItem(R.id.update_stock_finish);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void scannedArticleIsChangedByTheAmountAndTheScreenClears() throws Exception {
        UpdateStockActivity screen = open(backend);
        AppDriver.scan("8712345000011");
        // stock is non-null only once the lookup answer has been handled, so the field checks
        // below wait for it.
        assertTrue(AppDriver.waitFor(() -> screen.stock != null));
        assertEquals("Schroef RVS 4x40 (doos 200)", screen.descriptionText.getText().toString());
        // The seed has 40 in stock, and a freshly scanned article starts with an amount of 1.
        assertEquals("40", screen.stockText.getText().toString());
        assertEquals("A-01-02", screen.locationText.getText().toString());
        assertEquals("1", screen.amountField.getText().toString());

        AppDriver.type(screen, R.id.update_stock_amount, "5");
        AppDriver.tap(screen, R.id.update_stock_sign);
        // The sign button turns the typed 5 into -5.
        assertEquals("-5", screen.amountField.getText().toString());
        AppDriver.type(screen, R.id.update_stock_reason, "Breuk");
        // The focus is put on the reason and the date is set to an old value first, so the checks
        // below can only pass if the picker itself wrote the date and moved the focus on.
        screen.reasonField.requestFocus();
        screen.dateText.setText("01-01-2000");
        AppDriver.tap(screen, R.id.update_stock_date);
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) screen.getSupportFragmentManager().findFragmentByTag("update_stock_date_picker");
        // Confirming without choosing a day keeps the picker's starting selection, which the next
        // assertion compares with today in UTC.
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        // The picker starts on today (UTC); a picked date moves the focus on to the amount.
        assertEquals(LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), screen.dateText.getText().toString());
        assertTrue(screen.amountField.hasFocus());

        send(screen);
        assertTrue(AppDriver.waitFor(() -> screen.getString(R.string.update_stock_done).equals(ShadowToast.getTextOfLatestToast())));
        // 40 in stock plus an amount of -5 gives 35. The reason typed in the screen is stored as
        // MutatieOmschrijving.
        assertEquals(35, stock(backend, "8712345000011").getInt("Voorraad"));
        assertEquals("Breuk", stock(backend, "8712345000011").getString("MutatieOmschrijving"));
        // After a successful send the screen clears its description and amount and drops its
        // stock, ready for the next scan.
        assertEquals("", screen.descriptionText.getText().toString());
        assertEquals("", screen.amountField.getText().toString());
        assertEquals(null, screen.stock);
    }

    @Test
    public void boxBarcodeSetsTheBoxContentsAsAmount() throws Exception {
        BackendStub boxes = boxBarcodeBackend();
        try {
            UpdateStockActivity screen = open(boxes);
            AppDriver.scan("18712345000049");
            assertTrue(AppDriver.waitFor(() -> screen.stock != null));
            assertEquals("Verf wit mat 2,5 L", screen.descriptionText.getText().toString());
            // With box barcodes turned on, the amount comes from the box contents (4) instead of
            // the default 1.
            assertEquals("4", screen.amountField.getText().toString());
            send(screen);
            // The screen clearing its stock marks that the send has been handled; no toast is
            // checked here.
            assertTrue(AppDriver.waitFor(() -> screen.stock == null));
            // The booking is read back under the article's own barcode, not under the box barcode
            // that was scanned.
            assertEquals(22, stock(boxes, "8712345000042").getInt("Voorraad"));
        } finally {
            boxes.stop();
        }
    }

    @Test
    public void typedBarcodeWithoutAmountBooksNothing() throws Exception {
        UpdateStockActivity screen = open(backend);
        AppDriver.type(screen, R.id.update_stock_barcode, "8712345000035");
        // Typing alone does not look anything up; the search editor action triggers the same
        // lookup a scan does.
        screen.barcodeField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.waitFor(() -> screen.stock != null));
        assertEquals("Boormachine accu 18V", screen.descriptionText.getText().toString());

        AppDriver.type(screen, R.id.update_stock_amount, "");
        shadowOf(screen).clickMenuItem(R.id.update_stock_finish);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With an empty amount, the finish item shows this message instead of a confirmation, and
        // the test does not click it.
        assertEquals(screen.getString(R.string.update_stock_amount_empty), AppDriver.message(dialog));
        // The stock still holds the seed value of 6, so nothing was booked.
        assertEquals(6, stock(backend, "8712345000035").getInt("Voorraad"));
    }
}
