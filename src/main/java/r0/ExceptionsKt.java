/*
 * Attaches one throwable to another as suppressed through Kotlin's platform implementations, after
 * null checks that throw on null.
 */
package r0;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;

abstract class ExceptionsKt {
    /**
     * Throwable.addSuppressed rejects self-suppression, so the same instance is skipped rather
     * than passed on.
     */
    public static void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (throwable != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }
    }
}
