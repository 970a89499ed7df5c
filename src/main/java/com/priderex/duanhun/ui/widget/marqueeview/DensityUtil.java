/*
 * Converts dp to pixels and reads the screen width and navigation bar details from the system
 * resources.
 */
package com.priderex.duanhun.ui.widget.marqueeview;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * dp to pixel conversions and screen metrics.
 */
public class DensityUtil {

    public static int dip2px(Context context, double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 and then truncating rounds positive values to the nearest pixel: 7dp at
        // density 1.5 gives 11.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Whether the device shows an on-screen navigation bar (no hardware menu key and the system
     * declares one).
     */
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // When the system bool resource exists, its value alone decides; the menu-key check is
        // used only when it is missing.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // Returns the system dimension whether or not a bar is shown, and returns 0 only when the
        // resource is missing.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
