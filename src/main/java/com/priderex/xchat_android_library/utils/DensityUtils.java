package com.priderex.xchat_android_library.utils;

import android.content.Context;

/**
 * dp to pixel conversions on the context's display density.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * Like dpToPx, but a non-zero value is never rounded down to zero pixels.
     */
    public static int dpToPxSize(Context context, float dpValue) {
        int px = dip2px(context, dpValue);
        if (px == 0 && dpValue != 0) {
            return dpValue > 0 ? 1 : -1;
        }
        return px;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
