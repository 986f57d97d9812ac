/*
 * Holds three named integer identifiers; as static final literals, they are inlined where used.
 */
package app.refs;

public abstract class RefIds {
    public static final int primaryId = 2130968626;
    public static final int secondaryId = 2130969184;
    public static final int tertiaryId = 2130969407;
}
