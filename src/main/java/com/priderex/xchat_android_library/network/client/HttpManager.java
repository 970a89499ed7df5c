/*
 * Lazily creates one instance whose constructor fills a shared static RetrofitClient.Builder, then
 * turns that builder into Retrofit services or an OkHttpClient. init must run first, because
 * create checks that the instance exists and each call then invokes build on the shared builder.
 */
package com.priderex.xchat_android_library.network.client;

import android.content.Context;

import com.priderex.xchat_android_library.net.client.RetrofitClient;
import com.priderex.xchat_android_library.utils.NullCheckUtils;

import okhttp3.OkHttpClient;

public final class HttpManager {

    private static Context context;
    private static HttpManager instance;
    private static RetrofitClient.Builder config;

    private HttpManager() {
        config = new RetrofitClient.Builder();
        config.setContext(context);
    }

    private static void checkInitialized() {
        NullCheckUtils.checkNotNull(instance, "请在项目中先调用RxNet.init()方法初始化!!!");
    }

    public static <T> T create(Class<T> clazz) {
        checkInitialized();
        return config.build().getRetrofit().create(clazz);
    }

    public static <T> T getServerApi(Class<T> clazz) {
        return create(clazz);
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public static OkHttpClient getOkHttpClient() {
        return config.build().getOkHttpClient();
    }


    public static RetrofitClient.Builder init(Context context) {
        // The Context must be stored before getInstance, because the constructor copies it into
        // the builder. A later init changes this field but not the builder, since the instance and
        // its builder already exist.
        HttpManager.context = context;
        getInstance();
        return config;
    }
}
