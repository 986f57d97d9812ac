/*
 * Helpers paired with Result: createFailure wraps a non-null throwable in a Failure, and
 * throwOnFailure rethrows that throwable but returns normally for a success.
 */
package kotlin;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResultKt {
    public static final void throwOnFailure(Object obj) {
        try {
            if (obj instanceof Result.Failure) {
                throw ((Result.Failure) obj).exception;
            }
        } catch (Throwable throwable) {
            // The throw inside the try is caught at once and rethrown through sneakyThrow, so
            // checked exceptions escape without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    public static final Object createFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged. The return type only
        // lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
