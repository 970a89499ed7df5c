/*
 * Callback interface for version results; both constants hold onGetVersion, the name shared by the
 * two overloads.
 */
package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_library.coremanager.ICoreClient;

public interface VersionsCoreClient extends ICoreClient {

    String METHOD_GET_VERSION = "onGetVersion";
    String METHOD_GET_VERSION_ERROR = "onGetVersion";

    void onGetVersion(String versions);

    void onGetVersion(Boolean error);
}
