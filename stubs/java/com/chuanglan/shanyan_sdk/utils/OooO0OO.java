// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. Converts dp to pixels.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

public class OooO0OO {
    public static int OooO00o(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
