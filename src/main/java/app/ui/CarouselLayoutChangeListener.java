/*
 * Watches a view's layout and, only when its bounds change, posts a DispatchRunnable of task 0
 * carrying the carousel layout manager, which DispatchRunnable's default branch runs as a
 * Runnable.
 */
package app.ui;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {

    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        CarouselLayoutManager lm = layoutManager;
        // Comparing all four edges skips layout passes that leave the bounds unchanged.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            view.post(new DispatchRunnable(0, lm));
        }
    }
}
