/*
 * Applies a typeface reported through Y or Z to the K0.b_2 object held in owner.g, unless canceled
 * is true. Y uses the typeface fixed at construction and ignores the reason; Z uses the delivered
 * typeface and ignores the synchronous flag. In both cases h(false) is called only when j returns
 * true for the typeface.
 */
package app.textappearance;

import A0.h;

import A.c_2;

import android.graphics.Typeface;

public final class CancelableTypefaceCallback extends c_2
{

    public boolean canceled;
    public final h owner;
    public final Typeface typeface;

    public CancelableTypefaceCallback(h owner, Typeface typeface)
    {
        this.typeface = typeface;
        this.owner = owner;
    }

    @Override
    public final void Y(int reason)
    {
        if(!canceled)
        {
            // On failure the typeface given at construction is applied instead
            K0.b_2 helper = (K0.b_2)owner.g;
            if(helper.j(typeface))
            {
                helper.h(false);
            }
        }
    }

    @Override
    public final void Z(Typeface tf, boolean fontResolvedSynchronously)
    {
        if(!canceled)
        {
            K0.b_2 helper = (K0.b_2)owner.g;
            if(helper.j(tf))
            {
                helper.h(false);
            }
        }
    }
}
