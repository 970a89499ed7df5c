package app.secure.callback;

import com.huawei.updatesdk.sdk.service.secure.OooO00o;

public interface SecureResultListener {

    void onSecureResult(int status, OooO00o secureIntent);

}
