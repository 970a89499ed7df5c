package com.priderex.xchat_android_core;

/**
 * Shared constants of the lists.
 */
public class Constants {

    /**
     * Border colours of the avatars in user lists, taken in turn by row.
     */
    public static final int[] BG_COLORS = {0xFFFF8A8A, 0xFFFFB85C, 0xFF7EDB7E, 0xFF6FC2FF, 0xFFB38BFF, 0xFFFF8AD8};
}
