/*
 * Holds one integer layout identifier as a compile-time constant.
 */
package app.ids;

public abstract class LayoutIds {
    public static final int layoutId = 2130968890;
}
