/*
 * Extends ImageButton to remember the visibility that callers set, kept apart from internal
 * changes. setVisibilityInternal with false changes the view but leaves userVisibility unchanged,
 * and getUserSetVisibility reports the value that was last set with true.
 */
package ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class VisibilityImageButton extends ImageButton {
    public int userVisibility;

    public final void setVisibilityInternal(int n, boolean bl) {
        super.setVisibility(n);
        if (bl) {
            this.userVisibility = n;
        }
    }

    public final int getUserSetVisibility() {
        return this.userVisibility;
    }

    @Override
    public void setVisibility(int n) {
        setVisibilityInternal(n, true);
    }

    public VisibilityImageButton(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }
}
