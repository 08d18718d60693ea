/*
 * Singleton that builds android.window.BackEvent objects and reads their touch position, progress
 * and swipe edge. Each reader throws through the null check before it touches the event, so a null
 * event never reaches a getter.
 */
package app.compat;

import android.window.BackEvent;

import util.ObjectUtils;

public final class BackEventHelper {
    /**
     * The one shared instance, set once in the static initializer.
     */
    public static final BackEventHelper INSTANCE;

    static {
        BackEventHelper helper = new BackEventHelper();
        INSTANCE = helper;
    }

    /**
     * All four values go unchanged to the BackEvent constructor.
     */
    public final BackEvent createBackEvent(float touchX, float touchY, float progress, int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }

    public final float readProgress(BackEvent backEvent) {
        ObjectUtils.checkNotNull(backEvent, "backEvent");
        return backEvent.getProgress();
    }

    public final int readSwipeEdge(BackEvent backEvent) {
        ObjectUtils.checkNotNull(backEvent, "backEvent");
        return backEvent.getSwipeEdge();
    }

    public final float readTouchX(BackEvent backEvent) {
        ObjectUtils.checkNotNull(backEvent, "backEvent");
        return backEvent.getTouchX();
    }

    public final float readTouchY(BackEvent backEvent) {
        ObjectUtils.checkNotNull(backEvent, "backEvent");
        return backEvent.getTouchY();
    }
}
