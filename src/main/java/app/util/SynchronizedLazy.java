package app.util;

import app.compat.LazyInitializer;

import androidx.lifecycle.L_2;
import androidx.lifecycle.V_2;

import app.common.ObjectUtils;

import java.io.Serializable;

/**
 * Computes its value once, on the first getValue call, using double-checked locking.
 */
public final class SynchronizedLazy implements Serializable {
    public LazyInitializer initializer;

    public final Object lock;

    /**
     * Marked volatile so a thread on the lock-free fast path sees a fully published value.
     */
    public volatile Object value;

    public SynchronizedLazy(LazyInitializer paramLazyInitializer) {
        this.initializer = paramLazyInitializer;
        this.value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    public final Object getValue() {
        // Fast path without locking once the value is set.
        Object localObject1 = this.value;
        if (localObject1 != UninitializedValue.INSTANCE)
            return localObject1;
        synchronized (this.lock) {
            // Read again under the lock, because another thread may have initialized it while this
            // one waited.
            localObject1 = this.value;
            Object localObject2 = UninitializedValue.INSTANCE;
            if (localObject1 == localObject2) {
                localObject1 = this.initializer;
                ObjectUtils.checkNotNull(localObject1);
                localObject1 = L_2.e((V_2) this.initializer.source);
                this.value = localObject1;
                // The initializer is dropped after use, so the value is never computed twice.
                this.initializer = null;
            }
            return localObject1;
        }
    }

    public final String toString() {
        Object localObject = this.value;
        String str;
        // toString never forces initialization.
        if (localObject != UninitializedValue.INSTANCE) {
            str = String.valueOf(this.getValue());
        } else {
            str = "Lazy value not initialized yet.";
        }
        return str;
    }
}
