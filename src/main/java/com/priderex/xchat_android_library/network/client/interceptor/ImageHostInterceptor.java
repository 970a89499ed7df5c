/*
 * OkHttp interceptor that may rewrite the request host before the request continues down the
 * chain.
 */
package com.priderex.xchat_android_library.network.client.interceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.HttpUrl;

/**
 * 拦截旧下载域名的文件请求进行图片加速，用固定的图片域名替换这个地址
 */
public class ImageHostInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        String originUrl = urlBuilder.build().host();
        // Hosts without the marker pass through unchanged, although the request is still rebuilt.
        // replaceAll treats the download host as a regular expression, so each dot matches any
        // character.
        if(originUrl.contains("legacycdn")){
            String substrHost = "download.legacycdn.example";
            originUrl = originUrl.replaceAll(substrHost, "image.appcdn.example");
        }
        urlBuilder.host(originUrl);
        request = request.newBuilder().url(urlBuilder.build()).build();
        return chain.proceed(request);
    }
}
