package com.priderex.xchat_android_library;

/**
 * Resource ids the library's widgets default to.
 */
public final class ResIdsBlockB {
    /**
     * Default text colour of an ItemOption.
     */
    public static final int resIdFirst = android.R.color.black;
}
