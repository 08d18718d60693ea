package app.ui.actionmode;

import K.d0_2;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * {@link d0_2} implementation that applies the saved visibility to an {@link ActionBarContextView}
 * once its animation ends, unless the animation was cancelled.
 */
public final class ContextViewCallback implements d0_2 {

    public final View view;
    public boolean suppressed;
    public int savedVisibility = View.VISIBLE;

    public ContextViewCallback(FloatingActionButton view) {
        this.view = view;
        this.suppressed = false;
    }

    public ContextViewCallback(ActionBarContextView view) {
        this.view = view;
        this.suppressed = false;
    }

    @Override
    public void b() {
        // Marks the pending end as cancelled so a() skips applying the visibility.
        suppressed = true;
    }

    @Override
    public void a() {
        // Visibility is applied only if b() was not called since the last c().
        if (suppressed) {
            return;
        }
        // A floating action button takes the saved visibility as a plain view.
        if (!(this.view instanceof ActionBarContextView)) {
            this.view.setVisibility(savedVisibility);
            return;
        }

        ActionBarContextView contextView = (ActionBarContextView) this.view;
        contextView.k = null;
        ActionBarContextView.b(contextView, savedVisibility);
    }

    @Override
    public void c() {
        // The flag is reset after the start step, so each new run begins unsuppressed.
        if (this.view instanceof ActionBarContextView) {
            ActionBarContextView.a((ActionBarContextView) this.view);
        }

        suppressed = false;
    }
}
