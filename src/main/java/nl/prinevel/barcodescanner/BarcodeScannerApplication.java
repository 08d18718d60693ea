/*
 * Sets up the app once at start-up by fixing the light theme, planting the release logging tree
 * and installing the global exception handler. The tree is planted before the handler is
 * installed, so the handler's logging reaches it. The handler captures the previous default
 * handler when it is built.
 */
package nl.prinevel.barcodescanner;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import nl.prinevel.barcodescanner.helpers.logging.GlobalExceptionHandler;
import nl.prinevel.barcodescanner.helpers.logging.ReleaseTree;

import timber.log.Timber;

public class BarcodeScannerApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Always the light theme, whatever night mode the device is in.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Timber.plant(new ReleaseTree(this));
        Timber.v("BarcodeScannerApplication onCreate");
        Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler());
    }
}
