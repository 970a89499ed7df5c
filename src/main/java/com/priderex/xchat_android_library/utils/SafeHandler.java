/*
 * A Handler whose dispatch catches and logs any Exception or Error thrown while a message is
 * handled, so one failing message does not crash the looper thread and later messages keep being
 * processed.
 */
package com.priderex.xchat_android_library.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priderex.xchat_android_library.utils.log.LogUtils;

/**
 * 拦截dispatchMessage()后，可以对所有的异常进行统一的处理
 * <p>
 * 统一处理类似 ： android.view.WindowManager$BadTokenException
 */
public class SafeHandler extends Handler {

    public SafeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception exc) {
            LogUtils.logError(this, exc.getMessage(), exc);
        } catch (Error error) {
            // The thrown Error is only logged, so the failing message is dropped and the looper
            // carries on.
            LogUtils.logError(this, error.getMessage(), error);
        }
    }
}
