/*
 * Reads a text appearance style resource into fields and applies it to a TextPaint: typeface, fake
 * bold and skew, size, letter spacing, color and shadow. The typeface comes from a font resource
 * when fontId is non-zero, otherwise from the family name or the typefaceIndex choice.
 * applyToPaint either uses a font that hasCachedFont reports as ready, or applies a fallback at
 * once and lets fetchFont deliver the final font later through TextPaintFontCallback. fontLoaded
 * and typeface are shared state: once fontLoaded is true, loadFont returns the stored typeface
 * without trying again.
 */
package app.textappearance;

import B.q_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import A.c_2;

public final class TextAppearance
{
    /**
     * Set by loadFont, by fetchFont when there is no font resource or the request fails, and by
     * FontLoadCallback; once true no further font attempt is made.
     */
    public boolean fontLoaded = false;
    public final String fontFamily;
    public final int fontId;
    public final boolean hasLetterSpacing;
    public final ColorStateList linkTextColor;
    public final float letterSpacing;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final ColorStateList textColor;
    /**
     * Read from the style as a dimension, 0 when absent, and written to the paint on every apply.
     */
    public float textSize;
    public final int textStyle;
    public Typeface typeface;
    public final int typefaceIndex;

    public TextAppearance(Context context, int id)
    {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(id, t0.a_2.D);
        textSize = obtainStyledAttributes.getDimension(0, 0.0F);
        textColor = c_2.w(context, obtainStyledAttributes, 3);
        c_2.w(context, obtainStyledAttributes, 4);
        c_2.w(context, obtainStyledAttributes, 5);
        textStyle = obtainStyledAttributes.getInt(2, 0);
        // Defaults to 1, so a style without this attribute falls back to sans serif.
        typefaceIndex = obtainStyledAttributes.getInt(1, 1);
        // The font attribute at index 12 takes precedence over the one at index 10
        int i = 12;
        if(!obtainStyledAttributes.hasValue(12)) 
        {
            i = 10;
        }
        // 0 means no font resource, which fetchFont treats as already loaded.
        fontId = obtainStyledAttributes.getResourceId(i, 0);
        fontFamily = obtainStyledAttributes.getString(i);
        obtainStyledAttributes.getBoolean(14, false);
        linkTextColor = c_2.w(context, obtainStyledAttributes, 6);
        shadowDx = obtainStyledAttributes.getFloat(7, 0.0F);
        shadowDy = obtainStyledAttributes.getFloat(8, 0.0F);
        shadowRadius = obtainStyledAttributes.getFloat(9, 0.0F);
        // Recycling hands the TypedArray back for reuse, so it must not be read after this; the
        // variable is then reassigned for the second attribute set.
        obtainStyledAttributes.recycle();

        obtainStyledAttributes = context.obtainStyledAttributes(id, t0.a_2.u);
        // hasValue keeps letter spacing off the paint when the style does not declare it, instead
        // of forcing 0.
        hasLetterSpacing = obtainStyledAttributes.hasValue(0);
        letterSpacing = obtainStyledAttributes.getFloat(0, 0.0F);
        obtainStyledAttributes.recycle();
    }

    /**
     * Fills typeface only while it is null: first from fontFamily with textStyle, then by
     * typefaceIndex (1 sans serif, 2 serif, 3 monospace, anything else default) restyled with
     * textStyle; an existing typeface is never replaced.
     */
    public final void createFallbackTypeface()
    {
        Typeface typeface = this.typeface;
        int style = textStyle;
        if(typeface == null)
        {
            String s = fontFamily;
            if(s != null)
            {
                // Typeface.create with a family name already applies the style, so the switch
                // below is skipped when this yields a typeface.
                this.typeface = Typeface.create(s, style);
            }
        }
        if(this.typeface == null)
        {
            switch(typefaceIndex)
            {
            default:
                this.typeface = Typeface.DEFAULT;
                break;

            case 1:
                typeface = Typeface.SANS_SERIF;
                this.typeface = typeface;
                break;

            case 2:
                typeface = Typeface.SERIF;
                this.typeface = typeface;
                break;

            case 3:
                typeface = Typeface.MONOSPACE;
                this.typeface = typeface;
                break;
            }
            // Applies textStyle to the chosen generic family; for example index 2 with style 1
            // gives a bold serif.
            this.typeface = Typeface.create(this.typeface, style);
        }
    }

    /**
     * With a ready font, loadFont resolves it and it is applied at once. Otherwise the fallback is
     * applied immediately so text can draw without waiting, and fetchFont's result is applied to
     * the same paint later by TextPaintFontCallback before the caller's callback runs.
     */
    public final void applyFontWithCallback(Context context, TextPaint textPaint, c_2 callback)
    {
        if(hasCachedFont(context)) 
        {
            applyTypefaceToPaint(context, textPaint, loadFont(context));
        } else
        {
            createFallbackTypeface();
            applyTypefaceToPaint(context, textPaint, typeface);
            fetchFont(context, new TextPaintFontCallback(this, context, textPaint, callback));
        }
    }

    public final void applyTypefaceToPaint(Context context, TextPaint textPaint, Typeface typeface)
    {
        // When c_2.V returns null the typeface passed in is used unchanged.
        Typeface typeface1 = c_2.V(context.getResources().getConfiguration(), typeface);
        if(typeface1 != null)
        {
            typeface = typeface1;
        }
        textPaint.setTypeface(typeface);
        // Styles the typeface lacks are simulated with fake bold and skew
        int style = textStyle & ~typeface.getStyle();
        textPaint.setFakeBoldText((style & 1) != 0);
        float f;
        if((style & 2) != 0)
        {
            f = -0.25F;
        } else
        {
            f = 0.0F;
        }
        textPaint.setTextSkewX(f);
        // Text size is set on every call, even when the typeface did not change.
        textPaint.setTextSize(textSize);
        if(hasLetterSpacing)
        {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }

    public final void applyToPaint(Context context, TextPaint textPaint, c_2 callback)
    {
        applyFontWithCallback(context, textPaint, callback);
        // Text color is resolved for the paint's drawableState, falling back to the list's default
        // color, or to a fixed constant when the style has no text color.
        ColorStateList obj = textColor;
        int j;
        if(obj != null)
        {
            j = obj.getColorForState(textPaint.drawableState, obj.getDefaultColor());
        } else
        {
            j = 0xff000000;
        }
        textPaint.setColor(j);
        obj = linkTextColor;
        int i;
        if(obj != null)
        {
            i = obj.getColorForState(textPaint.drawableState, obj.getDefaultColor());
        } else
        {
            i = 0;
        }
        // linkTextColor, resolved the same way, supplies the shadow color, 0 when absent; radius
        // and offsets default to 0.
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, i);
    }

    public final void fetchFont(Context context, c_2 callback)
    {
        // A typeface is resolved synchronously first, from the ready font or the fallback, so
        // typeface is filled before the callback runs.
        if(hasCachedFont(context)) 
        {
            loadFont(context);
        } else
        {
            createFallbackTypeface();
        }
        int id = fontId;
        if(id == 0)
        {
            // With no font resource there is nothing to request, so Z is called at once with true.
            fontLoaded = true;
        }
        if(fontLoaded)
        {
            callback.Z(typeface, true);
        } else
        {
            try
            {
                // FontLoadCallback stores the result and sets fontLoaded before forwarding to
                // callback.
                B.b_2 fontcallback = new FontLoadCallback(this, callback);
                ThreadLocal threadlocal = q_2.a;
                if(context.isRestricted()) 
                {
                    // A restricted context sends no request; the FontLoadCallback is given -4
                    // through a instead.
                    fontcallback.a(-4);
                } else
                {
                    q_2.b(context, id, new TypedValue(), 0, fontcallback, false, false);
                }
            }
            catch(Resources.NotFoundException notfoundexception)
            {
                // A missing font resource marks loading done and reports 1 through Y; any other
                // error is logged and reports -3.
                fontLoaded = true;
                callback.Y(1);
            }
            catch(Exception exception)
            {
                Log.d("TextAppearance", (new StringBuilder("Error loading font ")).append(fontFamily).toString(), exception);
                fontLoaded = true;
                callback.Y(-3);
            }
        }
    }

    /**
     * True only when fontId is non-zero, the context is not restricted, and q_2.b called without a
     * callback returns a typeface.
     */
    public final boolean hasCachedFont(Context context)
    {
        Typeface typeface = null;
        if(fontId != 0)
        {
            int i = fontId;
            ThreadLocal threadlocal = q_2.a;
            if(!context.isRestricted()) 
            {
                typeface = q_2.b(context, i, new TypedValue(), 0, null, false, true);
            }
        }
        return typeface != null;
    }

    /**
     * Makes at most one font attempt: once fontLoaded is true the stored typeface is returned as
     * is. Otherwise it tries q_2.a for fontId, restyles a result with textStyle, ignores failures,
     * and fills any gap with createFallbackTypeface.
     */
    public final Typeface loadFont(Context context)
    {
        if(fontLoaded)
        {
            return typeface;
        }
        if(!context.isRestricted())
        {
            try
            {
                Typeface typeface = q_2.a(context, fontId);
                this.typeface = typeface;
                if(typeface != null)
                {
                    // A null result leaves typeface null, which createFallbackTypeface below then
                    // fills.
                    this.typeface = Typeface.create(typeface, textStyle);
                }
            }
            catch(UnsupportedOperationException | Resources.NotFoundException exception)
            {
                // Font unavailable; the fallback typeface below is used
            }
            catch(Exception exception)
            {
                Log.d("TextAppearance", (new StringBuilder("Error loading font ")).append(fontFamily).toString(), exception);
            }
        }
        createFallbackTypeface();
        // Set even when the font could not be loaded, so failures are not retried.
        fontLoaded = true;
        return typeface;
    }
}
