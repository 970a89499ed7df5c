/*
 * Shows toasts through one shared Toast that is created on first use and then reused with new
 * text. Every public show method ends in showToastWithGravity, which drops empty messages and runs
 * showToastNow on the main thread. From other threads it posts the call through a lazily created
 * main-looper Handler. showToastNow holds back an identical message until the previous display
 * length has passed. Before Android O the toast's internal handler is wrapped, when reflection
 * succeeds, by SafeToastHandler, so exceptions during dispatch are printed instead of thrown.
 */
package com.priderex.xchat_android_library.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.lang.reflect.Field;

public class ToastUtils {
    private static String lastMessage;
    /**
     * Shared toast reused for every message, created only in showToastNow.
     */
    protected static Toast toast;
    /**
     * Uptime of the last show, compared against 3500 or 2000 ms to hold back repeats.
     */
    private static long lastShowTime = 0;
    private static long currentTime;
    /**
     * Default vertical offset of the first toast, applied again whenever gravity is BOTTOM.
     */
    private static int yOffset;
    private static Handler mainHandler;

    public static void showToast(String message) {
        showToast(BasicConfig.INSTANCE.getAppContext(), message, Toast.LENGTH_LONG);
    }

    private static void showToastNow(Context context, String message, int duration, int gravity) {
        try {
            if (toast == null) {
                // The toast and its SafeToastHandler are built here on the main thread, since
                // showToastNow is only called from showToastWithGravity's main-thread paths.
                toast = Toast.makeText(context, message, duration);
                hookToastHandler(toast);
                yOffset = toast.getYOffset();
                toast.setGravity(gravity,
                        0, gravity == Gravity.BOTTOM ? yOffset : 0);
                toast.show();
                lastShowTime = SystemClock.uptimeMillis();
                lastMessage = message;
            } else {
                toast.setGravity(gravity,
                        0, gravity == Gravity.BOTTOM ? yOffset : 0);
                currentTime = SystemClock.uptimeMillis();
                // A repeated message is only re-shown after the toast's display length has elapsed
                // since it was last shown; a new message always shows.
                if (message.equals(lastMessage)) {
                    // Say "Hi" is shown as a long toast at 0 ms: a repeat at 3000 is dropped,
                    // while one at 4000 shows.
                    if (currentTime - lastShowTime > (duration == Toast.LENGTH_LONG ? 3500 : 2000)) {
                        toast.show();
                        lastShowTime = currentTime;
                    }
                } else {
                    lastMessage = message;
                    toast.setText(message);
                    toast.show();
                    lastShowTime = currentTime;
                }
            }
        } catch (Exception e) {
        }
    }

    private static void hookToastHandler(Toast toast) {
        // On API 26 and later the toast's handler is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        try {
            // Reflection reaches Toast's private mTN field and the mHandler inside it, then
            // replaces that handler with a SafeToastHandler wrapping the original. If any step
            // fails, the exception is ignored.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Field handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Object tn = tnField.get(toast);
            Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new ToastUtils.SafeToastHandler(handler));
        } catch (Exception e) {
            // do nothing
        }
    }

    public static void showToastWithGravity(Context context, String message, int duration, int gravity) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The toast is built with the application context from BasicConfig, not with the context
        // argument.
        final Context appContext = BasicConfig.INSTANCE.getAppContext();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The lock makes concurrent background callers create only one main-looper handler.
            synchronized (ToastUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(appContext, message, duration, gravity);
                }
            });
        } else {
            showToastNow(appContext, message, duration, gravity);
        }
    }

    /**
     * Handler that forwards messages to the wrapped handler and prints, rather than throws, any
     * exception raised while dispatching them.
     */
    public static class SafeToastHandler extends Handler {
        private Handler target;

        /**
         * Implicitly calls Handler(), binding to the current thread's looper, which is the main
         * looper when built from hookToastHandler.
         */
        public SafeToastHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }

    }

    public static void showToast(Context context, int messageResId) {
        showToast(context, messageResId, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 显示Toast
     *
     * @param messageResId 显示消息
     */
    public static void showToast(Context context, int messageResId, int duration) {
        // The resource is resolved with the passed context, so that context must be non-null here
        // even though the toast itself uses the application context.
        showToast(context, context.getString(messageResId), duration);
    }

    public static void showToast(Context context, String message, int duration) {
        showToastWithGravity(context, message, duration, Gravity.BOTTOM);
    }

    public static void show(String message) {
        showToast(message);
    }

    public static void showShort(String message) {
        showToast(BasicConfig.INSTANCE.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void show(Context context, int messageResId) {
        showToast(context, messageResId);
    }
}
