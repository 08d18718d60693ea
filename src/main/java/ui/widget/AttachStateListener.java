/*
 * Implements a one-shot attach listener. Kind 0 requests the view's insets to be applied again,
 * and any other kind runs the PendingTask stored in the view's tag. Each kind removes itself from
 * the view, so it acts only on the first attach.
 */
package ui.widget;

import compat.InsetsSupport;
import compat.ViewSupport;

import android.view.View;

import tags.PendingTask;

import java.util.WeakHashMap;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;

    public AttachStateListener(int n) {
        this.kind = n;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (this.kind) {
            case 0:
                // Removed before requesting insets, so later re-attachments no longer trigger a
                // request.
                view.removeOnAttachStateChangeListener(this);
                WeakHashMap weakHashMap = ViewSupport.viewMap;
                InsetsSupport.requestApplyInsets(view);
                return;
            default:
                // runs the task stored in the view's tag
                ((PendingTask) view.getTag(2131230943)).task.run();
                // Removal happens after the task runs, so if run throws, the listener stays
                // registered.
                view.removeOnAttachStateChangeListener(this);
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
