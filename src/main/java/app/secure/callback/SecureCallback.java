/*
 * Callbacks that hand over a result listener when the store is ready or changes, and report secure
 * events.
 */
package app.secure.callback;

import com.huawei.updatesdk.sdk.service.secure.SecureIntent;

public interface SecureCallback {

    void onStoreReady(SecureResultListener listener);

    void onStoreChanged(SecureResultListener listener);

    void onSecureEvent(int error, SecureIntent intent);
}
