/*
 * End-to-end tests of receiving goods, run under Robolectric against the backend from BackendTest.
 * Each test logs in, opens the receive screen from the index, reaches an order's lines by creditor
 * or by scanning an order barcode, scans articles, and processes the receipt. Results are read
 * back from the backend's seed JSON (warehouse stock, received amounts on order lines, receipts)
 * and from its request log. Stock is therefore read before each flow and compared afterwards.
 * Screen settings are changed by rewriting the JSON the index puts in the intent extra, before the
 * receive activity is built from that intent.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import nl.prinevel.barcodescanner.ui.goods.receive.activities.CreditorPurchaseOrdersActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.ReceiveGoodActivity;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;

@RunWith(RobolectricTestRunner.class)
public class ReceiveGoodsTest extends BackendTest {
    /** Logs in and opens "Goederen ontvangen" from the index with the stand-in's settings, but for the given ones ("GebruikBonnummer=false"). */
    private static ReceiveGoodActivity openReceiveGoodsWith(String... settings) throws Exception {
        // Uses the shared backend, whose seed the assertions read.
        return openReceiveGoodsOn(backend, settings);
    }

    private static ReceiveGoodActivity openReceiveGoodsOn(backend.BackendStub stub, String... settings) throws Exception {
        // The warehouse remembered here is the one stock() reads and the one named in the logged
        // request paths.
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        IndexActivity index = AppDriver.index(stub, "2468");
        AppDriver.tapEntry(index, "Goederen ontvangen");
        // The index only asks for the activity to be started. The test takes that intent, edits
        // its settings and builds the activity itself.
        android.content.Intent started = AppDriver.nextStarted(index);
        String sent = started.getStringExtra("OpenScreenAPISettings");
        for (String setting : settings) {
            // Each setting is written KEY=VALUE; only the first two pieces of the split are used.
            String[] keyValue = setting.split("=");
            // The regex matches the key followed by ,"Value": and word characters, so it rewrites
            // only unquoted values such as true or false. For example, GebruikBonnummer=false
            // turns the Value after "GebruikBonnummer" into false. A key that is not in the JSON
            // leaves the string unchanged.
            sent = sent.replaceAll("\"" + keyValue[0] + "\",\"Value\":\\w+", "\"" + keyValue[0] + "\",\"Value\":" + keyValue[1]);
        }
        started.putExtra("OpenScreenAPISettings", sent);
        // setup() takes the activity through create, start and resume, so its list starts loading.
        ReceiveGoodActivity receive = org.robolectric.Robolectric.buildActivity(ReceiveGoodActivity.class, started).setup().get();
        // Callers tap rows straight away, so the creditor list must be filled before returning.
        assertTrue(AppDriver.waitFor(() -> receive.adapter.getItemCount() > 0));
        return receive;
    }

    /** Filters the creditor list on the creditor, taps it, chooses its orders and returns the orders screen. */
    private static CreditorPurchaseOrdersActivity ordersOf(ReceiveGoodActivity receive, String creditor) throws Exception {
        shadowOf(receive).clickMenuItem(R.id.filter_action);
        // The same number in both the from and to fields narrows the range to that one creditor.
        AppDriver.type(receive, R.id.from_number_input, creditor);
        AppDriver.type(receive, R.id.to_number_input, creditor);
        // Advances the main looper's clock by two seconds, so filtering work posted with a delay
        // by the typing gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppDriver.waitFor(() -> receive.adapter.getItemCount() == 1));
        tapRow(receive, receive.findViewById(R.id.scanable_item_list), 0);
        // The negative button of the dialog that the tap opens is the choice that leads on to the
        // orders screen follow() returns.
        press(DialogInterface.BUTTON_NEGATIVE);
        return (CreditorPurchaseOrdersActivity) AppDriver.follow(receive);
    }

    /** Lays the screen out and taps the list's row. */
    private static void tapRow(Activity activity, RecyclerView list, int position) {
        // A RecyclerView creates view holders only after measure and layout. Without these steps
        // findViewHolderForAdapterPosition returns null and the click below fails.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted, such as starting the next screen or opening a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message() {
        return AppDriver.message(ShadowDialog.getLatestDialog());
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first EditText under the view. It returns null when there is
     * none, and the loop stops at once for views that are not a ViewGroup.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int stock(String article) {
        // Reads the warehouse amount straight from the seed, so a changed value after processing
        // shows that the backend booked the receipt. An unknown article fails with its number as
        // the message.
        for (com.google.gson.JsonElement entry : backend.seed.getAsJsonArray("artikelen")) {
            if (entry.getAsJsonObject().get("Nummer").getAsString().equals(article)) {
                return entry.getAsJsonObject().getAsJsonObject("Voorraad").getAsJsonObject("Hoofdmagazijn").get("Aantal").getAsInt();
            }
        }
        throw new AssertionError(article);
    }

    /** The seed order's (by place in the seed) line as the stand-in keeps it. */
    private static JsonObject line(int order, int line) {
        // Both arguments are zero-based positions, the order's position in inkooporders and the
        // line's position in its Regels.
        return backend.seed.getAsJsonArray("inkooporders").get(order).getAsJsonObject().getAsJsonArray("Regels").get(line).getAsJsonObject();
    }

    /** Menu "verwerken": confirms, completes, takes today's date and types the receipt number when asked. */
    private static void process(PurchaseOrderDetailsActivity details, String receiptNumber) {
        // The presses follow the chain of dialogs the process menu opens. Each press idles the
        // looper, so the next dialog in the chain is the latest one.
        shadowOf(details).clickMenuItem(R.id.purchase_order_process);
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        // The neutral button leads to the date picker used on the next line, whose positive button
        // keeps the preset date.
        press(DialogInterface.BUTTON_NEUTRAL);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // Null is passed when the settings turn the receipt number off; no dialog asks for it
        // then.
        if (receiptNumber != null) {
            editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(receiptNumber);
            press(DialogInterface.BUTTON_POSITIVE);
        }
        // Processing finishes asynchronously, so this waits for the details screen to close.
        assertTrue(AppDriver.waitFor(details::isFinishing));
    }

    private static int lineCount(PurchaseOrderDetailsActivity details) {
        // The number of order lines loaded into the details view model.
        return ((java.util.List<?>) details.purchaseOrderViewModel.items.getValue()).size();
    }

    @Test
    public void creditorSearchChosenOrdersTwoScansAndSaveBookTheReceipt() throws Exception {
        // Stock before the flow, compared after processing.
        int screws = stock("10010");
        int plugs = stock("10020");
        ReceiveGoodActivity receive = openReceiveGoodsWith();
        // Two open orders: they are chosen on the next screen.
        CreditorPurchaseOrdersActivity orders = ordersOf(receive, "2001");
        // Creditor 2001 has two open orders; both rows are tapped below to select them.
        assertTrue(AppDriver.waitFor(() -> orders.recyclerView.getAdapter() != null && orders.recyclerView.getAdapter().getItemCount() == 2));
        tapRow(orders, orders.recyclerView, 0);
        tapRow(orders, orders.recyclerView, 1);
        // Checks how the first row's date column is formatted.
        assertEquals("03/03/25", ((TextView) orders.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_date)).getText().toString());
        // The floating button opens the details of the selected orders.
        orders.fab.performClick();
        PurchaseOrderDetailsActivity details = (PurchaseOrderDetailsActivity) AppDriver.follow(orders);
        // The two chosen orders together have three lines.
        assertTrue(AppDriver.waitFor(() -> lineCount(details) == 3));
        assertTrue(backend.requests.contains("POST Inkooporderregels/2001/AlleGespecificeerd Prinevel BV/Hoofdmagazijn"));

        AppDriver.scan("8712345000011");
        AppDriver.scan("8712345000028");
        // The first number counts the two scans.
        assertEquals("2/82", ((TextView) details.binding.counterView).getText().toString());
        process(details, "4711");

        // Each scanned article adds one to its warehouse stock.
        assertEquals(screws + 1, stock("10010"));
        assertEquals(plugs + 1, stock("10020"));
        // Received amounts land on the first order's lines; the second order's line stays at 0
        // because none of its articles was scanned.
        assertEquals(1, line(0, 0).get("Ontvangen").getAsInt());
        assertEquals(11, line(0, 1).get("Ontvangen").getAsInt());
        assertEquals(0, line(1, 0).get("Ontvangen").getAsInt());
        // The receipt number typed in process() is stored on the first order's receipts.
        assertTrue(backend.seed.getAsJsonArray("inkooporders").get(0).getAsJsonObject().get("Ontvangsten").toString().contains("\"Bonnummer\":\"4711\""));
    }

    @Test
    public void orderWithoutAFullDateIsLeftOutOfTheCreditorsOrders() throws Exception {
        // A separate backend built from the seed with the second order's date emptied. It is
        // stopped in finally so it does not stay running after the test.
        backend.BackendStub odd = AppDriver.backendWith(seed -> seed.getAsJsonArray("inkooporders").get(1).getAsJsonObject().addProperty("Datum", ""));
        try {
            CreditorPurchaseOrdersActivity orders = ordersOf(openReceiveGoodsOn(odd), "2001");
            // Only the order with a full date is listed.
            assertTrue(AppDriver.waitFor(() -> orders.recyclerView.getAdapter() != null && orders.recyclerView.getAdapter().getItemCount() == 1));
        } finally {
            odd.stop();
        }
    }

    @Test
    public void scannedOrderOpensItsLinesWhereUnknownBarcodesAndMoreThanOrderedAreRefused() throws Exception {
        ReceiveGoodActivity receive = openReceiveGoodsWith();
        // A fully received order is no longer open.
        AppDriver.scan("5004");
        // The refusal arrives asynchronously, so this waits for the dialog to appear.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals("Er is geen inkooporder met deze barcode gevonden.", message());
        press(DialogInterface.BUTTON_POSITIVE);

        // An open order's barcode starts its details screen, built here from the started intent.
        AppDriver.scan("5003");
        PurchaseOrderDetailsActivity details = org.robolectric.Robolectric.buildActivity(PurchaseOrderDetailsActivity.class,
                AppDriver.nextStarted(receive)).setup().get();
        assertTrue(AppDriver.waitFor(() -> lineCount(details) == 2));
        // The request path carries the order number and the scanned barcode.
        assertTrue(backend.requests.contains("POST Inkooporderregels/2002/5003 Prinevel BV/Hoofdmagazijn"));

        // A barcode that is on none of the order's lines is refused with a dialog.
        AppDriver.scan("8712345000999");
        assertEquals("Deze barcode komt op geen van de inkooporderregels voor.", message());
        press(DialogInterface.BUTTON_POSITIVE);

        // Three drills are open; the fourth is more than ordered and is brought back to three.
        for (int i = 0; i < 4; i++) {
            AppDriver.scan("8712345000035");
        }
        assertEquals("Binnen de bestelling passen 3 stuks; 1 stuks zijn meer dan besteld.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // After the warning, the amount is set to the three that are still open.
        assertEquals("3", details.purchaseOrderDetailFragment.amountReceivedInput.getText().toString());
        // A lone minus is no amount yet: the line is not taken as received.
        details.purchaseOrderDetailFragment.amountReceivedInput.setText("-");
        // A selection value of FALSE means the line is not marked as received.
        assertEquals(Boolean.FALSE, details.purchaseOrderDetailFragment.viewModel.selected.getValue());
    }

    @Test
    public void creditorWithoutOpenOrdersIsNotListedAndHasNoOrdersToChoose() throws Exception {
        ReceiveGoodActivity receive = openReceiveGoodsWith();
        // Only two creditors are listed; 2003 is missing.
        assertEquals(2, receive.adapter.getItemCount());
        shadowOf(receive).clickMenuItem(R.id.filter_action);
        // Only the from field is filled, yet no creditor row matches.
        AppDriver.type(receive, R.id.from_number_input, "2003");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppDriver.waitFor(() -> receive.adapter.getItemCount() == 0));

        // The orders screen cannot be reached from the empty list, so it is built directly with
        // the extras it reads.
        android.content.Intent intent = new android.content.Intent(receive, CreditorPurchaseOrdersActivity.class);
        intent.putExtra("creditorNumber", "2003");
        intent.putExtra("creditorName", "Verpakkingen Zuid");
        CreditorPurchaseOrdersActivity orders = org.robolectric.Robolectric.buildActivity(CreditorPurchaseOrdersActivity.class, intent).setup().get();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals("Er zijn geen openstaande inkooporders voor deze crediteur.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the message closes the orders screen.
        assertTrue(orders.isFinishing());
    }

    @Test
    public void boxAmountsAreCountedAndNoReceiptNumberAskedWhereTheSettingsSaySo() throws Exception {
        // No receipt number, and amounts counted per box.
        ReceiveGoodActivity receive = openReceiveGoodsWith("GebruikBonnummer=false", "GebruikAantalPerDoos=true");
        int paint = stock("30010");

        // One open order: its lines open at once.
        tapRow(receive, receive.findViewById(R.id.scanable_item_list), 1);
        PurchaseOrderDetailsActivity details = (PurchaseOrderDetailsActivity) AppDriver.follow(receive);
        assertTrue(AppDriver.waitFor(() -> lineCount(details) == 2));
        // With box amounts on, one scan of this article fills in 4.
        AppDriver.scan("8712345000042");
        assertTrue(AppDriver.waitFor(() -> "4".equals(details.purchaseOrderDetailFragment.amountReceivedInput.getText().toString())));

        // Null, because this setting asks for no receipt number.
        process(details, null);
        // The four counted from one scan are booked into stock.
        assertEquals(paint + 4, stock("30010"));
    }

    @Test
    public void boxBarcodesCountTheBoxWhereTheSettingsSaySo() throws Exception {
        // Box barcodes are switched on; all other settings keep their sent values.
        ReceiveGoodActivity receive = openReceiveGoodsWith("GebruikOmdoosBarcode=true");
        AppDriver.scan("5003");
        PurchaseOrderDetailsActivity details = org.robolectric.Robolectric.buildActivity(PurchaseOrderDetailsActivity.class,
                AppDriver.nextStarted(receive)).setup().get();
        assertTrue(AppDriver.waitFor(() -> lineCount(details) == 2));
        // The box of four tins of paint counts four on the paint line.
        AppDriver.scan("18712345000049");
        // The box barcode is resolved to the paint line, which then shows on the details form.
        assertTrue(AppDriver.waitFor(() -> "30010".equals(details.purchaseOrderDetailFragment.articleNumberInput.getText().toString())));
        assertEquals("4", details.purchaseOrderDetailFragment.amountReceivedInput.getText().toString());
    }
}
