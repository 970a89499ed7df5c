/*
 * Receives a secure result as a status code paired with a SecureIntent.
 */
package app.secure.callback;

import com.huawei.updatesdk.sdk.service.secure.SecureIntent;

public interface SecureResultListener {

    void onSecureResult(int status, SecureIntent secureIntent);

}
