/*
 * Returns the part of a string after its last dot, or the whole string if it has no dot. For
 * example, "a.b.Item" gives "Item", "Item" stays "Item", and "a.b." gives "".
 */
package n1;

import kotlin.jvm.internal.Intrinsics;

public abstract class g_2 extends f_2 {
    public static String B(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(str, "missingDelimiterValue");
        int lastDot = str.lastIndexOf('.', str.length() - 1);
        if (lastDot != -1) {
            String substring = str.substring(lastDot + 1, str.length());
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            return substring;
        }
        return str;
    }
}
