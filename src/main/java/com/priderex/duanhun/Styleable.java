package com.priderex.duanhun;

import com.minebex.xinyue.R;

/**
 * Attribute arrays read by index, like {@link StyleableAttrs}.
 */
public final class Styleable {
    /** 0 layoutStyle. */
    public static final int[] RoomHorizontalListLinearLayout = R.styleable.RoomHorizontalListLinearLayout;

    private Styleable() {
    }
}
