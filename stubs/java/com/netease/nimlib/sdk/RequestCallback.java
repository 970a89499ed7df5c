// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): result callback of an asynchronous request, called on the main thread.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
