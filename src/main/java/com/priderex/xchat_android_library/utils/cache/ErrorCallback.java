/*
 * Declares a callback that receives a CacheException and may throw itself.
 */
package com.priderex.xchat_android_library.utils.cache;

public interface ErrorCallback {
    void onError(CacheException e) throws Exception;
}
