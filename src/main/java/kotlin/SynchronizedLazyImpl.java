/*
 * A lazy value that runs its initializer on the first successful getValue and caches the result
 * for all threads. The volatile field holds a sentinel until then, so reads skip the lock once the
 * value exists. The lock defaults to the instance itself when none is given.
 */
package kotlin;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    private volatile Object _value;
    private Function0<? extends T> initializer;
    private final Object lock;

    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this._value = UNINITIALIZED_VALUE.INSTANCE;
        this.lock = lock == null ? this : lock;
    }

    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask marks the lock argument as defaulted, so null is passed and the instance
        // locks on itself.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    public boolean isInitialized() {
        return this._value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public T getValue() {
        Object result;
        Object current = this._value;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (current != uninitialized) {
            return (T) current;
        }
        synchronized (this.lock) {
            // The value is checked again under the lock because another thread may have set it
            // after the unlocked read.
            result = this._value;
            if (result == uninitialized) {
                Function0<? extends T> function = this.initializer;
                Intrinsics.checkNotNull(function);
                // If the initializer throws, both the sentinel and the initializer remain, so the
                // next call tries again.
                result = function.invoke();
                this._value = result;
                // Dropping the initializer releases whatever it captured once the value exists.
                this.initializer = null;
            }
        }
        return (T) result;
    }

    @Override
    public String toString() {
        // getValue runs only after the check, so toString never triggers initialization.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
