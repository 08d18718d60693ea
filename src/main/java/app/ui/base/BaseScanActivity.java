/*
 * Base for scanning screens. The activity puts itself into the extra field of the shared
 * MultiStateHolder in onCreate and onResume, and clears that field in onPause, so the holder
 * refers to it only while it is created or resumed. onCreate also builds a LoadingOverlay bound to
 * the support fragment manager, and onDestroy hides it. The first time the window gains focus,
 * default focus highlights are turned off across the content tree, and a listener keeps them off
 * for views focused later; onDestroy removes that listener.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import support.LoadingOverlay;

import app.ui3.MultiStateHolder;

import timber.log.Timber;

public abstract class BaseScanActivity extends AppCompatActivity {
    public LoadingOverlay loadingOverlay;
    /**
     * Mode 0 is passed, though the listener acts the same for any mode. It is kept in a final
     * field so onDestroy removes the very instance that onWindowFocusChanged added.
     */
    public final FocusHighlightDisabler focusListener = new FocusHighlightDisabler(0);
    /**
     * Set on the first window focus and never cleared here, so the tree walk and the listener
     * registration run at most once per instance.
     */
    public boolean focusHandled = false;

    public abstract void onBarcodeScanned(String barcode);

    /**
     * Hides the soft keyboard using the given view's window token; a null view does nothing.
     */
    public void closeKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MultiStateHolder.getInstance(this).extra = this;
        Timber.d("BarcodeScanListener set: %s", this);

        loadingOverlay = new LoadingOverlay();
        loadingOverlay.manager = getSupportFragmentManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on each resume because onPause clears the field, for example when
        // coming back from another screen.
        MultiStateHolder.getInstance(this).extra = this;
        Timber.d("BarcodeScanListener set: %s", this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MultiStateHolder holder = MultiStateHolder.getInstance(this);
        Timber.d("Removing BarcodeScanListener");
        // Cleared so the holder no longer refers to this activity while it is paused.
        holder.extra = null;
    }

    @Override
    public void onDestroy() {
        // Remove global focus change listener
        View content = findViewById(android.R.id.content);
        if (content != null) {
            // Removal matches by instance, which is why the listener added in onWindowFocusChanged
            // is a final field.
            content.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        }

        // Clean up the loading overlay
        if (loadingOverlay != null) {
            // The overlay is taken away. Nulling the field makes a second pass skip this block.
            loadingOverlay.hide();
            loadingOverlay = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !focusHandled) {
            focusHandled = true;
            View content = findViewById(android.R.id.content);
            if (content != null) {
                // Recursively disable focus highlights in all views
                disableFocusHighlights(content);
                // Listen for future focus changes and disable highlights
                content.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
            }
        }
    }

    /**
     * Walks the tree depth-first: it turns off the view's own default focus highlight, then
     * recurses into each child of a ViewGroup. setDefaultFocusHighlightEnabled is an API 26
     * method.
     */
    public static void disableFocusHighlights(View view) {
        view.setDefaultFocusHighlightEnabled(false);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                disableFocusHighlights(group.getChildAt(i));
            }
        }
    }

    /**
     * Unlike closeKeyboard, this uses whichever view currently holds focus, and does nothing when
     * no view does.
     */
    public final void hideKeyboardFromFocus() {
        View v = this.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
