/*
 * Holds a single integer id constant for other classes to reference.
 */
package app.viewids;

public final class ExtraIds {
    public static final int extraId = 2131559072;
}
