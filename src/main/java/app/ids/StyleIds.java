/*
 * Holds one integer style identifier as a compile-time constant.
 */
package app.ids;

public abstract class StyleIds {
    public static final int styleId = 2131887229;
}
