// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. Releases the views of the authorization page.
package com.chuanglan.shanyan_sdk.utils;

import android.view.ViewGroup;

public class o0ooOOo {
    public static void OooO00o(ViewGroup root) {
        if (root != null) {
            root.removeAllViews();
        }
    }
}
