/*
 * Tests order picking across three screens: the order list, the order screen opened by tapping a
 * row, and the dispatch-data screen started when finishing. Robolectric records started intents
 * without running them, so each step captures the intent, builds the next activity from it, and
 * passes results back with receiveResult before idling the main looper. After each scan the test
 * waits for the line's picked amount. Message dialogs are read through DialogHelper.currentDialog,
 * and stock and stored orders are checked on the backend afterwards.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.DispatcherActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.PickOrderActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.ProcessOrderActivity;

/**
 * Runs under Robolectric; the static backend, with its requests, prints and find lookup, comes
 * from BackendTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PickOrderTest extends BackendTest {
    /** Logs in, opens "Orders verzamelen" from the index and waits for its order list. */
    private static PickOrderActivity openPickOrders() throws Exception {
        PickOrderActivity pick = AppDriver.open(backend, "Orders verzamelen", PickOrderActivity.class);
        // ordersLoaded turns true once the list has its orders; before that, pick.orders cannot be
        // searched.
        assertTrue(AppDriver.waitFor(() -> pick.ordersLoaded));
        return pick;
    }

    /** Taps the order's row in the list and returns the order screen it opens, once its lines are in. */
    private static ProcessOrderActivity openOrder(PickOrderActivity pick, String number) throws Exception {
        // Returns only the activity; openOrderScreen also hands back the controller, for tests
        // that drive the lifecycle.
        return openOrderScreen(pick, number).get();
    }

    private static ActivityController<ProcessOrderActivity> openOrderScreen(PickOrderActivity pick, String number) throws Exception {
        // Finds the list position of the order number; if the number occurs twice, the last match
        // is kept.
        int position = -1;
        for (int i = 0; i < pick.orders.size(); i++) {
            if (pick.orders.get(i).getNumber().equals(number)) {
                position = i;
            }
        }
        View root = pick.getWindow().getDecorView();
        // Measures and lays out the window by hand, because the RecyclerView creates no view
        // holders without a layout pass, and findViewHolderForAdapterPosition would find none.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        androidx.recyclerview.widget.RecyclerView list = pick.findViewById(R.id.pick_order_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = AppDriver.nextStarted(pick);
        assertEquals(ProcessOrderActivity.class.getName(), started.getComponent().getClassName());
        // setup runs the created, started and resumed steps, after which the screen loads its
        // lines asynchronously.
        ActivityController<ProcessOrderActivity> screen = Robolectric.buildActivity(ProcessOrderActivity.class, started).setup();
        // orderArticles stays null until the order's lines have loaded.
        assertTrue(AppDriver.waitFor(() -> screen.get().orderArticles != null));
        return screen;
    }

    /** Scans and waits for the stand-in's answers, until the line shows the picked amount. */
    private static void scan(String barcode, OrderArticle line, int picked) {
        AppDriver.scan(barcode);
        // On a return line the expected counts are negative, since each scan counts down.
        AppDriver.waitFor(() -> line.getAmountPicked() == picked);
    }

    private static OrderArticle line(ProcessOrderActivity process, String article) {
        for (OrderArticle line : process.orderArticles) {
            if (line.getArticleNumber().equals(article)) {
                return line;
            }
        }
        // Thrown as an AssertionError, so a missing line fails the test like an assert.
        throw new AssertionError(article + " is not on the order");
    }

    /** The button of the screen's latest message dialog (not the loading overlay), pressed. */
    private static void press(int button) {
        ((AlertDialog) dialogs.DialogHelper.currentDialog).getButton(button).performClick();
        // Uses DialogHelper.currentDialog rather than the latest shown dialog, so a loading
        // overlay shown later is not pressed by mistake.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the screen's latest message dialog, "" when it has shown none. */
    private static String message() {
        // Returns "" before any dialog, so polling comparisons simply keep waiting.
        return dialogs.DialogHelper.currentDialog == null ? ""
                : AppDriver.message(dialogs.DialogHelper.currentDialog);
    }

    /**
     * Finishes the order as a user does: the dispatch data screen first (confirmed as it opens), then
     * the finishing question, and "save anyway" when not every line is complete.
     */
    private static void finish(ProcessOrderActivity process) throws Exception {
        // The finish item starts the dispatch screen instead of finishing at once.
        shadowOf(process).clickMenuItem(R.id.action_pick_alle);
        Intent expedition = AppDriver.nextStarted(process);
        DispatcherActivity dispatcher = Robolectric.buildActivity(DispatcherActivity.class, expedition).setup().get();
        // The spinner adapter is set once the dispatch data has arrived; the test confirms only
        // after that.
        assertTrue(AppDriver.waitFor(() -> dispatcher.dispatcherSpinner.getAdapter() != null));
        AppDriver.tap(dispatcher, R.id.dispatcher_button_confirm);
        // Passes the dispatch screen's result code and intent to the order screen by hand; the
        // idle then lets the order screen show its finishing question.
        shadowOf(process).receiveResult(expedition, shadowOf(dispatcher).getResultCode(), shadowOf(dispatcher).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // A second question shows only while the screen is not finishing; that is the "save
        // anyway" question for lines not fully picked.
        if (!process.isFinishing() && dialogs.DialogHelper.currentDialog.isShowing()) {
            press(DialogInterface.BUTTON_POSITIVE);
        }
        // isFinishing turning true marks a saved order.
        assertTrue(AppDriver.waitFor(process::isFinishing));
    }

    private static int stock(String article) throws Exception {
        // All picking in these tests happens in Hoofdmagazijn.
        return AppDriver.articleStock(backend, "Hoofdmagazijn", article).getInt("Voorraad");
    }

    @Test
    public void pickingAnOrderBooksItsPickedLinesOutOfStock() throws Exception {
        PickOrderActivity pick = openPickOrders();
        // The warehouse's orders with open lines are listed (5005 is Filiaal Utrecht's); the filter narrows them.
        assertTrue(pick.orders.stream().anyMatch(order -> order.getNumber().equals("5001")));
        assertTrue(pick.orders.stream().noneMatch(order -> order.getNumber().equals("5005")));
        // Narrows the range to 5001–5001. The search replaces the list object, so comparing
        // identity with the old list detects the reload.
        AppDriver.type(pick, R.id.pick_order_number_from, "5001");
        AppDriver.type(pick, R.id.pick_order_number_to, "5001");
        java.util.List<Order> unfiltered = pick.orders;
        AppDriver.tap(pick, R.id.pick_search_button);
        assertTrue(AppDriver.waitFor(() -> pick.orders != unfiltered));
        assertEquals(1, pick.orders.size());
        // Baselines for the stock checks after finishing.
        int screws = stock("10010");
        int drills = stock("20010");

        ProcessOrderActivity process = openOrder(pick, "5001");
        assertEquals(2, process.orderArticles.size());
        OrderArticle line = line(process, "10010");
        // Each scan adds one piece; waiting for 1, 2 and 3 in turn keeps the scans from
        // overlapping.
        scan("8712345000011", line, 1);
        scan("8712345000011", line, 2);
        scan("8712345000011", line, 3);
        assertEquals(3, line.getAmountPicked());
        assertEquals(0, line(process, "20010").getAmountPicked());

        // This menu item asks to print the packing slip; confirming makes the backend record the
        // print in prints.
        shadowOf(process).clickMenuItem(R.id.action_volgende);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.waitFor(() -> message().equals("De pakbon is afgedrukt.")));
        JsonObject slip = backend.prints.get(backend.prints.size() - 1);
        assertEquals("Pakbon", slip.get("Soort").getAsString());
        assertEquals("5001", slip.get("Order").getAsString());
        // The slip's first line carries the 3 pieces picked.
        assertEquals(3, slip.getAsJsonArray("Regels").get(0).getAsJsonObject().get("AantalVerzameld").getAsInt());
        // Dismisses the printed notice, so the finish flow's dialogs are the next ones read.
        press(DialogInterface.BUTTON_POSITIVE);

        // Finishing asks for the dispatch data first.
        shadowOf(process).clickMenuItem(R.id.action_pick_alle);
        Intent expedition = AppDriver.nextStarted(process);
        assertEquals(DispatcherActivity.class.getName(), expedition.getComponent().getClassName());
        DispatcherActivity dispatcher = Robolectric.buildActivity(DispatcherActivity.class, expedition).setup().get();
        // Confirming before the adapter is set would skip the dispatcher choice.
        assertTrue(AppDriver.waitFor(() -> dispatcher.dispatcherSpinner.getAdapter() != null));
        assertEquals("PostNL", dispatcher.referenceInput.getText().toString());
        dispatcher.dispatcherSpinner.setSelection(1);
        // dispatcherCode follows the spinner only after its listener has run, hence the wait.
        assertTrue(AppDriver.waitFor(() -> dispatcher.dispatcherCode.equals("DHL")));
        // Colli 2, pallets 0 and weight 7.5 are read back from the reloaded list at the end.
        dispatcher.amountColliInput.setText("2");
        dispatcher.amountPalletsInput.setText("0");
        dispatcher.freightWeightInput.setText("7.5");
        AppDriver.tap(dispatcher, R.id.dispatcher_button_confirm);
        shadowOf(process).receiveResult(expedition, shadowOf(dispatcher).getResultCode(), shadowOf(dispatcher).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Finish, and save although the drill was not picked.
        press(DialogInterface.BUTTON_POSITIVE);
        // The second press answers the save-anyway question, which appears because the drill line
        // has nothing picked.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.waitFor(process::isFinishing));
        // RESULT_OK is the result code that the list receives below.
        assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());

        // Finishing books the 3 picked screws out and leaves the unpicked drill's stock untouched.
        assertEquals(screws - 3, stock("10010"));
        assertEquals(drills, stock("20010"));
        // The picked line is closed; the drill's stays open.
        for (com.google.gson.JsonElement stored : backend.find("verkooporders", "5001").getAsJsonArray("Regels")) {
            JsonObject regel = stored.getAsJsonObject();
            // Afgehandeld must be true exactly for lines other than 20010; a missing field counts
            // as false.
            assertEquals(!regel.get("Artikelnummer").getAsString().equals("20010"), regel.has("Afgehandeld") && regel.get("Afgehandeld").getAsBoolean());
        }

        // Back on the list, which loads again and shows the order with its dispatch data.
        java.util.List<Order> before = pick.orders;
        // Passes the order screen's result to the list; a new list object then proves the list
        // loaded again.
        shadowOf(pick).receiveResult(process.getIntent(), shadowOf(process).getResultCode(), shadowOf(process).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> pick.orders != before));
        Order saved = pick.orders.stream().filter(order -> order.getNumber().equals("5001")).findFirst().get();
        assertEquals("DHL", saved.getDispatcherCode());
        // The saved dispatch data comes back on the listed order: 2 colli and a weight of 7.5.
        assertEquals(2.0, saved.getAmountColli(), 0);
        assertEquals(7.5, saved.getFreightWeight(), 0);
    }

    @Test
    public void withoutDispatchersTheDispatchScreenKeepsTheOrdersOwn() throws Exception {
        // A separate backend with no dispatchers; the finally block stops it.
        backend.BackendStub none = AppDriver.backendWith(seed -> seed.add("expediteuren", new com.google.gson.JsonArray()));
        try {
            PickOrderActivity pick = AppDriver.open(none, "Orders verzamelen", PickOrderActivity.class);
            assertTrue(AppDriver.waitFor(() -> pick.ordersLoaded));
            ProcessOrderActivity process = openOrder(pick, "5001");
            shadowOf(process).clickMenuItem(R.id.action_pick_alle);
            DispatcherActivity dispatcher = Robolectric.buildActivity(DispatcherActivity.class, AppDriver.nextStarted(process)).setup().get();
            assertTrue(AppDriver.waitFor(() -> dispatcher.dispatcherSpinner.getAdapter() != null));
            // The spinner gets an adapter with no entries, and dispatcherCode keeps the order's
            // own code.
            assertEquals(0, dispatcher.dispatcherSpinner.getAdapter().getCount());
            assertEquals("POSTNL", dispatcher.dispatcherCode);
        } finally {
            none.stop();
        }
    }

    @Test
    public void pickingMoreThanToDeliverIsRefusedAndSetBack() throws Exception {
        // The 10020 line of order 5002 allows at most 2 pieces.
        ProcessOrderActivity process = openOrder(openPickOrders(), "5002");
        OrderArticle plugs = line(process, "10020");
        scan("8712345000028", plugs, 1);
        scan("8712345000028", plugs, 2);
        scan("8712345000028", plugs, 3);
        // The third scan is refused with the limit of 2 in the message.
        assertEquals("Er mogen niet meer dan 2 stuks geleverd worden.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // After the refusal the amount is set back to 2, on the line and in the quantity field
        // alike.
        assertEquals(2, plugs.getAmountPicked());
        assertEquals("2", process.processOrderDetailFragment.quantityField.getText().toString());
        // Negative amounts are not allowed on a line that is no return.
        assertTrue(process.processOrderDetailFragment.binding.toggleAantal.performClick());
        // Turning the sign is refused on a line that is no return, and the field keeps 2.
        assertEquals("Negatieve getallen niet toegestaan.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("2", process.processOrderDetailFragment.quantityField.getText().toString());
    }

    @Test
    public void aNewLineTakesTheScannedArticleAndIsSavedWithTheOrder() throws Exception {
        int drills = stock("20010");
        ProcessOrderActivity process = openOrder(openPickOrders(), "5002");
        // This menu item makes the next scan add a new line instead of matching an existing one.
        shadowOf(process).clickMenuItem(R.id.action_artikel);
        AppDriver.scan("8712345000035");
        assertTrue(AppDriver.waitFor(() -> process.orderArticles.stream().anyMatch(line -> line.getArticleNumber().equals("20010"))));
        // The new line's article is looked up in the warehouse stock, which the request log shows.
        assertTrue(backend.requests.contains("GET ArtikelVoorraad/Hoofdmagazijn/8712345000035 Prinevel BV/Hoofdmagazijn"));
        OrderArticle added = line(process, "20010");
        // The added line is marked new and starts with one piece picked.
        assertTrue(added.isNew());
        assertEquals(1, added.getAmountPicked());
        finish(process);
        // Finishing books the one piece out and stores the new line with the order.
        assertEquals(drills - 1, stock("20010"));
        assertTrue(backend.find("verkooporders", "5002").getAsJsonArray("Regels").toString().contains("\"Artikelnummer\":\"20010\""));
    }

    @Test
    public void aReturnLineCountsDownAndBooksBackIntoStock() throws Exception {
        int paint = stock("30010");
        ProcessOrderActivity process = openOrder(openPickOrders(), "5003");
        OrderArticle returned = line(process, "30010");
        // Scans on a return line count down: −1, then −2.
        scan("8712345000042", returned, -1);
        scan("8712345000042", returned, -2);
        assertEquals(-2, returned.getAmountPicked());
        // The sign may be turned only on a return line.
        assertTrue(process.processOrderDetailFragment.binding.toggleAantal.performClick());
        // Toggling the sign shows 2; toggling again restores −2 on the line.
        assertEquals("2", process.processOrderDetailFragment.quantityField.getText().toString());
        assertTrue(process.processOrderDetailFragment.binding.toggleAantal.performClick());
        assertEquals(-2, returned.getAmountPicked());
        finish(process);
        // A negative picked amount books back in, so stock rises by 2.
        assertEquals(paint + 2, stock("30010"));
    }

    @Test
    public void aCompositionIsSavedBesideALineOfNone() throws Exception {
        // In a separate backend, the first line of the first sales order gets composition SET-1
        // with 3 in the set, and the second line an explicit JSON null composition.
        backend.BackendStub sets = AppDriver.backendWith(seed -> {
            com.google.gson.JsonArray lines = seed.getAsJsonArray("verkooporders").get(0).getAsJsonObject().getAsJsonArray("Regels");
            lines.get(0).getAsJsonObject().addProperty("ArtikelnummerSamenstelling", "SET-1");
            lines.get(0).getAsJsonObject().addProperty("AantalInSamenstelling", 3);
            lines.get(1).getAsJsonObject().add("ArtikelnummerSamenstelling", com.google.gson.JsonNull.INSTANCE);
        });
        try {
            // Reads the baseline from the same separate backend, since its stock can differ from
            // the shared one.
            int screws = AppDriver.articleStock(sets, "Hoofdmagazijn", "10010").getInt("Voorraad");
            PickOrderActivity pick = AppDriver.open(sets, "Orders verzamelen", PickOrderActivity.class);
            assertTrue(AppDriver.waitFor(() -> pick.ordersLoaded));
            ProcessOrderActivity process = openOrder(pick, "5001");
            OrderArticle set = line(process, "10010");
            assertEquals("SET-1", set.getArticleNumberComposition());
            // Three scans, each waited for, pick the set line up to 3.
            for (int picked = 1; picked <= 3; picked++) {
                scan("8712345000011", set, picked);
            }
            finish(process);
            // Stock drops by the 3 pieces picked.
            assertEquals(screws - 3, AppDriver.articleStock(sets, "Hoofdmagazijn", "10010").getInt("Voorraad"));
        } finally {
            sets.stop();
        }
    }

    @Test
    public void anUnknownBarcodeIsRefused() throws Exception {
        // Keeps the controller so the screen can be paused and stopped later.
        ActivityController<ProcessOrderActivity> screen = openOrderScreen(openPickOrders(), "5002");
        ProcessOrderActivity process = screen.get();
        AppDriver.scan("8799999999991");
        // No order line matches the barcode, so nothing is counted and the screen asks for a new
        // line first.
        assertTrue(AppDriver.waitFor(() -> message().equals("Er is geen orderregel voor deze barcode. Voeg eerst een nieuwe regel toe.")));
        assertEquals(0, line(process, "10020").getAmountPicked());
        press(DialogInterface.BUTTON_POSITIVE);

        // Leaving asks first, and frees the order on the stand-in.
        process.getOnBackPressedDispatcher().onBackPressed();
        // Back asks first; the positive answer finishes the screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(process.isFinishing());
        // Counts lock-release requests before stopping, so only a release sent by pause and stop
        // raises the count.
        long released = backend.requests.stream().filter(request -> request.startsWith("GET ScannerLockVrijgeven/ ")).count();
        // Pausing and stopping the finished screen triggers another release, which arrives
        // asynchronously; hence the wait.
        screen.pause().stop();
        assertTrue(AppDriver.waitFor(() -> backend.requests.stream().filter(request -> request.startsWith("GET ScannerLockVrijgeven/ ")).count() > released));
    }

    @Test
    public void aBoxBarcodePicksTheBoxContents() throws Exception {
        ProcessOrderActivity process = openOrder(openPickOrders(), "5004");
        OrderArticle screws = line(process, "10010");
        // A box barcode is resolved by the OmdoosBarcode request and adds its 6 pieces in one
        // scan.
        scan("18712345000018", screws, 6);
        assertEquals(6, screws.getAmountPicked());
        assertTrue(backend.requests.contains("GET OmdoosBarcode/18712345000018 Prinevel BV/Hoofdmagazijn"));
    }

    @Test
    public void anSsccOrderPrintsALabelPerDispatchUnit() throws Exception {
        ProcessOrderActivity process = openOrder(openPickOrders(), "5006");
        // On opening an order that uses these labels the screen shows a notice, which must be
        // dismissed before scanning.
        assertEquals("Deze order wordt verzonden met SSCC-labels. Druk per verzendeenheid een label af.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        OrderArticle plugs = line(process, "10020");
        scan("8712345000028", plugs, 1);

        // This menu item prints a dispatch-unit label once confirmed.
        shadowOf(process).clickMenuItem(R.id.action_pick);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.waitFor(() -> message().equals("Het label van de verzendeenheid is afgedrukt.")));
        JsonObject label = backend.prints.get(backend.prints.size() - 1);
        assertEquals("Verzendeenheid", label.get("Soort").getAsString());
        assertEquals("5006", label.get("Order").getAsString());
        // The first unit gets number 1.
        assertEquals("1", label.get("EenheidNummer").getAsString());
        // The picked amount went into a unit under the code the label got.
        assertEquals(1, process.dispatchUnits.size());
        assertEquals(label.get("EenheidCode").getAsString(), process.dispatchUnits.get(0).getUnitCode());
        assertEquals(1, process.dispatchUnits.get(0).getAmount());
    }
}
