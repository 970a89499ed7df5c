/*
 * Assembles an OkHttp client and a Retrofit instance from the Builder's settings. The Builder only
 * stores values until buildClient runs the constructor. The constructor adds optional logging and
 * the caller's interceptors, and sets timeouts, cookies, cache, proxy and TLS options. It then
 * wraps the client in Retrofit with Gson and RxJava2 support. build returns what buildClient made,
 * so buildClient must be called first.
 */
package com.priderex.xchat_android_library.net.client;

import android.content.Context;

import com.priderex.xchat_android_library.BuildConfig;
import com.priderex.xchat_android_library.network.client.ssl.SslUtils;
import com.priderex.xchat_android_library.net.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    private ClientHolder holder;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private OkHttpClient.Builder okHttpBuilder;


    RetrofitClient(Context context, String baseUrl,
                   Cache cacheSource,
                   int connectTimeout,
                   int readTimeout,
                   int writeTimeout,
                   List<Interceptor> interceptors,
                   SslUtils.SslConfig sslSettings,
                   HostnameVerifier hostnameVerifier, boolean debug) {
        // Each client makes its own default cache and cookie helper, even when cacheSource
        // replaces the cache.
        holder = new ClientHolder(context);
        okHttpBuilder = new OkHttpClient.Builder();
        // This reads the global LogUtils flag, so setDebug on any builder turns this logging on.
        if (LogUtils.debug) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtils.logDebug("OKHttp-------%s", message);
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // This is added ahead of the caller's interceptors, so it logs requests before they
            // change them.
            okHttpBuilder.addInterceptor(httpLoggingInterceptor);
        }
        // the list is only created once an interceptor has been added
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                okHttpBuilder.addInterceptor(interceptor);
            }
        }
        // Values of zero or less fall back to defaults. A builder that never sets timeouts leaves
        // them at 0, which gives 60,000 ms for connect, 60,000 ms for read and 30,000 ms for
        // write.
        okHttpBuilder.connectTimeout(connectTimeout > 0 ? connectTimeout : 60 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout > 0 ? readTimeout : 60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout > 0 ? writeTimeout : 30 * 1000, TimeUnit.MILLISECONDS)
                .cookieJar(holder.getClient())
                .cache(cacheSource == null ? holder.getCache() : cacheSource);//设置缓存
        // Only release builds with debug off get this selector. It answers every URI with a direct
        // connection, so the device's proxy settings are not used.
        if (Objects.equals(BuildConfig.BUILD_TYPE, "release") && !debug) {
            okHttpBuilder.proxySelector(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {

                }
            });
        }
        // Without setCertificates, OkHttp keeps its default socket factory and trust manager.
        if (sslSettings != null) {
            okHttpBuilder.sslSocketFactory(sslSettings.socketFactory, sslSettings.trustManager);
        }
        if (hostnameVerifier != null) {
            okHttpBuilder.hostnameVerifier(hostnameVerifier);
        }
        okHttpClient = okHttpBuilder.build();
        // Dates are read and written as yyyy-MM-dd HH:mm:ss, and null fields are still written as
        // JSON null.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();
        // Retrofit rejects a null baseUrl, and also one whose path does not end in '/'.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl).build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }


    public static final class Builder {
        private RetrofitClient client;
        private Context context;
        private String baseUrl;
        private Cache cacheSource;
        private int connectTimeout;
        private int writeTimeout;
        private int readTimeout;
        private List<Interceptor> interceptors;
        private SslUtils.SslConfig sslSettings;
        private HostnameVerifier hostnameVerifier;
        private boolean debug;

        public Builder() {

        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Interceptors reach OkHttp in the order of these calls.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptors == null) {
                interceptors = new ArrayList<>();
            }
            this.interceptors.add(interceptor);
            return this;
        }


        /**
         * The client is built now from the values set so far, so later setter calls have no effect
         * until buildClient runs again.
         */
        public void buildClient() {
            client = new RetrofitClient(context, baseUrl, cacheSource, connectTimeout, writeTimeout, readTimeout, interceptors, sslSettings, hostnameVerifier, debug);
        }

        public Builder setCertificates(InputStream... certificates) {
            sslSettings = SslUtils.createSslConfig(null, null, certificates);
            return this;
        }

        public Builder setDebug(boolean debug) {
            // This writes the process-wide LogUtils flag at once, which switches logging for all
            // callers and not only for this client.
            LogUtils.debug = debug;
            this.debug = debug;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        /**
         * Returns the client from the last buildClient call, or null if buildClient has not run
         * yet.
         */
        public RetrofitClient build() {
            return client;
        }
    }
}
