package app.order;

import androidx.fragment.app.Fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import app.ui.DispatchRunnable;

/**
 * After each layout pass, posts work to the scroll view, but only while the fragment checks pass
 * and its view is shown.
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
        Fragment fragment = this.fragment;
        // Nothing is posted while the fragment is hidden, detached or not yet added.
        if (!fragment.isVisible()) {
            return;
        }
        View scrollView = this.scrollView;
        // Posting runs the action after the current layout pass instead of inside it.
        scrollView.post(new DispatchRunnable(14, scrollView));
    }
}
