/*
 * Keeps a TextPaint and cached text width and ascent on behalf of a StatefulTarget.
 * setTextAppearance applies fonts and paint settings, marks the layout dirty, and tells the owner
 * to refresh. updateTextMetrics remeasures a string and clears the dirty flag. The owner is held
 * weakly and checked for null before each use, so the helper does not keep it alive.
 */
package ui.widget;

import android.content.Context;
import android.text.TextPaint;

import app.textappearance.TextAppearance;
import app.ui.chip.ChipStateCallback;

import java.lang.ref.WeakReference;

public final class TextDrawableHelper {

    public TextAppearance textAppearance;
    /**
     * Passed to both font calls as the callback; this helper is given to it as its second
     * argument.
     */
    public final ChipStateCallback drawableCallback = new ChipStateCallback(1, this);

    public final TextPaint paint = new TextPaint(1);

    public float textWidth;

    public float textAscent;

    /**
     * Starts true so the first layout measures, is set true when a new appearance is applied, and
     * is cleared only by updateTextMetrics.
     */
    public boolean layoutDirty = true;

    public WeakReference targetRef = new WeakReference(null);

    public TextDrawableHelper(StatefulTarget statefulTarget) {
        targetRef = new WeakReference(statefulTarget);
    }

    public final void updateTextMetrics(String string) {
        // A null string gives zero width and ascent. The font ascent is negative above the
        // baseline, so Math.abs turns it into a positive height.
        this.textWidth = string == null ? 0.0f : this.paint.measureText((CharSequence)string, 0, string.length());
        this.textAscent = string == null ? 0.0f : Math.abs(this.paint.getFontMetrics().ascent);
        this.layoutDirty = false;
    }

    public final void setTextAppearance(TextAppearance textAppearance, Context context) {
        // Passing the same instance again is a no-op, so the owner is not refreshed needlessly.
        if (!(this.textAppearance == textAppearance)) {
            Object object;
            this.textAppearance = textAppearance;
            if (textAppearance != null) {
                object = this.paint;
                textAppearance.applyFontWithCallback(context, (TextPaint)object, this.drawableCallback);
                object = (StatefulTarget)this.targetRef.get();
                if (object != null) {
                    // The owner's current drawable state is copied onto the paint before
                    // applyToPaint, so state-dependent colours resolve against it.
                    this.paint.drawableState = ((StatefulTarget)object).getState();
                }
                textAppearance.applyToPaint(context, this.paint, this.drawableCallback);
                this.layoutDirty = true;
            }
            // Runs even when the appearance was cleared to null, so the owner still refreshes.
            object = (StatefulTarget)this.targetRef.get();
            if (object != null) {
                ((StatefulTarget)object).refresh();
                ((StatefulTarget)object).onStateChange(((StatefulTarget)object).getState());
            }
        }
    }
}
