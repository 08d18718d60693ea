package app.order;

import a0.z_2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import app.ui.DispatchRunnable;

/**
 * After each layout pass, posts work to the scroll view, but only while the fragment checks pass
 * and the view in K_3 qualifies.
 */
public final class ScrollToFocusListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OrderArticleFragment fragment;
    public final ScrollView scrollView;

    public ScrollToFocusListener(OrderArticleFragment fragment, ScrollView scrollView) {
        this.fragment = fragment;
        this.scrollView = scrollView;
    }

    @Override
    public final void onGlobalLayout() {
        View focused;
        z_2 fragment = this.fragment;
        // A null window token means the view is detached. A visibility of 0 is View.VISIBLE.
        if (!fragment.r() || fragment.s() || (focused = fragment.K_3) == null || focused.getWindowToken() == null || fragment.K_3.getVisibility() != 0) {
            return;
        }
        View scrollView = this.scrollView;
        // Posting runs the action after the current layout pass instead of inside it.
        scrollView.post(new DispatchRunnable(14, scrollView));
    }
}
