package com.priderex.duanhun.friendcircle.widget;

/**
 * Hears the height of the soft keyboard (0 when it closes).
 */
public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int height, int extra);
}
