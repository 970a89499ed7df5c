/*
 * Logs a Throwable and, when enabled, shows its message as a toast using the app context from
 * BasicConfig.
 */
package com.priderex.duanhun.utils.consumer;

import android.text.TextUtils;

import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

public class ErrorToastConsumer implements Consumer<Throwable> {

    /**
     * Defaults to false, so the no-argument constructor only prints stack traces.
     */
    private boolean enableToast;

    public ErrorToastConsumer(boolean enableToast) {
        this.enableToast = enableToast;
    }

    public ErrorToastConsumer() {
    }

    @Override
    public void accept(Throwable e) throws Exception {
        e.printStackTrace();
        // Falls back to a fixed text when the exception has no message.
        String message = e.getMessage() != null ? e.getMessage() : "未知错误";
        showToast(message);
    }


    public void showToast(String message) {
        if (enableToast && !TextUtils.isEmpty(message))
            ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(),message);
    }
}
