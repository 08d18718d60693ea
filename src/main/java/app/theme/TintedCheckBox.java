/*
 * Check box that can tint itself from the current Material theme. setUseMaterialThemeColors(true)
 * builds a four-entry ColorStateList once, keeps it in tintList and passes it to Q.c_2.c; false
 * passes null. onAttachedToWindow repeats the true case when the flag is set and Q.c_2.a(this)
 * returns null.
 */
package app.theme;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class TintedCheckBox
extends AppCompatCheckBox
{
    public static final int[][] CHECK_STATES;
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    // Enabled/checked combinations, matched against the colors in getMaterialThemeColorsTintList()
    static 
    {
        // ColorStateList uses the first state set that fits the view's state, and a negative entry
        // requires the matching state to be absent.
        CHECK_STATES = (new int[][] {
            {
                0x101009e, 0x10100a0
            }, {
                0x101009e, -16842912
            }, {
                -16842910, 0x10100a0
            }, {
                -16842910, -16842912
            }
        });
    }

    public TintedCheckBox(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    private ColorStateList getMaterialThemeColorsTintList()
    {
        // Built once per view and cached, so theme changes after the first build do not alter the
        // list.
        if (tintList == null)
        {
            int ai[] = new int[4];
            int colorControlActivated = MaterialColors.getColor(this, 0x7f0300f7);
            int colorOnSurface = MaterialColors.getColor(this, 0x7f03010a);
            int colorSurface = MaterialColors.getColor(this, 0x7f030120);
            // Each color lines up by index with CHECK_STATES; layer blends the second color over
            // colorSurface at the given alpha, so 1.0 gives colorControlActivated itself and the
            // last two entries share the same 0.38 blend.
            ai[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0F);
            ai[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54F);
            ai[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            ai[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            tintList = new ColorStateList(CHECK_STATES, ai);
        }
        return tintList;
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (useMaterialThemeColors && Q.c_2.a(this) == null)
        {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean flag)
    {
        useMaterialThemeColors = flag;
        if (flag)
        {
            Q.c_2.c(this, getMaterialThemeColorsTintList());
            return;
        } else
        {
            Q.c_2.c(this, null);
            return;
        }
    }
}
