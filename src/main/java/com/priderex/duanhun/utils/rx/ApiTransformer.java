package com.priderex.duanhun.utils.rx;

import android.text.TextUtils;

import com.priderex.xchat_android_library.utils.ToastUtils;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

/**
 * Error step of an API call (doOnError): logs the failure and, when made with showToast true,
 * shows its message to the user.
 */
public class ApiTransformer<T> implements Consumer<Throwable> {

    private static final String TAG = "ApiTransformer";

    private final boolean showToast;

    public ApiTransformer(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        Log.e(TAG, "api error: " + throwable.getMessage());
        if (showToast && !TextUtils.isEmpty(throwable.getMessage())) {
            ToastUtils.showToast(throwable.getMessage());
        }
    }
}
