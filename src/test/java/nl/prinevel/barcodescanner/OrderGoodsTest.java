/*
 * Tests the goods-ordering screen. Each test stores an administration and warehouse, logs in to
 * the index, taps the ordering entry and builds the screen from the intent that tap started.
 * Barcodes are then scanned into order lines, and the order is placed through the menu, a
 * confirmation question and, when an amount breaks the best order amount, a second warning.
 * Results are checked in the backend's seed JSON, whose "inkooporders" array holds the purchase
 * orders, and in its request log, whose entries the tests count by prefix.
 */
package nl.prinevel.barcodescanner;

import static nl.prinevel.barcodescanner.AppDriver.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendStub;
import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;

/**
 * Runs under Robolectric; the static backend with its seed, requests and prints comes from
 * BackendTest.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderGoodsTest extends BackendTest {
    /** Taps "Goederen bestellen" on the index and returns the screen it starts. */
    private static OrderGoodActivity open(IndexActivity index) {
        AppDriver.tapEntry(index, "Goederen bestellen");
        Intent started = AppDriver.nextStarted(index);
        // Checks the started intent's target class before building it, so a tap that opened the
        // wrong screen fails here.
        assertEquals(OrderGoodActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OrderGoodActivity.class, started).setup().get();
    }

    /** Logs in as Jan in the main warehouse and opens the screen. */
    private static OrderGoodActivity open() throws Exception {
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        return open(AppDriver.index(backend, "2468"));
    }

    /** Scans and waits until the screen has handled the scan and holds the given number of lines. */
    private static void scan(OrderGoodActivity screen, String barcode, int lines) {
        AppDriver.scan(barcode);
        // Also requires startNewOrder to be false, because on a repeat scan the line count is
        // already met before the scan is handled.
        assertTrue(AppDriver.waitFor(() -> screen.orderDetails.size() == lines && !screen.startNewOrder));
    }

    private static String text(OrderGoodActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** Taps "Bestelling plaatsen" and returns the dialog it shows, null when it shows none. */
    private static AlertDialog placeOrder(OrderGoodActivity screen) {
        // Compares the latest dialog with the one from before the click; if it is the same object,
        // the menu showed no dialog and null is returned, as happens for an empty list or an
        // unparsable amount.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(screen).clickMenuItem(R.id.action_place_order);
        return ShadowDialog.getLatestDialog() == before ? null : (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so the button's handlers and their follow-up dialogs or requests
        // start before the test reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The purchase orders the stand-in holds with a line for the article. */
    private static JsonArray ordersWith(String article) {
        // An order is added once for every matching line, so an order with two lines for the
        // article appears twice; callers use only the size and the last element.
        JsonArray found = new JsonArray();
        for (JsonElement order : backend.seed.getAsJsonArray("inkooporders")) {
            for (JsonElement line : order.getAsJsonObject().getAsJsonArray("Regels")) {
                if (line.getAsJsonObject().get("Artikelnummer").getAsString().equals(article)) {
                    found.add(order);
                }
            }
        }
        return found;
    }

    @Test
    public void scannedArticlesAreOrderedPerCreditor() throws Exception {
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        IndexActivity index = AppDriver.index(backend, "2468");
        OrderGoodActivity screen = open(index);
        scan(screen, "8712345000011", 1);
        // The details tab shows the purchase data the stand-in computed.
        assertEquals(1, screen.currentTab);
        assertEquals("10010", text(screen, R.id.detail_article_number));
        assertEquals("Bevestigingshandel Noord", text(screen, R.id.detail_creditor_name));
        assertEquals("SCH-440", text(screen, R.id.detail_order_code));
        assertEquals("40", text(screen, R.id.detail_available_stock));
        // Records the backend's figure instead of fixing a number, so the check at the end only
        // adds this test's 24.
        int inOrderBefore = Integer.parseInt(text(screen, R.id.detail_amount_in_order));
        // A second scan of a listed article adds to its line.
        scan(screen, "8712345000011", 1);
        // The second scan raises the same line to 2 instead of adding a line; typing 24 then
        // replaces the amount.
        assertEquals("2", text(screen, R.id.detail_amount_ordered));
        AppDriver.type(screen, R.id.detail_amount_ordered, "24");

        // A different article adds a second line, with its own creditor shown in the details.
        scan(screen, "8712345000035", 2);
        assertEquals("Gereedschap & Verf BV", text(screen, R.id.detail_creditor_name));
        AppDriver.type(screen, R.id.detail_amount_ordered, "8");
        AppDriver.type(screen, R.id.order_good_reference, "Week 12");
        // The order date comes from the date picker, which offers today (UTC).
        LocalDate today = LocalDate.now(java.time.ZoneOffset.UTC);
        AppDriver.tap(screen, R.id.order_good_date);
        com.google.android.material.datepicker.MaterialDatePicker<?> picker = (com.google.android.material.datepicker.MaterialDatePicker<?>)
                screen.getSupportFragmentManager().findFragmentByTag("order_good_date_picker");
        assertNotNull(picker);
        // Confirms the preselected date; the idle then runs the picker's selection listener, which
        // fills the field.
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The field shows dd-MM-yyyy, while the stored order carries the ISO form checked below.
        assertEquals(today.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(screen, R.id.order_good_date));

        press(placeOrder(screen), DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.waitFor(() -> "Order gelukt".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful order the screen starts the index.
        assertEquals(IndexActivity.class.getName(), AppDriver.nextStarted(screen).getComponent().getClassName());

        // Takes the last order holding each article; these belong to the two creditors of the
        // scanned lines.
        JsonObject first = ordersWith("10010").get(ordersWith("10010").size() - 1).getAsJsonObject();
        JsonObject second = ordersWith("20010").get(ordersWith("20010").size() - 1).getAsJsonObject();
        assertEquals("2001", first.get("Crediteur").getAsString());
        assertEquals("2002", second.get("Crediteur").getAsString());
        // Lines for two creditors become two purchase orders with different numbers.
        assertFalse(first.get("Nummer").getAsString().equals(second.get("Nummer").getAsString()));
        assertEquals("Hoofdmagazijn", first.get("Magazijn").getAsString());
        assertEquals("Week 12", first.get("Referentie").getAsString());
        assertEquals(today.toString(), first.get("Datum").getAsString());
        // Compares the whole line as JSON: line number 1, 24 ordered, none received, with price
        // and discount from the article data.
        assertEquals(JsonParser.parseString("[{\"Regelnummer\":1,\"Artikelnummer\":\"10010\",\"Besteld\":24,\"Ontvangen\":0,"
                + "\"Prijs\":7.2,\"Korting\":5.0}]"), first.get("Regels"));
        assertEquals(8, second.getAsJsonArray("Regels").get(0).getAsJsonObject().get("Besteld").getAsInt());

        // The next lookup counts the ordered amount as in order.
        OrderGoodActivity again = open(index);
        scan(again, "8712345000011", 1);
        // Worked example: if the earlier lookup showed n in order, the new lookup shows n + 24.
        assertEquals(String.valueOf(inOrderBefore + 24), text(again, R.id.detail_amount_in_order));
    }

    @Test
    public void amountOffTheBestOrderAmountWarnsFirst() throws Exception {
        OrderGoodActivity screen = open();
        scan(screen, "8712345000028", 1);
        // Baselines for this test: the number of orders holding 10020 and the number of order
        // posts already logged.
        int orders = ordersWith("10020").size();
        long posts = backend.requests.stream().filter(r -> r.startsWith("POST BestelGoederen")).count();

        // Confirming the question raises the multiple warning, because the scanned amount of 1 is
        // not a multiple of the best order amount 50.
        press(placeOrder(screen), DialogInterface.BUTTON_POSITIVE);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Het bestelde aantal van artikel 10020 is geen veelvoud van de bestelhoeveelheid 50. Toch bestellen?",
                message(warning));
        press(warning, DialogInterface.BUTTON_NEGATIVE);
        // The condition never holds, so this only lets pending work run before the post count is
        // compared; an unchanged count proves the negative answer sent nothing.
        AppDriver.waitFor(() -> false, 300);
        assertEquals(posts, backend.requests.stream().filter(r -> r.startsWith("POST BestelGoederen")).count());

        // On the second try the warning is accepted, and exactly one more order holding 10020
        // appears.
        press(placeOrder(screen), DialogInterface.BUTTON_POSITIVE);
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.waitFor(() -> ordersWith("10020").size() == orders + 1));
    }

    @Test
    public void articleWithoutBestOrderAmountIsOrderedAsTyped() throws Exception {
        // Sets the first seeded article's best order amount to 0 in a separate backend, which is
        // stopped in the finally block.
        BackendStub noBest = AppDriver.backendWith(seed -> seed.getAsJsonArray("artikelen").get(0).getAsJsonObject().addProperty("BesteBestelhoeveelheid", 0));
        try {
            AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
            OrderGoodActivity screen = open(AppDriver.index(noBest, "2468"));
            scan(screen, "8712345000011", 1);
            AppDriver.type(screen, R.id.detail_amount_ordered, "7");
            press(placeOrder(screen), DialogInterface.BUTTON_POSITIVE);
            // A single positive press reaches the success toast, so no multiple warning came in
            // between for the typed 7.
            assertTrue(AppDriver.waitFor(() -> "Order gelukt".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            noBest.stop();
        }
    }

    @Test
    public void amountThatIsNoNumberAndAnUnansweredQuestionPlaceNoOrder() throws Exception {
        OrderGoodActivity screen = open();
        scan(screen, "8712345000028", 1);
        // 99999999999 does not fit in an int; placing then shows no dialog at all.
        AppDriver.type(screen, R.id.detail_amount_ordered, "99999999999");
        assertEquals(null, placeOrder(screen));
        AppDriver.type(screen, R.id.detail_amount_ordered, "50");
        // Back leaves the question open, so the menu is not left busy.
        AlertDialog question = placeOrder(screen);
        // Back does not dismiss the question; it stays showing, and answering it afterwards
        // releases the menu.
        question.onBackPressed();
        assertTrue(question.isShowing());
        press(question, DialogInterface.BUTTON_NEGATIVE);
        // After the negative answer the menu works again and shows the question anew.
        assertEquals("Wilt u de bestelling plaatsen?", message(placeOrder(screen)));
    }

    @Test
    public void unknownBarcodeIsReportedAndAddsNoLine() throws Exception {
        OrderGoodActivity screen = open();
        AppDriver.scan("8700000000000");
        // The lookup answers asynchronously, so the test waits for any alert dialog and then
        // compares it with the be_invalid string.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals(screen.getString(R.string.be_invalid),
                message((AlertDialog) ShadowDialog.getLatestDialog()));
        assertTrue(screen.orderDetails.isEmpty());
    }

    @Test
    public void emptyListPlacesNoOrder() throws Exception {
        OrderGoodActivity screen = open();
        int requests = backend.requests.size();
        // With no lines, the menu shows no dialog, and after pending work has run the request
        // count is unchanged.
        assertEquals(null, placeOrder(screen));
        AppDriver.waitFor(() -> false, 300);
        assertEquals(requests, backend.requests.size());
        // Once the list has a line, the order can be placed.
        scan(screen, "8712345000028", 1);
        // Once a line exists, the same menu item shows the confirmation question.
        assertEquals("Wilt u de bestelling plaatsen?", message(placeOrder(screen)));
    }

    @Test
    public void switchedOffOrderingHidesItsEntry() throws Exception {
        // Switches ordering off through the "functies" flag in a separate backend; the index then
        // drops only that entry and keeps the receiving one.
        BackendStub switchedOff = AppDriver.backendWith(seed -> seed.getAsJsonObject("functies").addProperty("GoederenBestellenIngeschakeld", false));
        try {
            AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
            IndexActivity index = AppDriver.index(switchedOff, "2468");
            assertFalse(AppDriver.entries(index.indexAdapter).contains("Goederen bestellen"));
            assertTrue(AppDriver.entries(index.indexAdapter).contains("Goederen ontvangen"));
        } finally {
            switchedOff.stop();
        }
    }
}
