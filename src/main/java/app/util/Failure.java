/*
 * A serializable value holding one Throwable cause. Two Failures are equal when
 * ObjectUtils.areEqual accepts their causes, and hashCode and toString both come from the cause.
 */
package app.util;

import app.common.ObjectUtils;

import java.io.Serializable;

public final class Failure
        implements Serializable {
    public final Throwable cause;

    public Failure(Throwable cause) {
        this.cause = cause;
    }

    public boolean equals(Object other) {
        return ((other instanceof Failure)) && (ObjectUtils.areEqual(this.cause, ((Failure) other).cause));
    }

    public int hashCode() {
        return this.cause.hashCode();
    }

    public String toString() {
        return "Failure(" + this.cause + ')';
    }
}
