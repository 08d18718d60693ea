/*
 * Computes a value once, on the first getValue call, and returns the cached value on every later
 * call, using double-checked locking on itself. value holds the UninitializedValue marker until
 * then. It is volatile, so the unlocked first read sees a fully published result.
 */
package app.util;

import app.compat.LazyInitializer;

import androidx.lifecycle.L_2;
import androidx.lifecycle.V_2;

import app.common.ObjectUtils;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
    public LazyInitializer initializer;

    public final Object lock;

    public volatile Object value;

    public SynchronizedLazy(LazyInitializer initializer) {
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    public final Object getValue() {
        Object currentValue = this.value;
        // The fast path skips the lock once a value is stored.
        if (currentValue != UninitializedValue.INSTANCE)
            return currentValue;
        synchronized (this.lock) {
            // Reading value again under the lock catches a value that another thread stored while
            // this one waited, so the initializer runs only once.
            currentValue = this.value;
            Object uninitialized = UninitializedValue.INSTANCE;
            if (currentValue == uninitialized) {
                currentValue = this.initializer;
                ObjectUtils.checkNotNull(currentValue);
                // The result comes from passing the initializer's source to L_2.e.
                currentValue = L_2.e((V_2) this.initializer.source);
                this.value = currentValue;
                // Once value is set, later calls never reach the initializer, so dropping it
                // releases whatever it references.
                this.initializer = null;
            }
            return currentValue;
        }
    }

    public final String toString() {
        Object current = this.value;
        String str;
        // toString never forces the value to be computed; it reports an uninitialized value as
        // text instead.
        if (current != UninitializedValue.INSTANCE) {
            str = String.valueOf(this.getValue());
        } else {
            str = "Lazy value not initialized yet.";
        }
        return str;
    }
}
