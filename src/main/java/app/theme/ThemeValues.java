/*
 * Reads several theme attributes once from a context and keeps them as plain final fields: a
 * boolean flag, three color values and the display density. Each color is resolved the same way. A
 * reference to a resource loads the color from that resource, an inline value is taken from the
 * raw data, and an attribute that is not set gives 0.
 */
package app.theme;

import res.AttrResolver;
import res.ResourceUtil;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeValues {

    public final boolean isEnabled;
    public final int firstColor;
    public final int secondColor;
    public final int defaultValue;
    public final float density;

    public ThemeValues(Context context) {
        // false is the value used when the theme does not set this attribute.
        boolean readBoolAttr = AttrResolver.resolveBoolean(context, 2130903455, false);

        final Integer readIntegerAttr;
        TypedValue readTypedAttr = AttrResolver.resolveTypedValue(context, 2130903454);
        if (readTypedAttr != null) {
            int resourceId = readTypedAttr.resourceId;
            // A color resource reference has a non-zero resourceId. An inline color literal has
            // resourceId 0 and carries its ARGB value in data.
            readIntegerAttr = resourceId != 0 ? ResourceUtil.getColor(context, resourceId) : Integer.valueOf(readTypedAttr.data);
        } else {
            readIntegerAttr = null;
        }
        // A missing attribute becomes 0, which is fully transparent black, instead of causing a
        // failure.
        int readIntAttr = readIntegerAttr != null ? readIntegerAttr : 0;

        final Integer readIntegerAttr2;
        TypedValue readTypedAttr2 = AttrResolver.resolveTypedValue(context, 2130903453);
        if (readTypedAttr2 != null) {
            int resourceId = readTypedAttr2.resourceId;
            readIntegerAttr2 = resourceId != 0 ? ResourceUtil.getColor(context, resourceId) : Integer.valueOf(readTypedAttr2.data);
        } else {
            readIntegerAttr2 = null;
        }
        int readIntAttr2 = readIntegerAttr2 != null ? readIntegerAttr2.intValue() : 0;

        final Integer readIntegerAttr3;
        TypedValue readTypedAttr3 = AttrResolver.resolveTypedValue(context, 2130903328);
        if (readTypedAttr3 != null) {
            int resourceId = readTypedAttr3.resourceId;
            readIntegerAttr3 = resourceId != 0 ? ResourceUtil.getColor(context, resourceId) : Integer.valueOf(readTypedAttr3.data);
        } else {
            readIntegerAttr3 = null;
        }
        int readIntAttr3 = readIntegerAttr3 != null ? readIntegerAttr3 : 0;
        // Density converts dp to pixels; for example, 2.0 on a screen where 1 dp covers 2 px.
        float density = context.getResources().getDisplayMetrics().density;

        this.isEnabled = readBoolAttr;
        this.firstColor = readIntAttr;
        this.secondColor = readIntAttr2;
        this.defaultValue = readIntAttr3;
        this.density = density;
    }

    /**
     * Math.round gives 5 here. The value is static and does not depend on any context.
     */
    public static final int DEFAULT_ELEVATION = (int) Math.round(5.1000000000000005);
}
