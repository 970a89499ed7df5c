package app.context;

import android.content.Context;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * Hands the helpers that take no Context parameter (DeviceUtil, HttpUtil, the update SDK) the
 * application context, which the Application stores in BasicConfig at start-up.
 */
public final class NetworkContext {
    private static final NetworkContext INSTANCE = new NetworkContext();

    private NetworkContext() {
    }

    public static NetworkContext getInstance() {
        return INSTANCE;
    }

    /**
     * Null until BasicConfig holds the application context.
     */
    public Context getContext() {
        return BasicConfig.INSTANCE.getAppContext();
    }
}
