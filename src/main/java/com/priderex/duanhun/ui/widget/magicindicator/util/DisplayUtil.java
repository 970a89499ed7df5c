/*
 * Hands dp-to-pixel conversion and screen width over to UIUtil and returns its results unchanged.
 */
package com.priderex.duanhun.ui.widget.magicindicator.util;

import android.content.Context;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;

public class DisplayUtil {

    public static int dip2px(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return UIUtil.getScreenWidth(context);
    }
}
