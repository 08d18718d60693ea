package app.collections;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

public abstract class ListUtilsKt extends dialogs.DialogHelper {
    /**
     * Returns the last valid index for values in this [List]
     */
    public static int lastIndex(AbstractList list) {
        checks.ObjectUtils.checkParameterNotNull(list, "<this>");
        // Returns -1 for an empty list.
        return list.size() - 1;
    }
    
    /**
     * Returns a [List] that wraps the given values, or the shared empty list when there are none.
     */
    public static List asList2(Object... values) {
        List list;
        // Zero values give the shared EmptyList instance. Arrays.asList is fixed-size and backed
        // by values, so writes to one show in the other.
        if (values.length > 0) {
            list = Arrays.asList(values);
            checks.ObjectUtils.checkExpressionNotNull(list, "asList(this)");
        } else {
            list = EmptyList.INSTANCE;
        }
        return list;
    }
}
