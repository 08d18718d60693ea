/*
 * Builds maps from lists of pairs and chooses the map type by size. Hash maps are sized ahead of
 * time with mapCapacity so that the expected entries fit without regrowing.
 */
package app.collections;

import app.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapBuilderKt extends dialogs.DialogHelper {
    /**
     * Returns the initial capacity for a hash map that will hold expectedSize entries at a 0.75
     * load factor. Negative sizes pass through unchanged and 2 gives 3. A size of 10 gives
     * (int)(10 / 0.75 + 1) = 14, and any size from 2^30 up gives Integer.MAX_VALUE.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) return expectedSize;
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize >= 1 << 30) return Integer.MAX_VALUE;
        return (int)(((float)expectedSize / 0.75F) + 1.0F);
    }
    
    /**
     * Returns a [Map] built from the given pairs.
     */
    public static Map toMap(ArrayList pairs) {
        Map map = EmptyMap.INSTANCE;
        int size = pairs.size();
        if (size != 0) {
            if (size == 1) {
                Object obj = pairs.get(0);
                checks.ObjectUtils.checkParameterNotNull(((Pair)obj), "pair");
                map = Collections.singletonMap(((Pair) obj).first, ((Pair) obj).second);
                checks.ObjectUtils.checkExpressionNotNull(map, "singletonMap(pair.first, pair.second)");
            }
            else {
                // With two or more pairs, insertion order is kept. A duplicate key keeps the later
                // pair's value but stays at its first position.
                LinkedHashMap linkedMap = new LinkedHashMap(mapCapacity(pairs.size()));
                
                for (Object element : pairs) {
                    linkedMap.put(((Pair) element).first, ((Pair) element).second);
                }
                map = linkedMap;
            }
        }
        return map;
    }
}
