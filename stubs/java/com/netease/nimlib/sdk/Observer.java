// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): observer of SDK events, called on the main thread.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
