// Stand-in for SuperTextView's log helper (com.coorchice.library.utils, not served): writes an error
// line through android.util.Log.
package com.coorchice.library.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "SuperTextView";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
