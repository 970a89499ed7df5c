/*
 * Sends a POST through the inherited request method, passing the parameter map, handler, overseas
 * flag and JSON body on unchanged.
 */
package com.chuanglan.shanyan_sdk.http;

import android.content.Context;

import java.util.Map;

public class PostRequest extends HttpRequest {

    public PostRequest(String url, Context context) {
        super(url, context);
    }

    public void post(Map<String, String> paramsMap, HttpResponseHandler handler, Boolean IsOverseas, String bodyJson) {
        request(HttpMethod.POST, paramsMap, handler, IsOverseas, bodyJson);
    }
}
