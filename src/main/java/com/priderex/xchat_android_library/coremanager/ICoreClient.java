package com.priderex.xchat_android_library.coremanager;

/**
 * Marker of the callback interfaces that CoreManager dispatches to; each names its methods in
 * METHOD_* constants.
 */
public interface ICoreClient {
}
