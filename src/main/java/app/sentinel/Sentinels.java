package app.sentinel;

import tuple.ObjectTriple;

/**
 * Shared {@link ObjectTriple} holders: an all-null {@link #empty} triple and a
 * mutable {@link #current} one.
 */
public abstract class Sentinels {
    /** Triple of three {@code null} values. */
    public static final ObjectTriple empty = new ObjectTriple(null, null, null);
    /**
     * Not final and starts as null; any code may replace it.
     */
    public static ObjectTriple current;
}
