/*
 * Runs a deferred expanded-state change of a Material ExpandableBehavior once, just before the
 * view is next drawn. The listener captures expandedState when it is built and applies the change
 * only if the behavior's current state still matches at that moment. The callback must be a
 * FloatingActionButton, because the code casts it to one and passes it as the dependency view.
 */
package app.animation;

import android.view.View;
import android.view.ViewTreeObserver;

import app.ui.actionmode.ViewTransitionCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandableBehaviorPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    public final ExpandableBehavior behavior;

    public final View view;

    public final int expandedState;

    public final ViewTransitionCallback callback;

    public ExpandableBehaviorPreDrawListener(ExpandableBehavior behavior, View view, int expandedState,
                                      ViewTransitionCallback callback){
        this.behavior = behavior;
        this.view = view;
        this.expandedState = expandedState;
        this.callback = callback;
    }

    public final boolean onPreDraw(){
        // Removing itself first makes this listener fire once, not before every frame.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        // Acts only while behavior.currentState still equals the expandedState captured at construction.
        if(behavior.currentState == expandedState)
            behavior.onExpandedStateChange((View)callback,view,((FloatingActionButton) callback).expandableWidgetHelper.expanded,false);
        // Returning false cancels this drawing pass, so the frame is not drawn with the state from
        // before the change.
        return false;
    }

}
