/*
 * Runs as a JUnit test under Robolectric with native graphics, so that real pixels can be drawn.
 * It starts the BackendStub server, drives the login screen through AppDriver with that server's
 * address and port, and follows on to the index. If the index offers "Wijzig administratie", it
 * also drives the administration screen and hands that screen's result back to the index. After
 * each step, show() lays the screen out at 480×800, prints its visible texts and writes a PNG. The
 * server is stopped in a finally block whatever happens.
 */
package nl.prinevel.barcodescanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStub;
import nl.prinevel.barcodescanner.ui.administration.SelectAdministrationActivity;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;

/**
 * The start command (README): the backend stand-in, then the app as Android starts it, logged in as
 * a user would, printing what each screen shows and saving a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendStub backend = BackendStub.start();
        try {
            System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port() + "/");
            Activity login = AppDriver.launch();
            AppDriver.type(login, R.id.login_server, "127.0.0.1");
            AppDriver.type(login, R.id.login_port, String.valueOf(backend.port()));
            AppDriver.type(login, R.id.login_pin, "2468");
            show(login, "login");
            AppDriver.tap(login, R.id.login_button);
            // The login activity finishing is taken as success. When waitFor reports false, the
            // run ends without failing and prints the latest toast as the only explanation.
            if (!AppDriver.waitFor(login::isFinishing)) {
                System.out.println("Login failed: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            // The cast makes the run throw ClassCastException if the screen that follows the login
            // is anything other than the index.
            IndexActivity index = (IndexActivity) AppDriver.follow(login);
            // The wait ends on a toast or on an entry count other than two. Its boolean is
            // ignored, so a timeout still goes on to show the index as it is.
            AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || AppDriver.entries(index.indexAdapter).size() != 2);
            show(index, "index");
            if (AppDriver.entries(index.indexAdapter).contains("Wijzig administratie")) {
                // A first start has no administration yet: choose the first one and its first warehouse.
                AppDriver.tapEntry(index, "Wijzig administratie");
                // The intent the index tried to start is built into an activity here by hand, with
                // setup() running it through create, start and resume.
                Intent choose = AppDriver.nextStarted(index);
                SelectAdministrationActivity select = Robolectric.buildActivity(SelectAdministrationActivity.class, choose).setup().get();
                ((Spinner) select.findViewById(R.id.LayerSpinner)).setSelection(0);
                // The warehouse spinner is only set after this wait sees an administration chosen,
                // so both choices are made in that order.
                AppDriver.waitFor(() -> select.selectedAdministration != null);
                ((Spinner) select.findViewById(R.id.WarehouseSpinner)).setSelection(0);
                AppDriver.waitFor(() -> select.selectedWarehouse != null);
                show(select, "administration");
                AppDriver.tap(select, R.id.SelectButton);
                // The two activities were built separately, so the select screen's result code and
                // intent must be delivered to the index explicitly; without this the index never
                // receives the choice.
                shadowOf(index).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
                AppDriver.waitFor(() -> AppDriver.entries(index.indexAdapter).size() > 2);
                show(index, "index-menu");
            }
        } finally {
            backend.stop();
        }
    }

    /** Prints the screen's texts and saves its picture. */
    static void show(Activity activity, String name) throws Exception {
        // Measuring and laying out the decor view at exactly 480×800 gives every view a size, so
        // that both the text walk and the drawing fit the 480×800 bitmap.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(root);
        // Toasts are never reset in this class, so a toast from an earlier screen can be printed
        // again under a later one.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored. The path is relative to the working directory, and if
        // the folder can't be made the FileOutputStream below throws.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth-first. A view that is not VISIBLE (INVISIBLE or GONE) is skipped
     * together with its whole subtree, because the return comes before the recursion into
     * children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The text is shown if there is any, otherwise the hint in parentheses, otherwise
            // nothing. An empty EditText with the hint "Server" therefore prints as "(Server)".
            // Buttons extend TextView and are printed as well.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
