// Stand-in for RollViewPager (not served): unit helper.
package com.jude.rollviewpager;

import android.content.Context;

public class Util {
    /** dp to whole pixels, rounded. */
    public static int dip2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
