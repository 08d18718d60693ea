/*
 * A serializable pair of two object references. Equality needs the same class and both fields
 * equal under ObjectUtils.areEqual, and a null field counts as hash 0.
 */
package app.util;

import app.common.ObjectUtils;

import java.io.Serializable;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Pair))
            return false;
        if (!ObjectUtils.areEqual(this.first, ((Pair) other).first))
            return false;
        return ObjectUtils.areEqual(this.second, ((Pair) other).second);
    }

    /**
     * Combines the field hashes with a multiplier of 31. For example, first hash 2 and second hash
     * 5 give 2*31+5 = 67, and a null first gives just the second hash.
     */
    public int hashCode() {
        int i = 0;
        int j;
        if (this.first == null) {
            j = 0;
        } else {
            j = this.first.hashCode();
        }
        int k = j * 31;
        // j is reset to 0 so that a null second adds nothing.
        j = i;
        if (this.second != null)
            j = this.second.hashCode();
        return k + j;
    }

    public String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
