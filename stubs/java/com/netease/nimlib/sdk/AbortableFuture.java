// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): a request handle that can be aborted while still pending.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
