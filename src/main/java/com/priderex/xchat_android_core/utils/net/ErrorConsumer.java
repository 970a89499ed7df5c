/*
 * Turns a stream error into user-facing text and can show it as a toast. accept picks the text by
 * exception type: the server's own message, an HTTP status, or a general network message.
 * onFailure then shows it only when the flag was set and the text is non-empty. With the
 * no-argument constructor the flag stays false, so nothing is posted or shown.
 */
package com.priderex.xchat_android_core.utils.net;

import android.text.TextUtils;

import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ErrorConsumer implements Consumer<Throwable> {
    private boolean showtoast;

    public ErrorConsumer(boolean showtoast) {
        this.showtoast = showtoast;
    }

    public void onFailure(String errorStr) {
        if (showtoast && !TextUtils.isEmpty(errorStr)) {
            ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), errorStr);
        }
    }

    public ErrorConsumer(){}

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (showtoast){
            // ask listeners to hide any visible loading indicator
            RxBus.getInstance().post("hide");
        }
        String errStr = "";
        // For example, an HttpException with status 500 yields the internal-error text followed by
        // 500, and a ServerException with a null message yields an empty text and so no toast.
        if (throwable instanceof ServerException) {
            errStr = throwable.getMessage() != null ? throwable.getMessage() : "";
        } else if (throwable instanceof HttpException) {
            errStr = "服务器内部错误" + ((HttpException) throwable).code();
        } else if (throwable instanceof UnknownHostException) {
            errStr = "网络错误,请稍后再试...";
        } else {
            errStr = "网络错误,请稍后再试...";
        }
        onFailure(errStr);
    }
}
