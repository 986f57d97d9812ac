/*
 * Encodes an outcome as a bare Object: a success is the value itself, and a failure is a Failure
 * wrapping a throwable. success returns its argument unchanged. isFailure and exceptionOrNull tell
 * the two cases apart by an instanceof check alone. The class is abstract, and Companion is an
 * empty singleton.
 */
package kotlin;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Result implements Serializable {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Two failures are equal when their exceptions are equal, and the hash defers to the
     * exception.
     */
    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object obj) {
            return (obj instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) obj).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + this.exception + ')';
        }
    }

    public static Object success(Object obj) {
        return obj;
    }

    public static final Throwable exceptionOrNull(Object obj) {
        // Any object that isn't a Failure, null included, counts as a success and yields null.
        Failure failure = obj instanceof Failure ? (Failure) obj : null;
        if (failure != null) {
            return failure.exception;
        }
        return null;
    }

    public static final boolean isFailure(Object obj) {
        return obj instanceof Failure;
    }
}
