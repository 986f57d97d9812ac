/*
 * Maps a pair of pro and con scores to one of four answers.
 */
package app.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Answer {
    /**
     * Declaration order fixes the ordinals 0 to 3.
     */
    INCOMPLETE,
    YES,
    MAYBE,
    NO;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /* synthetic constructor */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // YES needs at least twice the absolute value of cons, MAYBE at least the same.
        public final Answer fromScores(int cons, int pros) {
            int abs = Math.abs(cons);
            if (pros == 0 && cons == 0) {
                return Answer.INCOMPLETE;
            }
            // The sign of cons is ignored. With cons -3, pros 6 gives YES, pros 4 gives MAYBE and
            // pros 2 gives NO. With cons 0, any positive pros gives YES.
            if (pros >= abs * 2) {
                return Answer.YES;
            }
            if (pros >= abs) {
                return Answer.MAYBE;
            }
            return Answer.NO;
        }

        private Companion() {
        }
    }
}
