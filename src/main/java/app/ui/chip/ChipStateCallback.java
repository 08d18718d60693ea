/*
 * Font-loading callback with two modes chosen by type. In mode 0 the target is a Chip: a loaded
 * font makes it reapply its text, then request layout and a redraw, while a failure is ignored. In
 * any other mode the target is an i instance. On a failure, or on a load where fontResolved is
 * false, its e field is set and the StatefulTarget taken from f is refreshed if present.
 */
package app.ui.chip;

import fonts.AttrResolver;

import K0.i;

import ui.widget.StatefulTarget;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

public final class ChipStateCallback extends AttrResolver {
    public final int type;
    public final Object target;

    public ChipStateCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void skip(int reason) {}

    @Override
    public final void onFontFailed(int resId) {
        switch (this.type) {
            case 0:
                return;
            default:
                i textDrawableHelper = (i) this.target;
                textDrawableHelper.e = true;
                StatefulTarget statefulTarget = (StatefulTarget) textDrawableHelper.f.get();
                if (statefulTarget != null) {
                    statefulTarget.refresh();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFontLoaded(Typeface typeface, boolean fontResolved) {
        switch (this.type) {
            case 0:
                Chip chip = (Chip) this.target;
                ChipContentDrawable chipDrawable = chip.j;
                // Uses the drawable's text when the drawable draws the text, and otherwise the
                // chip's current text. Setting it again, then calling requestLayout and
                // invalidate, makes the chip measure and draw again with the new typeface.
                chip.setText(chipDrawable.shouldDrawText ? chipDrawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A resolved font returns here, leaving e unset and nothing refreshed.
                if (fontResolved) {
                    return;
                }
                i textDrawableHelper = (i) this.target;
                textDrawableHelper.e = true;
                StatefulTarget statefulTarget = (StatefulTarget) textDrawableHelper.f.get();
                if (statefulTarget != null) {
                    statefulTarget.refresh();
                    return;
                }
                return;
        }
    }
}
