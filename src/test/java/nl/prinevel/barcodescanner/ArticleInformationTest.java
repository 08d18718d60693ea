/*
 * Drives the article-information screen under Robolectric against the class-wide backend. Each
 * test logs in through the index and opens the screen with open, then scans, types or taps.
 * Results arrive asynchronously, so the tests poll with AppDriver.waitFor before reading fields.
 * layout gives the window a fixed size so the tabs and the warehouse list have laid-out views. row
 * reads a bound warehouse row, and swipe sends a synthetic horizontal drag. The assertions check
 * both the values shown and the request lines the backend recorded, written as method, path,
 * administration and warehouse.
 */
package nl.prinevel.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import backend.BackendStub;
import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.ui.articles.ArticleInformationActivity;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;

/**
 * Extending BackendTest gives one backend for all tests here and resets the app's singletons after
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleInformationTest extends BackendTest {
    /** Logs in, taps the index entry and returns the screen it opens, laid out at a handheld's size. */
    private static ArticleInformationActivity open(BackendStub backend) throws Exception {
        // The administration is stored before the index is built; IndexTest shows that without one
        // the index lists only two entries, and this one is absent from them.
        AppDriver.rememberAdministration("Prinevel BV", "Hoofdmagazijn");
        IndexActivity index = AppDriver.index(backend, "2468");
        AppDriver.tapEntry(index, "Artikel informatie");
        ArticleInformationActivity screen = (ArticleInformationActivity) AppDriver.follow(index);
        // The screen is laid out before any test reads or taps its views.
        layout(screen);
        return screen;
    }

    private static void layout(ArticleInformationActivity screen) {
        View root = screen.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 480 by 800 pixels whatever its children ask for,
        // and layout then places it at the origin with that same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void scanAndTypedCodeFillTheTabs() throws Exception {
        ArticleInformationActivity screen = open(backend);
        AppDriver.scan("8712345000011");
        // The scan is looked up asynchronously, so the test waits for the article number before it
        // reads the other fields filled by the same answer.
        assertTrue(AppDriver.waitFor(() -> screen.articleTab.articleNumberField.getText().toString().equals("10010")));
        assertEquals("Schroef RVS 4x40 (doos 200)", screen.articleTab.descriptionField.getText().toString());
        assertEquals("15.13", screen.articleTab.priceInclVatField.getText().toString());
        // A tap on the warehouses' tab shows the stock list, one row per warehouse of the administration.
        screen.binding.tabLayout.getTabAt(1).select();
        assertTrue(AppDriver.waitFor(() -> screen.warehousesTab.isVisible()));
        // The list is laid out again once its tab shows, because findViewHolderForAdapterPosition
        // returns null for rows that are not laid out and row would then fail.
        layout(screen);
        assertEquals(2, screen.warehousesTab.recyclerView.getAdapter().getItemCount());
        assertEquals("Filiaal Utrecht", row(screen, 1, R.id.code));
        assertEquals("12", row(screen, 1, R.id.techStock));
        // A tap on a row shows that warehouse on the stock tab; a second tap goes there.
        screen.warehousesTab.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppDriver.waitFor(() -> screen.stockTab.codeField.getText().toString().equals("Filiaal Utrecht")));
        assertEquals("12", screen.stockTab.technicalStockField.getText().toString());
        // A click on the row already shown on the stock tab switches to that tab, index 2.
        screen.warehousesTab.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppDriver.waitFor(() -> screen.stockTab.isVisible()));
        assertEquals(2, screen.binding.tabLayout.getSelectedTabPosition());
        // A swipe to the right goes back a tab.
        swipe(screen, 100, 400);
        assertTrue(AppDriver.waitFor(() -> screen.warehousesTab.isVisible()));
        assertEquals(1, screen.binding.tabLayout.getSelectedTabPosition());

        // A typed code with the search action: the first warehouse again, the fields of the other article.
        screen.articleTab.articleNumberField.setText("10020");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would, without a soft keyboard.
        screen.articleTab.articleNumberField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.waitFor(() -> screen.articleTab.descriptionField.getText().toString().equals("Plug nylon 8 mm (doos 100)")));
        // A new lookup puts the stock tab back on the first warehouse instead of the Filiaal
        // Utrecht row chosen earlier.
        assertEquals("Hoofdmagazijn", screen.stockTab.codeField.getText().toString());
        assertEquals("67", screen.stockTab.economicStockField.getText().toString());
        assertEquals("17", screen.stockTab.freeStockField.getText().toString());
        // Waiting until the "loading" overlay fragment is gone means the lookup has finished
        // before the request log is checked.
        assertTrue(AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("loading") == null));
        // A typed code is sent to ArtikelInfo2 with the article number in the path, whereas a
        // scanned article barcode goes to ArtikelInfo.
        assertTrue(backend.requests.contains("GET ArtikelInfo2/10020 Prinevel BV/Hoofdmagazijn"));
    }

    @Test
    public void unknownArticleShowsTheCallbacksDialogAndLiftsTheOverlay() throws Exception {
        ArticleInformationActivity screen = open(backend);
        screen.articleTab.articleNumberField.setText("99999");
        screen.articleTab.articleNumberField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // executePendingTransactions commits the overlay at once, so the test can see it before
        // the failing lookup answers.
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("loading") != null);
        assertTrue(AppDriver.waitFor(() -> DialogHelper.currentDialog != null));
        assertEquals("Er is geen artikel gevonden bij deze barcode.",
                AppDriver.message(DialogHelper.currentDialog));
        // The overlay must be removed on failure too, and the typed code must stay in the field.
        assertTrue(AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("loading") == null));
        assertEquals("99999", screen.articleTab.articleNumberField.getText().toString());
    }

    @Test
    public void emptyCodeAsksForOneAndSendsNothing() throws Exception {
        ArticleInformationActivity screen = open(backend);
        // The request count before the action, compared after a pause, shows that nothing was
        // sent.
        int sent = backend.requests.size();
        shadowOf(screen).clickMenuItem(R.id.search);
        assertEquals("Vul een artikelcode in.", ShadowToast.getTextOfLatestToast());
        // waitFor with a condition that never holds only waits out its 300 ms, which gives any
        // wrongly started request time to be recorded.
        AppDriver.waitFor(() -> false, 300);
        assertEquals(sent, backend.requests.size());
    }

    @Test
    public void boxBarcodeGoesThroughOmdoosBarcodeToItsArticle() throws Exception {
        // A handheld whose scanner settings use box barcodes.
        BackendStub boxes = AppDriver.backendWith(seed -> seed.getAsJsonObject("scanner").addProperty("OmdoosBarcodeGebruiken", true));
        try {
            ArticleInformationActivity screen = open(boxes);
            // Starting on the stock tab lets the test check that a successful lookup switches back
            // to tab 0.
            screen.binding.tabLayout.getTabAt(2).select();
            AppDriver.scan("18712345000018");
            assertTrue(AppDriver.waitFor(() -> screen.articleTab.articleNumberField.getText().toString().equals("10010")));
            assertEquals(0, screen.binding.tabLayout.getSelectedTabPosition());
            // A box barcode is resolved first through OmdoosBarcode, and the article barcode it
            // yields is then looked up through ArtikelInfo.
            assertTrue(boxes.requests.contains("GET OmdoosBarcode/18712345000018 Prinevel BV/Hoofdmagazijn"));
            assertTrue(boxes.requests.contains("GET ArtikelInfo/8712345000011 Prinevel BV/Hoofdmagazijn"));
        } finally {
            // The extra backend is stopped in finally, so a failed assertion cannot leave it
            // running for the next tests.
            boxes.stop();
        }
    }

    /**
     * Reads the text of the view with the given id in the bound row at the given position; callers
     * must lay out the list first or the holder is null.
     */
    private static String row(ArticleInformationActivity screen, int position, int id) {
        return ((TextView) screen.warehousesTab.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** A quick horizontal drag across the screen, as a finger flings it. */
    private static void swipe(ArticleInformationActivity screen, float fromX, float toX) {
        // All events share the down time start, and their event times step by 10 ms, so the whole
        // drag takes 50 ms.
        long start = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves split the distance evenly; for 100 to 400 they land at x 160, 220, 280,
            // 340 and 400, all at y 300.
            screen.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 300, 0));
        }
        // The release at toX and 50 ms ends the gesture; in the test that is 300 px in 50 ms.
        screen.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, toX, 300, 0));
    }
}
