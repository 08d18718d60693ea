package app.collections;

public abstract class ArrayCopyKt extends dialogs.DialogHelper {
    /**
     * Copies the elements of the original array to the specified [destination] array,
     * starting at the [destinationOffset] and ending at [destinationOffset + (endIndex - startIndex)].
     *
     * The [startIndex] boundary is inclusive, while the [endIndex] one is not.
     */
    public static final void copyInto(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex) {
        checks.ObjectUtils.checkParameterNotNull(source, "<this>");
        checks.ObjectUtils.checkParameterNotNull(destination, "destination");
        // Copies endIndex - startIndex elements. Equal indices copy nothing; a negative count or a
        // range past either array's end throws IndexOutOfBoundsException.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
