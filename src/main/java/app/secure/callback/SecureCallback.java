package app.secure.callback;

import com.huawei.updatesdk.sdk.service.secure.OooO00o;

public interface SecureCallback {

    void onStoreReady(SecureResultListener listener);

    void onStoreChanged(SecureResultListener listener);

    void onSecureEvent(int error, OooO00o intent);
}
