/*
 * Holds one public int constant, assigned in the static initializer.
 */
package com.contrarywind.view;

public final class OooO00o {
    public static final int OooO00o;

    static {
        OooO00o = 2131165832;
    }
}
