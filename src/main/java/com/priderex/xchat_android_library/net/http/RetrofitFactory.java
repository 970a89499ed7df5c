package com.priderex.xchat_android_library.net.http;

import com.priderex.xchat_android_library.network.client.HttpManager;

/**
 * Retrofit services on the app's one HTTP client (HttpManager, set up by the Application).
 */
public class RetrofitFactory {

    public static <T> T create(Class<T> service) {
        return HttpManager.create(service);
    }
}
