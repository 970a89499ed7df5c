/*
 * Detects the soft keyboard opening and closing by checking the window's visible frame height on
 * each global layout of the activity's decor view. The static attach builds a watcher, whose
 * constructor registers the layout listener, and then stores the callback weakly. The listener
 * reads that reference on each pass. The first measured height only sets the baseline, and later
 * changes of more than 200 pixels are reported as shown or hidden with the size of the change.
 */
package com.priderex.duanhun.report;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class SoftKeyboardWatcher {

    private View decorView;
    private int lastVisibleHeight;
    /**
     * Weak, so the watcher does not keep the callback alive; once the callback is collected, each
     * layout pass returns early without measuring.
     */
    private WeakReference<KeyboardCallback> callbackRef;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();

        // 添加全局布局监听
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardCallback callback = callbackRef.get();
                if (callback == null) {
                    return;
                }

                // 计算出可视屏幕的高度
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                int currentVisibleHeight = rect.height();

                // Zero means no height has been measured yet, so the first layout pass only
                // records a baseline and reports nothing.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = currentVisibleHeight;

                    return;
                }

                // 可视区域高度没有变化
                if (lastVisibleHeight == currentVisibleHeight) {
                    return;
                }

                // 如果变化量大于200，说明键盘弹起了
                if (lastVisibleHeight - currentVisibleHeight > 200) {
                    // 键盘弹起动作
                    callback.onKeyboardShown(lastVisibleHeight - currentVisibleHeight);
                    // The baseline moves only when an event fires, and a change of 200 or less
                    // leaves it in place, so small shifts add up until the total gap exceeds 200.
                    lastVisibleHeight = currentVisibleHeight;
                } else if (currentVisibleHeight - lastVisibleHeight > 200) {
                    // Example: baseline 1920 and current 1100 report shown with 820, and 1100
                    // becomes the baseline; a later 1920 reports hidden with 820.
                    callback.onKeyboardHidden(currentVisibleHeight - lastVisibleHeight);
                    lastVisibleHeight = currentVisibleHeight;
                }
            }
        });
    }

    private void setCallback(KeyboardCallback callback) {
        this.callbackRef = new WeakReference<KeyboardCallback>(callback);
    }

    public static void attach(Activity activity, KeyboardCallback callback) {
        // No reference to the watcher is kept here; it stays reachable through the listener it
        // registered on the decor view's tree observer.
        new SoftKeyboardWatcher(activity).setCallback(callback);
    }

    public interface KeyboardCallback {

        /** 键盘隐藏 */
        void onKeyboardHidden(int keyboardHeight);

        /** 键盘显示 */
        void onKeyboardShown(int keyboardHeight);
    }
}
