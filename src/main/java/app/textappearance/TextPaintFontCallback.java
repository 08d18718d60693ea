/*
 * Wraps a caller's c_2 callback so that a TextPaint, styled with a fallback by
 * TextAppearance.applyFontWithCallback, is restyled once the final typeface arrives. Y is
 * forwarded unchanged and leaves the fallback on the paint; Z first applies the delivered typeface
 * with applyTypefaceToPaint, then forwards the typeface and the synchronous flag.
 */
package app.textappearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import A.c_2;

public final class TextPaintFontCallback extends c_2
{

    public final TextAppearance textAppearance;
    public final Context context;
    public final TextPaint paint;
    public final c_2 callback;

    public TextPaintFontCallback(TextAppearance textAppearance, Context context,
            TextPaint paint, c_2 callback)
    {
        this.textAppearance = textAppearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void Y(int reason)
    {
        callback.Y(reason);
    }

    @Override
    public final void Z(Typeface tf, boolean fontResolvedSynchronously)
    {
        TextPaint textPaint = paint;
        Context context = this.context;
        TextAppearance textAppearance = this.textAppearance;
        textAppearance.applyTypefaceToPaint(context, textPaint, tf);
        callback.Z(tf, fontResolvedSynchronously);
    }
}
