/*
 * Declares a callback that receives an untyped result and may throw itself.
 */
package com.priderex.xchat_android_library.utils.cache;

public interface ValueCallback2 {
    void onResult(Object obj) throws Exception;
}
