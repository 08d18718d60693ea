package nl.prinevel.barcodescanner;

import android.app.Application;

import app.menu.C_2;
import app.menu.p_2;

import java.lang.ref.WeakReference;

import nl.prinevel.barcodescanner.helpers.logging.GlobalExceptionHandler;
import nl.prinevel.barcodescanner.helpers.logging.ReleaseTree;

import o.g_2;

import timber.log.Timber;

public class BarcodeScannerApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Switch the global mode to 1 and reapply it to every live delegate
        if (p_2.g_3 != 1) {
            p_2.g_3 = 1;
            synchronized (p_2.m) {
                g_2 it = (g_2) p_2.l_3.iterator();
                while (it.hasNext()) {
                    p_2 delegate = (p_2) ((WeakReference) it.next()).get();
                    // Delegates already garbage collected leave a null reference and are skipped.
                    if (delegate != null) {
                        ((C_2) delegate).l(true, true);
                    }
                }
            }
        }
        // Planted before the crash handler is installed, so uncaught exceptions are logged through
        // ReleaseTree.
        Timber.plant(new ReleaseTree(this));
        Timber.v("BarcodeScannerApplication onCreate");
        // The handler saves the current default in its constructor, before this call replaces it,
        // so crashes still reach the earlier handler.
        Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler());
    }
}
