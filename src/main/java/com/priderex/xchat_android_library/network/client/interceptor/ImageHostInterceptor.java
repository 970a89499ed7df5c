package com.priderex.xchat_android_library.network.client.interceptor;

import java.io.IOException;

import okhttp3.o00000O;
import okhttp3.o0000Ooo;
import okhttp3.o000OOo;
import okhttp3.o0O0O00;

/**
 * 拦截旧下载域名的文件请求进行图片加速，用固定的图片域名替换这个地址
 */
public class ImageHostInterceptor implements o000OOo {
    @Override
    public o0000Ooo intercept(OooO00o chain) throws IOException {
        o00000O request = chain.OooO00o();
        o0O0O00.OooO00o urlBuilder = request.OooOO0O().OooOOOo();
        String originUrl = urlBuilder.OooO0OO().OooOOO0();
        if(originUrl.contains("legacycdn")){
            String substrHost = "download.legacycdn.example";
            originUrl = originUrl.replaceAll(substrHost, "image.appcdn.example");
        }
        urlBuilder.OooO0oo(originUrl);
        request = request.OooO0oo().OooOOO0(urlBuilder.OooO0OO()).OooO0O0();
        return chain.OooO0o0(request);
    }
}
