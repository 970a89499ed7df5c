package com.priderex.duanhun;

import com.minebex.xinyue.R;

/**
 * Attribute arrays read by index, like {@link StyleableAttrs}; the declare-styleables in
 * res/values/attrs.xml list the attrs in that index order.
 */
public final class AppStyleables {
    /** 0 fill colour, 1 shadow colour, 2 circle diameter. */
    public static final int[] ShadowView = R.styleable.ShadowView;
    /** 0 key colour, 1 action (delete key) icon. */
    public static final int[] GoldPackageKeyboardView = R.styleable.GoldPackageKeyboardView;

    private AppStyleables() {
    }
}
