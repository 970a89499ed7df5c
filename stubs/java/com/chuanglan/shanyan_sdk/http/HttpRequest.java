// Stand-in for the ShanYan SDK's com.chuanglan.shanyan_sdk.http.HttpRequest (vendor AAR, not served): the SDK's
// requests to the ShanYan service. That service cannot be reached from here, so every request answers the
// handler's onError at once, as a request to an unreachable host does; nothing is sent.
package com.chuanglan.shanyan_sdk.http;

import android.content.Context;

import java.net.URL;
import java.util.Map;

public class HttpRequest {
    private final String url;
    private final Context context;

    public HttpRequest(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    protected void request(HttpMethod method, Map<String, String> params, HttpResponseHandler handler, Boolean overseas, String bodyJson) {
        if (handler == null) {
            return;
        }
        String host;
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            handler.onError(e.toString(), e.getClass().getSimpleName());
            return;
        }
        handler.onError("java.net.UnknownHostException: Unable to resolve host \"" + host + "\"", "UnknownHostException");
    }
}
