/*
 * Tests of the return-to-supplier screen, driven through its UI against the BackendTest backend. A
 * creditor is chosen, articles are found by number, description or scan, amounts are set on the
 * details tab, and the list tab is checked before processing. Tabs are addressed by index: 0
 * search, 1 details, 2 list. Rows are checked by laying out the activity and joining the TextViews
 * of each attached row. Stock is read through AppDriver.articleStock, and messages through
 * DialogHelper.currentDialog.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dialogs.DialogHelper;
import nl.prinevel.barcodescanner.models.Creditor;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;

@RunWith(RobolectricTestRunner.class)
public class RetourTest extends BackendTest {
    /** Logs in, taps "Retour leverancier" on the index and opens the screen it starts, once it shows the creditors. */
    private static RetourActivity open() throws Exception {
        // AppDriver.open logs in and taps the entry; the wait then checks that all three creditors
        // have been drawn.
        RetourActivity screen = AppDriver.open(backend, "Retour leverancier", RetourActivity.class);
        assertTrue(AppDriver.waitFor(() -> rows(screen, R.id.retour_creditor_list).size() == 3));
        return screen;
    }

    /** The texts of the list's rows as shown, each row's columns joined by a space. */
    private static List<String> rows(RetourActivity screen, int list) {
        // Lays the screen out at 480 by 800 so the RecyclerView attaches rows. Only attached rows
        // are read, so rows that would fall outside that height are not in the result.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        RecyclerView rows = screen.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Assumes every direct child of a row is a TextView. A list row reads as number,
                // description and amount, such as "10010 Schroef RVS 4x40 (doos 200) 3".
                text.append(j == 0 ? "" : " ").append(((TextView) row.getChildAt(j)).getText());
            }
            texts.add(text.toString());
        }
        return texts;
    }

    /** Waits until the list shows the rows (the adapter works out list changes off the main thread). */
    private static void assertRows(RetourActivity screen, int list, String... expected) {
        // The wait's result is ignored; the assertEquals after it fails with both lists shown.
        AppDriver.waitFor(() -> rows(screen, list).equals(List.of(expected)));
        assertEquals(List.of(expected), rows(screen, list));
    }

    /**
     * Returns the first row whose text starts with the given prefix. The text index equals the
     * child index because rows() reads the children in order.
     */
    private static View row(RetourActivity screen, int list, String start) {
        List<String> texts = rows(screen, list);
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).startsWith(start)) {
                return ((RecyclerView) screen.findViewById(list)).getChildAt(i);
            }
        }
        throw new AssertionError(start + " is not in " + texts);
    }

    private static void tapCreditor(RetourActivity screen, String number) {
        row(screen, R.id.retour_creditor_list, number).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the search tab's input and presses the keyboard's Done. */
    private static void search(RetourActivity screen, int input, String text) {
        EditText field = screen.findViewById(input);
        field.setText(text);
        // The search runs on the keyboard's Done action, not on typing.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean detailsShow(RetourActivity screen, String number) {
        // Returns whether the details tab showed the number in time, so the caller can assert on
        // it.
        return AppDriver.waitFor(() -> ((TextView) screen.findViewById(R.id.retour_number_value)).getText().toString().equals(number));
    }

    private static TabLayout.Tab tab(RetourActivity screen, int index) {
        return ((TabLayout) screen.findViewById(R.id.retour_tab_layout)).getTabAt(index);
    }

    private static MenuItem processItem(RetourActivity screen) {
        return ((Toolbar) screen.findViewById(R.id.retour_toolbar)).getMenu().findItem(R.id.retour_process);
    }

    /** Drags the row to the left edge with the finger, as a user swipes it away, and lets the animation run. */
    private static void swipeAway(RetourActivity screen, View row) {
        // Starts at the row's vertical middle at x 440 and moves 42 pixels left every 30 ms for
        // ten steps, to x 20 (440 - 10 × 42). It lifts there at 330 ms, and the two idle seconds
        // let the removal animation finish.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 440, y, 0));
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 30, MotionEvent.ACTION_MOVE, 440 - step * 42, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(start, start + 330, MotionEvent.ACTION_UP, 20, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The article's stock in Hoofdmagazijn, as the stand-in answers ArtikelVoorraad. */
    private static int stock(String article) throws Exception {
        // Reads the Voorraad field from the articleStock answer for that warehouse.
        return AppDriver.articleStock(backend, "Hoofdmagazijn", article).getInt("Voorraad");
    }

    private static String dialogMessage() {
        return AppDriver.message(DialogHelper.currentDialog);
    }

    /** A creditor from the list, an article searched by number and one scanned, an amount set, sent: the stock goes down. */
    @Test
    public void returnOfTwoArticlesBooksThemOutOfStock() throws Exception {
        // Stock before the return, compared after processing.
        int screws = stock("10010");
        int plugs = stock("10020");
        RetourActivity screen = open();
        assertRows(screen, R.id.retour_creditor_list, "2001 Bevestigingshandel Noord", "2002 Gereedschap & Verf BV", "2003 Verpakkingen Zuid");
        tapCreditor(screen, "2001");
        // Choosing a creditor shows the tabs.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retour_tab_layout).getVisibility());

        search(screen, R.id.retour_article_number, "10010");
        assertTrue(detailsShow(screen, "10010"));
        assertEquals("Schroef RVS 4x40 (doos 200)", ((TextView) screen.findViewById(R.id.retour_description_value)).getText().toString());
        assertEquals("SCH-440", ((TextView) screen.findViewById(R.id.retour_order_value)).getText().toString());
        // A found article starts with amount 1 on the details tab.
        assertEquals("1", screen.detailFragment.quantityInput.getText().toString());
        screen.detailFragment.quantityInput.setText("3");

        // The scan switches the details to the second article while the first keeps its amount of
        // 3.
        AppDriver.scan("8712345000028");
        assertTrue(detailsShow(screen, "10020"));
        assertEquals("8712345000028", ((TextView) screen.findViewById(R.id.retour_barcode_value)).getText().toString());

        tab(screen, 2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(screen, R.id.item_list, "10010 Schroef RVS 4x40 (doos 200) 3", "10020 Plug nylon 8 mm (doos 100) 1");
        // The tab title shows the summed amounts, 3 + 1 = 4.
        assertEquals("Lijst: 4", tab(screen, 2).getText().toString());

        assertTrue(processItem(screen).isEnabled());
        ((Toolbar) screen.findViewById(R.id.retour_toolbar)).getMenu().performIdentifierAction(R.id.retour_process, 0);
        assertEquals("Wilt u de retour naar de leverancier verwerken?", dialogMessage());
        ((AlertDialog) DialogHelper.currentDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> "Retour(s) verwerkt".equals(ShadowToast.getTextOfLatestToast())));
        // Each amount on the list is taken out of stock.
        assertEquals(screws - 3, stock("10010"));
        assertEquals(plugs - 1, stock("10020"));
        // After processing, the screen goes back to the creditor list, and the list tab's title
        // loses its count because the list is empty.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retour_creditor_list).getVisibility());
        assertEquals("Lijst", tab(screen, 2).getText().toString());
    }

    /** Nothing can be sent without a creditor; a scan then looks the article up and chooses its creditor. */
    @Test
    public void withoutCreditorAScanChoosesTheArticlesCreditor() throws Exception {
        RetourActivity screen = open();
        // Without a creditor, the process action is hidden, not just disabled.
        assertFalse(processItem(screen).isVisible());

        // An unknown barcode leaves the screen on the creditor list and shows a message.
        AppDriver.scan("8712345099977");
        assertTrue(AppDriver.waitFor(() -> DialogHelper.currentDialog != null));
        assertEquals("Artikel niet gevonden", dialogMessage());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retour_creditor_list).getVisibility());

        // This article's creditor is looked up and selected, which brings up the tabs and the
        // process action.
        AppDriver.scan("8712345000042");
        assertTrue(AppDriver.waitFor(() -> "Crediteur geselecteerd".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2002", ((Creditor) screen.retourViewModel.selectedCreditor.getValue()).getNumber());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retour_tab_layout).getVisibility());
        assertTrue(processItem(screen).isVisible());
    }

    /** With a creditor chosen, an article of another creditor is not found and nothing is added. */
    @Test
    public void articleOfAnotherCreditorIsNotFound() throws Exception {
        RetourActivity screen = open();
        tapCreditor(screen, "2001");
        // 20010 belongs to another creditor, so the search ends in a message rather than a line.
        search(screen, R.id.retour_article_number, "20010");
        assertTrue(AppDriver.waitFor(() -> DialogHelper.currentDialog != null));
        assertEquals("Artikel niet gevonden bij crediteur 2001", dialogMessage());
        tab(screen, 2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(screen, R.id.item_list);
        // With an empty list, processing stays disabled.
        assertFalse(processItem(screen).isEnabled());
    }

    /** A line swiped away on the list tab, or set to 0 on the details tab and confirmed, leaves the list. */
    @Test
    public void swipedAndZeroedLinesLeaveTheList() throws Exception {
        RetourActivity screen = open();
        tapCreditor(screen, "2002");
        search(screen, R.id.retour_article_number, "20010");
        assertTrue(detailsShow(screen, "20010"));
        // A search by description, not by number, finds article 30010.
        search(screen, R.id.retour_description, "verf wit");
        assertTrue(detailsShow(screen, "30010"));
        // An emptied amount that is kept stays as typed while the list changes.
        screen.detailFragment.quantityInput.setText("");
        ((AlertDialog) DialogHelper.currentDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(screen, 2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Each line has the default amount of 1.
        assertRows(screen, R.id.item_list, "20010 Boormachine accu 18V 1", "30010 Verf wit mat 2,5 L 1");

        swipeAway(screen, row(screen, R.id.item_list, "20010"));
        assertRows(screen, R.id.item_list, "30010 Verf wit mat 2,5 L 1");
        // The list keeps one swipe helper however often it changes.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.item_list)).getItemDecorationCount());
        // One line with amount 1 is left.
        assertEquals("Lijst: 1", tab(screen, 2).getText().toString());

        tab(screen, 1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Typing 0 asks whether the shown line should be removed.
        screen.detailFragment.quantityInput.setText("0");
        assertEquals("Wilt u dit artikel van de retourlijst verwijderen?", dialogMessage());
        ((AlertDialog) DialogHelper.currentDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(screen, R.id.item_list);
        assertEquals("Lijst", tab(screen, 2).getText().toString());
        assertFalse(processItem(screen).isEnabled());
    }

    /** After the shown line was swiped away, the amount typed for the next one is what goes on the list. */
    @Test
    public void amountTypedAfterTheShownLineWasSwipedAwayCounts() throws Exception {
        RetourActivity screen = open();
        tapCreditor(screen, "2002");
        search(screen, R.id.retour_article_number, "20010");
        assertTrue(detailsShow(screen, "20010"));
        tab(screen, 2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Swipes away the line the details tab is showing.
        swipeAway(screen, row(screen, R.id.item_list, "20010"));
        assertRows(screen, R.id.item_list);
        // With no line shown, an amount (or a lone minus) typed on the details tab adds nothing.
        tab(screen, 1).select();
        shadowOf(Looper.getMainLooper()).idle();
        screen.detailFragment.quantityInput.setText("-");
        screen.detailFragment.quantityInput.setText("5");
        tab(screen, 2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(screen, R.id.item_list);

        tab(screen, 0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Searching again shows the article, so the next amount typed applies to its line.
        search(screen, R.id.retour_article_number, "20010");
        assertTrue(detailsShow(screen, "20010"));
        screen.detailFragment.quantityInput.setText("4");
        tab(screen, 2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The line carries the typed 4, not the default 1.
        assertRows(screen, R.id.item_list, "20010 Boormachine accu 18V 4");
    }
}
