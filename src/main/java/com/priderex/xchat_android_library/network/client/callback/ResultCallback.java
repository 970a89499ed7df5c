/*
 * Callback that receives either a typed result or a failure code with an error message.
 */
package com.priderex.xchat_android_library.network.client.callback;

public interface ResultCallback<T> {
    void onSuccess(T t);
    void onFail(int code,String err);
}
