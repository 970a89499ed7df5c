package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversions, read from the system display metrics.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Dips to pixels, rounded to the nearest pixel: 10 dp is 30 px at density 3.
     */
    public static int dip2px(float dipValue) {
        return (int) (dipValue * metrics().density + 0.5f);
    }

    /**
     * Width of the display in pixels.
     */
    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }
}
