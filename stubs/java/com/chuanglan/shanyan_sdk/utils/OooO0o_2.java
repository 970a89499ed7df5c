// Stand-in for an internal helper of the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk, a vendor AAR
// that is not served); the class keeps the ProGuard name the vendor ships it under. A random session suffix.
package com.chuanglan.shanyan_sdk.utils;

import java.util.UUID;

public class OooO0o_2 {
    public static String OooO00o() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
