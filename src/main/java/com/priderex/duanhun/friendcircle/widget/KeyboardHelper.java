package com.priderex.duanhun.friendcircle.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window of an activity for the soft keyboard: the part of the screen it covers is
 * reported to the listener whenever it changes.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private KeyboardHeightListener listener;
    private View decorView;
    private int lastHeight = -1;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardHeightListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (activity == null || decorView != null) {
            return;
        }
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void close() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            decorView = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        if (decorView == null) {
            return;
        }
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        int keyboardHeight = Math.max(0, screenHeight - visible.bottom);
        // Less than an eighth of the screen is the navigation bar, not a keyboard.
        if (keyboardHeight < screenHeight / 8) {
            keyboardHeight = 0;
        }
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight;
            if (listener != null) {
                listener.onKeyboardHeightChanged(keyboardHeight, 0);
            }
        }
    }
}
