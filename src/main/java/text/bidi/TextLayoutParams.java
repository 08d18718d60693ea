/*
 * Copies the layout settings of a PrecomputedText.Params (paint, text direction, break strategy
 * and hyphenation frequency) and compares them by value. Two holders that describe the same layout
 * are therefore equal even when their paints are different objects. equals checks the integer
 * settings first, then the paint attributes that affect text measurement, then the typeface and
 * the direction. hashCode mixes only fields that equals also compares, so equal objects get equal
 * hashes.
 */
package text.bidi;

import android.graphics.Paint;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {

    public final TextPaint paint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    /**
     * PrecomputedText.Params exists from API level 28 onwards, so this constructor can only run
     * there.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextLayoutParams)) return false;
        TextLayoutParams other = (TextLayoutParams) o;
        // The cheap integer checks run before any paint attribute is read.
        if (this.breakStrategy != other.breakStrategy
                || this.hyphenationFrequency != other.hyphenationFrequency) {
            return false;
        }

        // Paint field equals
        Paint p1 = this.paint;
        Paint p2 = other.paint;
        // Floats are compared with !=, so they must match exactly; a size of 14.0 differs from
        // 14.000001.
        if (p1.getTextSize() != p2.getTextSize() ||
                p1.getTextScaleX() != p2.getTextScaleX() ||
                p1.getTextSkewX() != p2.getTextSkewX() ||
                p1.getLetterSpacing() != p2.getLetterSpacing() ||
                !TextUtils.equals(p1.getFontFeatureSettings(), p2.getFontFeatureSettings()) ||
                p1.getFlags() != p2.getFlags() ||
                p1.isElegantTextHeight() != p2.isElegantTextHeight() ||
                !p1.getTextLocales().equals(p2.getTextLocales())) {
            return false;
        } else if (p1.getTypeface() == null) {
            if (p2.getTypeface() != null) {
                return false;
            }
        } else if (!p1.getTypeface().equals(p2.getTypeface())) {
            return false;
        }
        // Text direction equal
        return textDirection == other.textDirection;

    }

    @Override
    public final int hashCode() {
        // Font feature settings are compared in equals but left out of the hash. This keeps equal
        // objects hashing alike and only allows more collisions.
        return Objects.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(),
                paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocales(),
                paint.getTypeface(), paint.isElegantTextHeight(), textDirection, breakStrategy,
                hyphenationFrequency);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("textSize=").append(paint.getTextSize());
        sb.append(", textScaleX=").append(paint.getTextScaleX());
        sb.append(", textSkewX=").append(paint.getTextSkewX());
        sb.append(", letterSpacing=").append(paint.getLetterSpacing());
        sb.append(", elegantTextHeight=").append(paint.isElegantTextHeight());
        sb.append(", textLocale=").append(paint.getTextLocales());
        sb.append(", typeface=").append(paint.getTypeface());
        // Variation settings are printed here, although equals and hashCode do not look at them.
        sb.append(", variationSettings=").append(paint.getFontVariationSettings());
        sb.append(", textDir=").append(textDirection);
        sb.append(", breakStrategy=").append(breakStrategy);
        sb.append(", hyphenationFrequency=").append(hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
