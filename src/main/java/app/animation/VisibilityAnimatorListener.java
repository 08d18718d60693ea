/*
 * Switches which of two views is visible at the edges of an animation, and the visible flag sets
 * the direction.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final View hiddenView;
    public final View shownView;
    public final boolean visible;

    public VisibilityAnimatorListener(boolean visible, View hiddenView, View shownView) {
        this.visible = visible;
        this.hiddenView = hiddenView;
        this.shownView = shownView;
    }

    public final void onAnimationEnd(Animator animator) {
        // When visible is false the swap happens at the end: hiddenView goes invisible and
        // shownView becomes fully opaque and visible.
        if (!this.visible) {
            this.hiddenView.setVisibility(View.INVISIBLE);
            this.shownView.setAlpha(1.0F);
            this.shownView.setVisibility(View.VISIBLE);
        }
    }

    public final void onAnimationStart(Animator animator) {
        // When visible is true the swap happens at the start: hiddenView becomes visible and
        // shownView is made transparent and invisible before the animation runs.
        if (this.visible) {
            this.hiddenView.setVisibility(View.VISIBLE);
            this.shownView.setAlpha(0.0F);
            this.shownView.setVisibility(View.INVISIBLE);
        }
    }
}
