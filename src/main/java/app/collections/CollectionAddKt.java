package app.collections;

import java.util.ArrayList;
import java.util.List;

public abstract class CollectionAddKt extends CollectionsBase {
    /**
     * Appends all elements of the given [elements] list to this collection.
     */
    public static void addAll(ArrayList collection, List elements) {
        checks.ObjectUtils.checkParameterNotNull(elements, "elements");
        // Elements are appended in the iteration order of elements, and duplicates are kept.
        collection.addAll(elements);
    }
}
