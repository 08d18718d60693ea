package app.animation;

import android.view.View;
import android.view.ViewTreeObserver;

import app.ui.actionmode.ViewTransitionCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

/**
 * One-shot listener that removes itself on the first pre-draw pass.
 */
public final class ExpandableBehaviorPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    public final ExpandableBehavior behavior;

    public final View view;

    public final int expandedState;

    public final ViewTransitionCallback callback;

    public ExpandableBehaviorPreDrawListener(ExpandableBehavior expandableBehavior, View paramView, int i,
                                      ViewTransitionCallback viewTransitionCallback){
        this.behavior = expandableBehavior;
        this.view = paramView;
        this.expandedState = i;
        this.callback = viewTransitionCallback;
    }

    public final boolean onPreDraw(){
        // Removed first, so later frames never run this again.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        // Acts only while behavior.a still equals the expandedState captured at construction.
        if(behavior.a == expandedState)
            behavior.s((View)callback,view,((FloatingActionButton) callback).t.a,false);
        // Returning false cancels drawing of this frame.
        return false;
    }

}
