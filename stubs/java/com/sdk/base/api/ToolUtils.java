// Stand-in for the China Unicom (CUCC) SDK com.sdk.base.api.ToolUtils: clears the SDK's cached pre-fetch
// result (none is ever cached here).
package com.sdk.base.api;

import android.content.Context;

public class ToolUtils {
    public static void clearCache(Context context) {
    }
}
