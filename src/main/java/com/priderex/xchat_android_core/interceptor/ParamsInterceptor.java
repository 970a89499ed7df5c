/*
 * OkHttp interceptor that signs each request and appends configured query parameters. It first
 * gathers the existing parameters: from the query for GET, and for POST and DELETE also from a
 * form body or a URL-encoded non-multipart body. It then adds a millisecond timestamp and
 * appVersion, drops ticket, and has APIEncryptUtil compute a signature. The request proceeds with
 * pub_ticket and pub_uid headers from AuthModel, plus the configured entries, pub_timestamp and
 * pub_sign as query parameters. Method and body are kept.
 */
package com.priderex.xchat_android_core.interceptor;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.utils.APIEncryptUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.HttpUrl;
import okhttp3.FormBody;
import okhttp3.Headers;

import okio.Buffer;

public class ParamsInterceptor implements Interceptor {
    private Map<String, String> mHttpParams;

    public ParamsInterceptor(Map<String, String> urlMaps) {
        this.mHttpParams = urlMaps;
    }

    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // With no configured map nothing is signed; the request proceeds as an unchanged copy.
        if (this.mHttpParams == null || this.mHttpParams.isEmpty()) {
            return chain.proceed(request.newBuilder().build());
        }
        // A HashMap keeps one value per name, so a repeated name keeps its last occurrence, and
        // body values overwrite query values with the same name.
        Map<String, String> oldParams = new HashMap();
        if ("GET".equals(request.method())) {
            for (int i = 0; i < request.url().querySize(); i++) {
                oldParams.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
            }
        } else if ("POST".equals(request.method()) || "DELETE".equals(request.method())) {
            for (int i = 0; i < request.url().querySize(); i++) {
                oldParams.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
            }
            if (request.body() != null) {
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        oldParams.put(body.name(i), body.value(i));
                    }
                } else if (!(request.body() instanceof MultipartBody)) {
                    try {
                        Buffer buffer = new Buffer();
                        request.body().writeTo(buffer);
                        oldParams.putAll(APIEncryptUtil.urlEncodeToMap(buffer.readString(Charset.forName("UTF-8"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // One timestamp string is both signed and sent as pub_timestamp, so the two always match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        oldParams.put("pub_timestamp", timestamp);
        // Only appVersion from the configured map enters the signature; the other configured
        // entries are appended below unsigned. A missing key puts null.
        oldParams.put("appVersion", this.mHttpParams.get("appVersion"));
        // Any ticket parameter in the request is left out of the signature; the current ticket
        // travels in the pub_ticket header instead.
        oldParams.remove("ticket");
        // If signing throws, an empty pub_sign is sent.
        String sign = "";
        try {
            sign = APIEncryptUtil.paramsToSign(oldParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A uid of 0 becomes an empty pub_uid header; OkHttp's add rejects null values, so
        // getTicket is expected to return non-null here.
        Headers headers = request.headers().newBuilder().add("pub_ticket", ticket).add("pub_uid", uid != 0 ? String.valueOf(uid) : "").build();
        HttpUrl.Builder builder = request.url().newBuilder().scheme(request.url().scheme()).host(request.url().host());
        // addQueryParameter appends rather than replaces, so a name already in the URL ends up
        // twice.
        for (Map.Entry<String, String> entry : this.mHttpParams.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.addQueryParameter("pub_timestamp", timestamp);
        builder.addQueryParameter("pub_sign", sign);
        return chain.proceed(request.newBuilder().method(request.method(), request.body()).headers(headers).url(builder.build()).build());
    }
}
