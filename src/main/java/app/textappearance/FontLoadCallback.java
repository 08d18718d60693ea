/*
 * Carries the outcome of a B.b_2 font request back to a TextAppearance and its c_2 callback. Both
 * outcomes set fontLoaded, so later fetchFont and loadFont calls reuse the stored typeface instead
 * of requesting the font again.
 */
package app.textappearance;

import android.graphics.Typeface;

import A.c_2;

public final class FontLoadCallback extends B.b_2
{

    public final c_2 callback;
    public final TextAppearance textAppearance;

    public FontLoadCallback(TextAppearance textAppearance, c_2 callback)
    {
        this.textAppearance = textAppearance;
        this.callback = callback;
    }

    @Override
    public final void g(int reason)
    {
        textAppearance.fontLoaded = true;
        callback.Y(reason);
    }

    @Override
    public final void h(Typeface typeface)
    {
        // The loaded font is restyled with textStyle before being stored and forwarded; false is
        // passed as fontResolvedSynchronously.
        textAppearance.typeface = Typeface.create(typeface, textAppearance.textStyle);
        textAppearance.fontLoaded = true;
        callback.Z(textAppearance.typeface, false);
    }
}
