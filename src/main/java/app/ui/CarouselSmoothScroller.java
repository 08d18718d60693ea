/*
 * Smooth scroller whose behaviour depends on mode. Mode 0 expects a CarouselLayoutManager owner
 * and returns zero offsets and a null scroll vector. Mode 1 expects a SnapDistanceHelper owner,
 * scrolls faster with a capped duration and, once the target view is found, takes its distance
 * from the snap helper. Any other mode keeps the LinearSmoothScroller behaviour in every hook.
 */
package app.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.carousel.CarouselLayoutManager;

import app.recycler.LinearSmoothScroller;
import app.recycler.SnapDistanceHelper;
import app.recycler.Action;

public final class CarouselSmoothScroller extends LinearSmoothScroller {
    /**
     * Selects the branch in each override and fixes the type owner must have:
     * CarouselLayoutManager for 0 and SnapDistanceHelper for 1.
     */
    public final int mode;
    public final Object owner;

    public CarouselSmoothScroller(Object owner, Context context, int mode) {
        super(context);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        switch (mode) {
            case 0:
                ((CarouselLayoutManager)owner).getClass();
                // The cast checks owner's type and throws if it is not a CarouselLayoutManager;
                // getClass throws if owner is null.
                return 0;
            default:
                return super.calculateDxToMakeVisible(view, snapPreference);
        }
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        switch (mode) {
            case 0:
                ((CarouselLayoutManager)owner).getClass();
                return 0;
            default:
                return super.calculateDyToMakeVisible(view, snapPreference);
        }
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (mode) {
            case 1:
                // 100 divided by densityDpi, so a 420 dpi screen gives about 0.238 per pixel, and
                // denser screens give smaller values.
                return 100.0F / displayMetrics.densityDpi;
            default:
                return super.calculateSpeedPerPixel(displayMetrics);
        }
    }

    @Override
    public int calculateTimeForScrolling(int deltaX) {
        switch (mode) {
            case 1:
                // Whatever the distance, the mode 1 result never exceeds 100.
                return Math.min(100, super.calculateTimeForScrolling(deltaX));
            default:
                return super.calculateTimeForScrolling(deltaX);
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int position) {
        switch (mode) {
            case 0:
                ((CarouselLayoutManager)owner).getClass();
                return null;
            default:
                return super.computeScrollVectorForPosition(position);
        }
    }

    @Override
    public void onTargetFound(View view, Action action) {
        switch (mode) {
            case 1:
                SnapDistanceHelper snapDistanceHelper = (SnapDistanceHelper)owner;
                // calculateDistance returns an {x, y} pair, computed with the helper's
                // RecyclerView layout manager and the found view.
                int[] calculateSnapScrollDistances = ((SnapDistanceHelper) owner).calculateDistance(snapDistanceHelper.recyclerView.getLayoutManager(), view);
                int x;
                int y;
                x = calculateSnapScrollDistances[0];
                y = calculateSnapScrollDistances[1];
                // The larger axis sets the duration, which is then stretched by 1 / 0.3356. For
                // example, a base of 71 gives ceil(71 / 0.3356) = 212. Because the mode 1 override
                // caps the base at 100, time is at most ceil(100 / 0.3356) = 298.
                int time = (int) Math.ceil(calculateTimeForScrolling(Math.max(Math.abs(x), Math.abs(y))) / 0.3356);
                // When time is 0, the action keeps its current values.
                if (time > 0) {
                    DecelerateInterpolator decelerateInterpolator = super.interpolator;
                    action.dx = x;
                    action.dy = y;
                    action.time = time;
                    action.interpolator = decelerateInterpolator;
                    // changed is set together with dx, dy, time and interpolator, so the action
                    // records that all four were replaced.
                    action.changed = true;
                }
                return;
            default:
                super.onTargetFound(view, action);
                return;
        }
    }
}
