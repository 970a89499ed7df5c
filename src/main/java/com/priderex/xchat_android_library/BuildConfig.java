package com.priderex.xchat_android_library;

/**
 * Build constants of the library module (what the Android build generates for it).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.priderex.xchat_android_library";
    public static final String BUILD_TYPE = "release";
}
