/*
 * Tests the stock-count screen. Each test opens the index for a stored administration and
 * warehouse, taps the entry and builds CheckStockActivity by hand from the recorded intent,
 * because Robolectric does not start it. Scans add or increase rows in screen.stockList, which the
 * tests poll with waitFor. Settings such as box barcodes or amounts in the barcode come from
 * backends made with backendWith from a changed seed, and each one is stopped in finally. Saved
 * counts are read back through the backend's ArtikelVoorraad lookup in stock.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import backend.BackendStub;

import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckStockTest extends BackendTest {
    /** The stand-in's stock of the article in the warehouse, as its ArtikelVoorraad lookup gives it. */
    private static org.json.JSONObject stock(String warehouse, String barcode) throws Exception {
        // Used after a save to read the stock, count difference and description the backend
        // stored.
        return AppDriver.articleStock(backend, warehouse, barcode);
    }

    /** A stand-in whose scanner settings use box barcodes (OmdoosBarcodeGebruiken), from a copy of the seed. */
    private static BackendStub boxBarcodeBackend() throws Exception {
        return AppDriver.backendWith(seed -> seed.getAsJsonObject("scanner").addProperty("OmdoosBarcodeGebruiken", true));
    }

    /** The message of the dialog shown last. */
    private static String dialogMessage() {
        // Only an AlertDialog counts; any other latest dialog, or none, gives null, so a waitFor
        // comparing against it keeps polling.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? AppDriver.message(ShadowDialog.getLatestDialog()) : null;
    }

    /** Taps the index entry and returns the check-stock screen. */
    private static CheckStockActivity open(IndexActivity index) {
        AppDriver.tapEntry(index, "Voorraad controleren");
        // The index only records the intent it starts; setup then runs create, start and resume on
        // the screen built from it.
        Intent started = AppDriver.nextStarted(index);
        return Robolectric.buildActivity(CheckStockActivity.class, started).setup().get();
    }

    @Test
    public void twoScansCountedAndSavedBecomeTheStock() throws Exception {
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        IndexActivity index = AppDriver.index(backend, "2468");
        CheckStockActivity screen = open(index);
        // The test waits for the IsGezamelijkVoorraadInventariseren request so that scans come
        // only after the screen has asked for it.
        assertTrue(AppDriver.waitFor(() -> backend.requests.contains("GET IsGezamelijkVoorraadInventariseren Prinevel BV/Hoofdmagazijn")));

        AppDriver.scan("8712345000028");
        // stockList is null until the screen sets it, hence the null check before the size check.
        assertTrue(AppDriver.waitFor(() -> screen.stockList != null && screen.stockList.size() == 1));
        AppDriver.scan("8712345000028");
        // A second scan of the same barcode raises that row's count to 2 instead of adding a row.
        assertTrue(AppDriver.waitFor(() -> screen.stockList.get(0).getAmountCounted() == 2));
        Stock row = screen.stockList.get(0);
        assertEquals("10020", row.getNumber());
        assertEquals(25, row.getInStock());
        // After a scan the screen is on tab 1, where the counted field shows the row's count as
        // text.
        assertEquals(1, screen.currentTab);
        assertEquals("2", ((EditText) screen.findViewById(R.id.check_stock_counted)).getText().toString());

        // The details tab: the check date from the date picker, and a description.
        row.setTransactionDate("1-1-2000");
        AppDriver.tap(screen, R.id.check_stock_date);
        com.google.android.material.datepicker.MaterialDatePicker<?> picker = (com.google.android.material.datepicker.MaterialDatePicker<?>)
                screen.getSupportFragmentManager().findFragmentByTag("check_stock_date_picker");
        // Confirming without choosing a day keeps the picker's initial selection.
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        // The picker starts on today (UTC).
        String today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals(today, row.getTransactionDate());
        AppDriver.type(screen, R.id.check_stock_mutation_description, "Telling");

        shadowOf(screen).clickMenuItem(R.id.actionsendpresent);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the save.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful save opens the index again.
        Intent next = AppDriver.nextStarted(screen);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // The count of 2 becomes the stock, and AantalBij is the count minus the earlier stock: 2
        // - 25 = -23.
        assertEquals(2, stock("Hoofdmagazijn", "8712345000028").getInt("Voorraad"));
        assertEquals(-23, stock("Hoofdmagazijn", "8712345000028").getInt("AantalBij"));
        assertEquals("Telling", stock("Hoofdmagazijn", "8712345000028").getString("MutatieOmschrijving"));

        // The warehouse has been counted today: the screen says so when it opens again.
        CheckStockActivity again = open(index);
        // Reopened for the same warehouse, the screen shows toast_already_addedtoday as a dialog
        // message.
        assertTrue(AppDriver.waitFor(() -> again.getString(R.string.toast_already_addedtoday).equals(dialogMessage())));
    }

    @Test
    public void boxBarcodeCountsTheBoxContents() throws Exception {
        BackendStub boxes = boxBarcodeBackend();
        try {
            AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
            CheckStockActivity screen = open(AppDriver.index(boxes, "2468"));
            AppDriver.scan("18712345000018");
            assertTrue(AppDriver.waitFor(() -> screen.stockList != null && screen.stockList.size() == 1));
            assertEquals("10010", screen.stockList.get(0).getNumber());
            // One box scan counts 6 for article 10010 at once.
            assertEquals("6", ((EditText) screen.findViewById(R.id.check_stock_counted)).getText().toString());
            // A plain article barcode still counts one.
            AppDriver.scan("8712345000011");
            // A plain barcode of the same article adds one to that row: 6 + 1 = 7.
            assertTrue(AppDriver.waitFor(() -> screen.stockList.get(0).getAmountCounted() == 7));
            assertTrue(boxes.requests.contains("GET OmdoosBarcode/18712345000018 Prinevel BV/Hoofdmagazijn"));
        } finally {
            boxes.stop();
        }
    }

    @Test
    public void boxWithoutAmountCountsOneAfterAFullBox() throws Exception {
        // Besides turning box barcodes on, the seed gets a box for article 10020 whose Aantal is
        // 0.
        BackendStub boxes = AppDriver.backendWith(seed -> {
            seed.getAsJsonObject("scanner").addProperty("OmdoosBarcodeGebruiken", true);
            com.google.gson.JsonObject box = new com.google.gson.JsonObject();
            box.addProperty("Barcode", "18712345000025");
            box.addProperty("Artikelnummer", "10020");
            box.addProperty("Aantal", 0);
            seed.getAsJsonArray("omdoosbarcodes").add(box);
        });
        try {
            AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
            CheckStockActivity screen = open(AppDriver.index(boxes, "2468"));
            AppDriver.scan("18712345000018");
            assertTrue(AppDriver.waitFor(() -> screen.stockList != null && screen.stockList.size() == 1));
            AppDriver.scan("18712345000025");
            assertTrue(AppDriver.waitFor(() -> screen.stockList.size() == 2));
            // A box with Aantal 0 still counts 1, and it gets its own row because it is another
            // article.
            assertEquals(1, screen.stockList.stream().filter(row -> row.getNumber().equals("10020")).findFirst().get().getAmountCounted());
        } finally {
            boxes.stop();
        }
    }

    @Test
    public void amountBeforeTheSeparatorIsCounted() throws Exception {
        BackendStub amounts = AppDriver.backendWith(seed -> {
            // Both flags are set: the amount is part of the barcode, and it comes before the
            // separator.
            seed.getAsJsonObject("scanner").addProperty("AantalIsInBarcodeVerwerkt", true);
            seed.getAsJsonObject("scanner").addProperty("AantalIsInBarcodeVerwerktVooraan", true);
        });
        try {
            AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
            CheckStockActivity screen = open(AppDriver.index(amounts, "2468"));
            // With "5*" before the article barcode, the row starts at a count of 5.
            AppDriver.scan("5*8712345000028");
            assertTrue(AppDriver.waitFor(() -> screen.stockList != null && screen.stockList.size() == 1));
            assertEquals("10020", screen.stockList.get(0).getNumber());
            assertEquals(5, screen.stockList.get(0).getAmountCounted());

            // A count that is no whole number yet (a lone minus) leaves the count as it was, and it
            // is taken once it is one.
            EditText counted = screen.findViewById(R.id.check_stock_counted);
            counted.setText("-");
            assertEquals(5, screen.stockList.get(0).getAmountCounted());
            counted.setText("-3");
            assertEquals(-3, screen.stockList.get(0).getAmountCounted());
        } finally {
            amounts.stop();
        }
    }

    @Test
    public void amountPerBoxAdministrationCountsWholeBoxes() throws Exception {
        // No administration is stored; chooseGroothandel chooses the other one, whose barcodes are
        // counted per box.
        IndexActivity index = AppDriver.index(backend, "2468");
        AppDriver.chooseGroothandel(index);
        CheckStockActivity screen = open(index);
        AppDriver.scan("8712345000042");
        assertTrue(AppDriver.waitFor(() -> screen.stockList != null && screen.stockList.size() == 1));
        // One scan counts 4 at once, and the request log shows the AantalPerDoos lookup for the
        // Centraal warehouse.
        assertEquals(4, screen.stockList.get(0).getAmountCounted());
        assertEquals(9, screen.stockList.get(0).getInStock());
        assertTrue(backend.requests.contains("GET AantalPerDoos/8712345000042 Prinevel Groothandel/Centraal"));

        // A code of no article goes on to the article lookup, which says it is unknown.
        AppDriver.scan("8700000000000");
        // After the AantalPerDoos path an unknown code still shows the not-in-warehouse dialog,
        // and the row count stays 1.
        assertTrue(AppDriver.waitFor(() -> screen.getString(R.string.dialog_article_not_in_warehouse_message).equals(dialogMessage())));
        assertEquals(1, screen.stockList.size());
    }

    @Test
    public void unknownBarcodeAddsNoRow() throws Exception {
        // A warehouse that no other test counts today, so that the screen opens without the already-counted dialog.
        AppDriver.rememberAdministration("Prinevel BV", "Filiaal Utrecht");
        CheckStockActivity screen = open(AppDriver.index(backend, "2468"));
        AppDriver.scan("8700000000000");
        // The warehouse name is URL-encoded in the path, with the space as %20, but it appears as
        // typed in the administration part.
        assertTrue(AppDriver.waitFor(() -> backend.requests.contains("GET ArtikelVoorraad/Filiaal%20Utrecht/8700000000000 Prinevel BV/Filiaal Utrecht")));
        assertTrue(AppDriver.waitFor(() -> screen.getString(R.string.dialog_article_not_in_warehouse_message).equals(dialogMessage())));
        assertTrue(screen.stockList.isEmpty());
    }

    @Test
    public void failedSaveKeepsTheCountToSendAgain() throws Exception {
        // This test uses its own backend from the same seed file, so it can stop it without
        // affecting the shared one.
        BackendStub flaky = BackendStub.start(Paths.get("stubs/seed.json"));
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        CheckStockActivity screen = open(AppDriver.index(flaky, "2468"));
        AppDriver.scan("8712345000035");
        assertTrue(AppDriver.waitFor(() -> screen.stockList != null && screen.stockList.size() == 1));
        // Stopping the backend before the save makes the save request fail.
        flaky.stop();

        shadowOf(screen).clickMenuItem(R.id.actionsendpresent);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // busy turns false once the failed save has returned, so the test waits on it instead of
        // waiting for a set time.
        assertTrue(AppDriver.waitFor(() -> !screen.busy));
        // A failed save starts no activity and leaves the counted row as it was.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(1, screen.stockList.get(0).getAmountCounted());
        // The send menu asks again.
        shadowOf(screen).clickMenuItem(R.id.actionsendpresent);
        // A new confirm dialog shows that the send menu works again after the failure.
        assertTrue(ShadowDialog.getLatestDialog() != confirm);
    }
}
