/*
 * Forwards dip2px to DensityUtils so both classes always give the same pixel value.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;

public class DimensionUtils {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtils.dip2px(context, dpValue);
    }
}
