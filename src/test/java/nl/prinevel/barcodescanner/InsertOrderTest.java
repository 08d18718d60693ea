/*
 * Robolectric tests that drive the order entry screen end to end against the backend from
 * BackendTest. Each test logs in through AppDriver, opens the screen from the index, picks a
 * debtor through the search screen, scans articles, and checks prices, totals and the saved order.
 * The helpers share the controller field, which open sets and which openSearch and tapFirstDebtor
 * pause and resume, so open must run first. Search results are handed back by hand: the started
 * intent is read from the order screen's shadow, the search activity is built from it, and its
 * result is delivered with receiveResult. Saved orders are read back from the backend's seed, and
 * the request strings in its log show which calls the screen made.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.orders.insert.InsertOrderActivity;
import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;

@RunWith(RobolectricTestRunner.class)
public class InsertOrderTest extends BackendTest {
    /**
     * Set by open and used by openSearch and tapFirstDebtor to pause and resume the order screen
     * around the debtor search. It is null until open runs.
     */
    private ActivityController<InsertOrderActivity> controller;

    /**
     * Remembers the administration and warehouse before logging in, so the screen opens for that
     * pair; later request keys end in the same administration/warehouse text. The order screen is
     * built from the intent the index started, so it gets that intent's extras.
     */
    private InsertOrderActivity open() throws Exception {
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        IndexActivity index = AppDriver.index(backend, "2468");
        AppDriver.tapEntry(index, "Orders invoeren");
        controller = Robolectric.buildActivity(InsertOrderActivity.class, AppDriver.nextStarted(index)).setup();
        return controller.get();
    }

    /** Types the debtor number and taps the search button; the search screen opens in front and waits out the typing pause. */
    private ActivityController<SearchDebtorActivity> openSearch(InsertOrderActivity screen, String number) {
        AppDriver.type(screen, R.id.OrderInputDebtorNumber, number);
        AppDriver.tap(screen, R.id.selectDebtorButton);
        // The order screen leaves the foreground as it would when the search starts;
        // tapFirstDebtor resumes it.
        controller.pause();
        // peek leaves the started intent queued, so tapFirstDebtor can still take it with
        // getNextStartedActivityForResult when handing the result back.
        ActivityController<SearchDebtorActivity> search = Robolectric.buildActivity(SearchDebtorActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup();
        waitOutTyping();
        return search;
    }

    /** The search starts when typing has rested for a while. */
    private static void waitOutTyping() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
    }

    /** Taps the first debtor of the search list and hands its answer back to the order screen. */
    private void tapFirstDebtor(InsertOrderActivity screen, ActivityController<SearchDebtorActivity> search) {
        SearchDebtorActivity searchScreen = search.get();
        // Waits for the first results before laying out, since an empty list has no row to click.
        assertTrue(AppDriver.waitFor(() -> searchScreen.adapterlistvalues.getItemCount() > 0));
        View root = searchScreen.getWindow().getDecorView();
        // The window has no real size under Robolectric. An exact 480 by 800 layout makes the
        // RecyclerView bind its rows; without it, findViewHolderForAdapterPosition(0) has no
        // holder to return.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        searchScreen.listvalues.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a debtor sets a result and finishes the search screen, and the result is read
        // only after that.
        assertTrue(AppDriver.waitFor(searchScreen::isFinishing));
        search.pause();
        // Delivers the search screen's result code and intent to the order screen as the answer to
        // the request that openSearch peeked at.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, shadowOf(searchScreen).getResultCode(),
                shadowOf(searchScreen).getResultIntent());
        // Drains the search start from the plain started queue too. A later
        // getNextStartedActivity, such as the index check after saving, then sees only what the
        // order screen starts afterwards.
        shadowOf(screen).getNextStartedActivity();
        controller.resume();
        // Runs the work posted while the result was handled, such as filling in the debtor name,
        // before the caller reads fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void chooseDebtor(InsertOrderActivity screen, String number) {
        tapFirstDebtor(screen, openSearch(screen, number));
    }

    /**
     * Writes straight into the article tab's fragment view; requireView throws if that fragment
     * has no view yet.
     */
    private static void typeArticle(InsertOrderActivity screen, int id, String text) {
        ((EditText) screen.articleTab.requireView().findViewById(id)).setText(text);
    }

    /**
     * Waits on the line count rather than a field, because a scan is handled asynchronously. A
     * repeat scan of the same article raises its amount and keeps the count, which the
     * negated-lines test relies on.
     */
    private static void scan(InsertOrderActivity screen, String barcode, int lines) {
        AppDriver.scan(barcode);
        assertTrue(AppDriver.waitFor(() -> screen.articles.size() == lines));
    }

    /** Taps the tab (0 general, 1 article list, 2 article, 3 totals). */
    private static void showTab(InsertOrderActivity screen, int tab) {
        screen.binding.tabLayout.getTabAt(tab).select();
        // Idles the main looper so the tab switch and its fragment are in place before the caller
        // reads fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses the order type on the general tab (2 is Retourorder); the spinner passes it on at its layout. */
    private static void chooseType(InsertOrderActivity screen, int type) {
        showTab(screen, 0);
        Spinner types = screen.findViewById(R.id.OrderType);
        View root = screen.getWindow().getDecorView();
        types.setSelection(type);
        // Selection alone fires no listener here. The exact layout afterwards makes the spinner
        // report the chosen type, and idling runs whatever that triggers.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** A field of the article tab (the article list's rows use the same ids). */
    private static String article(InsertOrderActivity screen, int id) {
        return ((EditText) screen.articleTab.requireView().findViewById(id)).getText().toString();
    }

    /** The question or message shown last (the loading overlay is a dialog too). */
    private static AlertDialog latestDialog() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the newest dialog, skipping the loading overlay and any dialog already
        // dismissed, so a question that was already answered is never returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        // Null when no alert is showing. latestDialogMessage passes that on, and the waitFor loops
        // poll on it.
        return null;
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = latestDialog();
        return dialog == null ? null : AppDriver.message(dialog);
    }

    private static void answerYes() {
        // Clicks the positive button of the newest showing alert, so a dialog must be up. Idling
        // then runs the work the answer starts.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(InsertOrderActivity screen) {
        // Only clicks the menu item; the confirmation that follows is answered with answerYes.
        shadowOf(screen).clickMenuItem(R.id.menu_save);
    }

    private static long saves() {
        // Counts save requests in the backend's log, which also holds requests from earlier tests,
        // so callers compare counts taken before and after.
        return backend.requests.stream().filter(request -> request.startsWith("POST OrderOpslaan")).count();
    }

    /** The stand-in's sales order of the debtor with the reference. */
    private static JsonObject storedOrder(String debtor, String reference) {
        // Returns the first seeded sales order that matches both debtor and reference. A missing
        // order throws, which the return-order test catches while it polls.
        for (JsonElement order : backend.seed.getAsJsonArray("verkooporders")) {
            if (order.getAsJsonObject().get("Debiteur").getAsString().equals(debtor) && order.getAsJsonObject().get("Referentie").getAsString().equals(reference)) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError("no order of " + debtor + " " + reference);
    }

    /**
     * Traces agreement pricing through to the saved order. 12 pieces at 10.50 is 126.00, less 5%
     * is 119.70, and with 21% VAT 144.837 is shown as 144.84.
     */
    @Test
    public void debtorsAgreementsPriceTheLinesAndTheSavedOrder() throws Exception {
        InsertOrderActivity screen = open();
        chooseDebtor(screen, "5001");
        assertEquals("Bouwbedrijf De Vries", text(screen, R.id.OrderInputDebtorName));
        AppDriver.type(screen, R.id.OrderInputReference, "Project Utrecht");

        scan(screen, "8712345000011", 1);
        // Debtor 5001's own agreement prices 10010 at 11.00; its group agreement gives 5% on K1.
        assertEquals("10010", article(screen, R.id.order_article_number));
        assertEquals("11.00", article(screen, R.id.order_article_price));
        assertEquals("5.0", article(screen, R.id.order_article_discount));
        // From 10 pieces on, the agreement with the higher threshold wins.
        typeArticle(screen, R.id.order_article_amount, "12");
        assertEquals("10.50", article(screen, R.id.order_article_price));
        assertEquals("119.70", article(screen, R.id.order_article_subtotal));
        assertEquals("144.84", article(screen, R.id.order_article_total));

        // 10020 is priced by the agreement on the debtor's price list.
        scan(screen, "8712345000028", 2);
        assertEquals("6.25", article(screen, R.id.order_article_price));

        showTab(screen, 3);
        // The totals add 119.70 and 6.25 less 5% (5.9375), giving 125.6375, shown as 125.64. With
        // 21% VAT that is 152.02.
        assertEquals("125.64", text(screen, R.id.SubTotalView));
        assertEquals("152.02", text(screen, R.id.TotalView));

        // Saving asks for confirmation first; answerYes accepts it, and the success notice appears
        // once the backend replies.
        save(screen);
        answerYes();
        assertTrue(AppDriver.waitFor(() -> "De order is opgeslagen.".equals(latestDialogMessage())));
        // The save request shows up in the backend's seed, with the lines in scan order.
        JsonObject order = storedOrder("5001", "Project Utrecht");
        assertEquals("Verkooporder", order.get("Ordersoort").getAsString());
        assertEquals("Hoofdmagazijn", order.get("Magazijn").getAsString());
        JsonArray lines = order.getAsJsonArray("Regels");
        assertEquals(2, lines.size());
        assertEquals("10010", lines.get(0).getAsJsonObject().get("Artikelnummer").getAsString());
        assertEquals(12, lines.get(0).getAsJsonObject().get("Aantal").getAsInt());
        // Prices and discounts come back as numbers and are compared with a 0.001 tolerance.
        assertEquals(10.5, lines.get(0).getAsJsonObject().get("Prijs").getAsDouble(), 0.001);
        assertEquals(5.0, lines.get(0).getAsJsonObject().get("Korting").getAsDouble(), 0.001);
        assertEquals(6.25, lines.get(1).getAsJsonObject().get("Prijs").getAsDouble(), 0.001);

        // The saved notice leads back to the index, where the next order starts.
        answerYes();
        // The index start is the next one queued, because tapFirstDebtor drained the search start.
        assertEquals(IndexActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Drives the filter of the debtor search screen. An empty number lists all four seeded
     * debtors, and the filter fields narrow the list with a new request each time typing rests.
     */
    @Test
    public void debtorListFiltersAsTheUserTypes() throws Exception {
        InsertOrderActivity screen = open();
        ActivityController<SearchDebtorActivity> search = openSearch(screen, "");
        SearchDebtorActivity searchScreen = search.get();
        assertTrue(AppDriver.waitFor(() -> searchScreen.adapterlistvalues.getItemCount() == 4));

        shadowOf(searchScreen).clickMenuItem(R.id.actionfilter);
        // A number with letters is searched for too (the backend finds none such).
        long searches = backend.requests.stream().filter(request -> request.startsWith("POST Debiteuren")).count();
        AppDriver.type(searchScreen, R.id.additionalfield1, "D5002");
        AppDriver.type(searchScreen, R.id.additionalfield2, "D5002");
        waitOutTyping();
        assertTrue(AppDriver.waitFor(() -> backend.requests.stream().filter(request -> request.startsWith("POST Debiteuren")).count() > searches));
        AppDriver.type(searchScreen, R.id.additionalfield1, "5002");
        AppDriver.type(searchScreen, R.id.additionalfield2, "5003");
        waitOutTyping();
        // With 5002 and 5003 in the two filter fields, two debtors remain.
        assertTrue(AppDriver.waitFor(() -> searchScreen.adapterlistvalues.getItemCount() == 2));
        // The search request carries the administration and warehouse remembered in open.
        assertTrue(backend.requests.contains("POST Debiteuren Prinevel BV/Hoofdmagazijn"));

        // The search screen was opened through openSearch, so its started intent is still queued
        // for tapFirstDebtor.
        tapFirstDebtor(screen, search);
        assertEquals("5002", text(screen, R.id.OrderInputDebtorNumber));
        assertEquals("Installatiebedrijf Jansen", text(screen, R.id.OrderInputDebtorName));
        // The debtor came back with the agreements of its buyer organisation's price list.
        scan(screen, "8712345000042", 1);
        assertEquals("31.00", article(screen, R.id.order_article_price));
    }

    /**
     * The box settings are switched through static setters on ScannedArticle between scans, so
     * each scan runs under the setting active when it is made.
     */
    @Test
    public void boxBarcodesCountTheBoxContents() throws Exception {
        InsertOrderActivity screen = open();
        chooseDebtor(screen, "5003");
        // As an administration with amounts per box sets it: a scan counts a whole box.
        ScannedArticle.setUsingAmountPerBox(true);
        scan(screen, "8712345000028", 1);
        // With amounts per box on, one scan adds the box quantity, here 10, which comes from an
        // AantalPerDoos request.
        assertEquals("10", article(screen, R.id.order_article_amount));
        assertTrue(backend.requests.contains("GET AantalPerDoos/8712345000028 Prinevel BV/Hoofdmagazijn"));

        // As an administration with outer-box barcodes sets it: the box barcode names article and amount.
        ScannedArticle.setUsingAmountPerBox(false);
        ScannedArticle.setUsingOnBoxBarcode(true);
        // The box barcode adds a second line, so the count goes to 2. The article tab then shows
        // the article and amount that the OmdoosBarcode request named.
        scan(screen, "18712345000018", 2);
        assertEquals("10010", article(screen, R.id.order_article_number));
        assertEquals("6", article(screen, R.id.order_article_amount));
        assertTrue(backend.requests.contains("GET OmdoosBarcode/18712345000018 Prinevel BV/Hoofdmagazijn"));
    }

    /**
     * An amount of 0 passes the screen's own checks and is refused by the backend. The screen
     * shows the backend's line message under a failure title, and no order with the reference is
     * stored.
     */
    @Test
    public void refusedOrderShowsTheBackendsMessage() throws Exception {
        InsertOrderActivity screen = open();
        chooseDebtor(screen, "5003");
        AppDriver.type(screen, R.id.OrderInputReference, "Nul stuks");
        scan(screen, "8712345000011", 1);
        typeArticle(screen, R.id.order_article_amount, "0");
        save(screen);
        answerYes();
        // Waits for the backend's message, recognised by its opening word, rather than for any
        // dialog, since the confirmation was showing first.
        assertTrue(AppDriver.waitFor(() -> latestDialogMessage() != null && latestDialogMessage().startsWith("Regel")));
        assertEquals("Regel 1 (10010) heeft geen aantal", latestDialogMessage());
        assertEquals("Opslaan mislukt", ((android.widget.TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        for (JsonElement order : backend.seed.getAsJsonArray("verkooporders")) {
            assertFalse(order.getAsJsonObject().get("Referentie").getAsString().equals("Nul stuks"));
        }
    }

    /**
     * A lookup needs no debtor. An unknown barcode shows a not-found alert and leaves the article
     * list empty.
     */
    @Test
    public void unknownArticleIsNotFoundAndAddsNoLine() throws Exception {
        InsertOrderActivity screen = open();
        AppDriver.scan("8700000000000");
        assertTrue(AppDriver.waitFor(() -> latestDialog() != null));
        assertEquals("Artikel niet gevonden", ((android.widget.TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(screen.articles.isEmpty());
    }

    /**
     * Both refusals happen on the screen before any request is sent, so the save count taken first
     * stays unchanged.
     */
    @Test
    public void savingNeedsADebtorAndArticles() throws Exception {
        long saves = saves();
        InsertOrderActivity screen = open();
        scan(screen, "8712345000011", 1);
        save(screen);
        // With a line but no debtor, the general data check comes first.
        assertEquals("Vul eerst de algemene ordergegevens in.", latestDialogMessage());

        chooseDebtor(screen, "5003");
        // Deleting the only line asks for confirmation, which answerYes accepts.
        screen.articleTab.requireView().findViewById(R.id.order_delete_article).performClick();
        answerYes();
        assertTrue(screen.articles.isEmpty());
        save(screen);
        assertEquals("De order bevat nog geen artikelen. Scan eerst een artikel.", latestDialogMessage());
        assertEquals(saves, saves());
    }

    @Test
    public void negatedLinesCountAgainstTheTotals() throws Exception {
        InsertOrderActivity screen = open();
        chooseDebtor(screen, "5003");
        // Debtor 5003 has no agreements: list prices, with its own 2% as the line discount.
        scan(screen, "8712345000011", 1);
        scan(screen, "8712345000011", 1);
        // Scanning 10010 twice keeps one line with amount 2.
        assertEquals(2, ((OrderArticle) screen.articles.get(0)).getAmountOrdered());
        scan(screen, "8712345000028", 2);
        assertEquals("6.95", article(screen, R.id.order_article_price));
        // Negate flips the shown line: amount 1 becomes -1, and 6.95 less 2% is 6.811, shown as
        // -6.81.
        screen.articleTab.requireView().findViewById(R.id.order_negate_article).performClick();
        assertEquals("-1", article(screen, R.id.order_article_amount));
        assertEquals("-6.81", article(screen, R.id.order_article_subtotal));

        // The article list shows both lines; a tap opens the line in the article tab.
        showTab(screen, 1);
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.article_list);
        // The list is laid out by hand at 480 by 800 so that both rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("2", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.order_article_amount)).getText().toString());
        assertEquals("-1", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.order_article_amount)).getText().toString());
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // screenState 2 is the article tab, by showTab's numbering.
        assertEquals(2, screen.screenState);
        assertEquals("10010", article(screen, R.id.order_article_number));

        showTab(screen, 3);
        // 2 x 12.50 - 1 x 6.95, less 2%: 17.689; with 21% VAT 21.40.
        assertEquals("17.69", text(screen, R.id.SubTotalView));
        assertEquals("21.40", text(screen, R.id.TotalView));
        // An order discount lowers the total only.
        AppDriver.type(screen, R.id.DiscountInput, "10");
        assertEquals("17.69", text(screen, R.id.SubTotalView));
        // The subtotal stays at 17.69, while 17.689 × 0.90 × 1.21 is 19.263, shown as 19.26.
        assertEquals("19.26", text(screen, R.id.TotalView));
    }

    /**
     * The return type is chosen after the first line exists and turns its amount from 1 to -1; a
     * line scanned afterwards also starts at -1.
     */
    @Test
    public void returnOrderNegatesTheLinesAndLooksArticlesUpWithoutWarehouse() throws Exception {
        InsertOrderActivity screen = open();
        chooseDebtor(screen, "5003");
        AppDriver.type(screen, R.id.OrderInputReference, "Retour");
        scan(screen, "8712345000011", 1);
        chooseType(screen, 2);
        assertEquals(-1, ((OrderArticle) screen.articles.get(0)).getAmountOrdered());

        scan(screen, "8712345000028", 2);
        assertTrue(backend.requests.contains("GET Artikel/8712345000028 Prinevel BV/Hoofdmagazijn"));
        assertEquals(-1, ((OrderArticle) screen.articles.get(1)).getAmountOrdered());
        // A line discount may be typed with a comma, and a lone separator is no discount yet.
        typeArticle(screen, R.id.order_article_discount, ",");
        typeArticle(screen, R.id.order_article_discount, "2,5");
        assertEquals("2,5", article(screen, R.id.order_article_discount));

        save(screen);
        answerYes();
        // storedOrder throws while the order is not yet in the seed; the lambda turns that into
        // false so that waitFor keeps polling.
        assertTrue(AppDriver.waitFor(() -> {
            try {
                return storedOrder("5003", "Retour") != null;
            } catch (Throwable e) {
                return false;
            }
        }));
        JsonObject order = storedOrder("5003", "Retour");
        assertEquals("Retourorder", order.get("Ordersoort").getAsString());
        // The second saved line keeps its negative amount.
        assertEquals(-1, order.getAsJsonArray("Regels").get(1).getAsJsonObject().get("Aantal").getAsInt());
    }

    /**
     * Here the type comes before the debtor, and the negated line is priced once the debtor
     * arrives.
     */
    @Test
    public void returnOrderChosenBeforeTheDebtorTotalsTheNegatedLine() throws Exception {
        InsertOrderActivity screen = open();
        scan(screen, "8712345000011", 1);
        chooseType(screen, 2);
        chooseDebtor(screen, "5003");
        assertEquals("-1", article(screen, R.id.order_article_amount));
        // 12.50 less the debtor's 2%.
        assertEquals("-12.25", article(screen, R.id.order_article_subtotal));
    }

    /**
     * Rewrites the order screen's settings in the shared seed. The first entry gets a copy of the
     * second seeded debtor with its PL-INST agreements attached, the second is set to false and
     * the fourth to true. The finally block puts the saved deep copies back, so later tests see
     * the seed as it was.
     */
    @Test
    public void standardDebtorAndDiscountSettingsAct() throws Exception {
        JsonArray settings = backend.seed.getAsJsonObject("schermen").getAsJsonObject("OpenOrdersInvoeren").getAsJsonObject("Instellingen").getAsJsonArray("Instellingen");
        JsonArray saved = settings.deepCopy();
        // deepCopy keeps the added agreements out of the seeded debtor list.
        JsonObject debtor = backend.seed.getAsJsonArray("debiteuren").get(1).getAsJsonObject().deepCopy();
        JsonArray agreements = new JsonArray();
        for (JsonElement agreement : backend.seed.getAsJsonArray("prijsafspraken")) {
            if (agreement.getAsJsonObject().get("Prijslijst").getAsString().equals("PL-INST")) {
                agreements.add(agreement);
            }
        }
        debtor.add("Prijsafspraken", agreements);
        settings.get(0).getAsJsonObject().add("Value", debtor);
        settings.get(1).getAsJsonObject().addProperty("Value", false);
        settings.get(3).getAsJsonObject().addProperty("Value", true);
        try {
            InsertOrderActivity screen = open();
            // The debtor name is filled in on opening, without a search.
            assertEquals("Installatiebedrijf Jansen", text(screen, R.id.OrderInputDebtorName));
            scan(screen, "8712345000042", 1);
            assertEquals("31.00", article(screen, R.id.order_article_price));
            // No discounts may be typed; the debtor's 3% becomes the order discount, not the line's.
            assertFalse(screen.articleTab.requireView().findViewById(R.id.order_article_discount).isEnabled());
            assertEquals("0.0", article(screen, R.id.order_article_discount));
            showTab(screen, 3);
            assertFalse(screen.findViewById(R.id.DiscountInput).isEnabled());
            // 31.00 less the 3% order discount is 30.07, which is also the total since no VAT is
            // added.
            assertEquals("3.0", text(screen, R.id.DiscountInput));
            assertEquals("31.00", text(screen, R.id.SubTotalView));
            // No VAT for this debtor.
            assertEquals("30.07", text(screen, R.id.TotalView));
        } finally {
            // Restores by index from the deep copy; the array keeps its size because only the
            // Value fields were changed.
            for (int i = 0; i < saved.size(); i++) {
                settings.set(i, saved.get(i));
            }
        }
    }
}
