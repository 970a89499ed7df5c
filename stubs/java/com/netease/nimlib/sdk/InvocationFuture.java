// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): handle of a request already sent; the callback runs on the main thread.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
