package com.priderex.xchat_android_core.interceptor;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.utils.APIEncryptUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.o000000O;
import okhttp3.o00000O;
import okhttp3.o0000Ooo;
import okhttp3.o000OOo;
import okhttp3.o0O0O00;
import okhttp3.o0Oo0oo;
import okhttp3.oo0o0Oo;

import okio.OooO0OO;

/**
 * Adds the common params and a pub_sign signature to every request. The signing map holds the
 * request's own params, pub_timestamp and appVersion only. The other common params are appended
 * but are not signed.
 */
public class ParamsInterceptor implements o000OOo {
    private Map<String, String> mHttpParams;

    public ParamsInterceptor(Map<String, String> urlMaps) {
        this.mHttpParams = urlMaps;
    }

    public o0000Ooo intercept(o000OOo.OooO00o chain) throws IOException {
        o00000O request = chain.OooO00o();
        // With no common params, the request is rebuilt unchanged and gets no signature.
        if (this.mHttpParams == null || this.mHttpParams.isEmpty()) {
            return chain.OooO0o0(request.OooO0oo().OooO0O0());
        }
        Map<String, String> oldParams = new HashMap();
        // Repeated parameter names keep only their last value in the signing map, because
        // HashMap.put overwrites.
        if ("GET".equals(request.OooO0oO())) {
            for (int i = 0; i < request.OooOO0O().OooOoo(); i++) {
                oldParams.put(request.OooOO0O().OooOoOO(i), request.OooOO0O().OooOoo0(i));
            }
        } else if ("POST".equals(request.OooO0oO()) || "DELETE".equals(request.OooO0oO())) {
            for (int i = 0; i < request.OooOO0O().OooOoo(); i++) {
                oldParams.put(request.OooOO0O().OooOoOO(i), request.OooOO0O().OooOoo0(i));
            }
            if (request.OooO00o() != null) {
                if (request.OooO00o() instanceof o0Oo0oo) {
                    o0Oo0oo body = (o0Oo0oo) request.OooO00o();
                    for (int i = 0; i < body.size(); i++) {
                        oldParams.put(body.OooO0OO(i), body.OooO0Oo(i));
                    }
                } else if (!(request.OooO00o() instanceof o000000O)) {
                    try {
                        OooO0OO buffer = new OooO0OO();
                        request.OooO00o().writeTo(buffer);
                        oldParams.putAll(APIEncryptUtil.urlEncodeToMap(buffer.OooOoO0(Charset.forName("UTF-8"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // One timestamp string is used for both the signature and the appended pub_timestamp, so
        // the two always match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        oldParams.put("pub_timestamp", timestamp);
        oldParams.put("appVersion", (String) this.mHttpParams.get("appVersion"));
        // ticket is never signed; it travels only in the pub_ticket header.
        oldParams.remove("ticket");
        String sign = "";
        try {
            // If signing throws, pub_sign is sent as an empty string.
            sign = APIEncryptUtil.paramsToSign(oldParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A uid of 0 is sent as an empty pub_uid.
        oo0o0Oo headers = request.OooO0o0().OooO0o().OooO00o("pub_ticket", ticket).OooO00o("pub_uid", uid != 0 ? String.valueOf(uid) : "").OooO0o();
        o0O0O00.OooO00o builder = request.OooOO0O().OooOOOo().OooOo00(request.OooOO0O().Oooo00O()).OooO0oo(request.OooOO0O().OooOOO0());
        for (Map.Entry<String, String> entry : this.mHttpParams.entrySet()) {
            builder.OooO0O0((String) entry.getKey(), (String) entry.getValue());
        }
        builder.OooO0O0("pub_timestamp", timestamp);
        builder.OooO0O0("pub_sign", sign);
        // The original method and body are passed through; only the headers and the built URL are
        // replaced.
        return chain.OooO0o0(request.OooO0oo().OooO0oO(request.OooO0oO(), request.OooO00o()).OooO0o(headers).OooOOO0(builder.OooO0OO()).OooO0O0());
    }
}
