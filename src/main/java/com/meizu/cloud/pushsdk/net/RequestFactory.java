/*
 * Static entry points that create a new HttpRequest builder on every call for POST, PUT, DELETE or
 * file requests against a URL, plus a reset of the shared HttpConfig. Nothing is cached here, so
 * each call returns an independent builder.
 */
package com.meizu.cloud.pushsdk.net;

import com.meizu.cloud.pushsdk.networking.common.HttpConfig;
import com.meizu.cloud.pushsdk.networking.common.HttpRequest;

public class RequestFactory {

    public static HttpRequest.PostRequestBuilder newPostRequest(String url) {
        return new HttpRequest.PostRequestBuilder(url);
    }

    public static HttpRequest.PutRequestBuilder newPutRequest(String url) {
        return new HttpRequest.PutRequestBuilder(url);
    }

    public static HttpRequest.DeleteRequestBuilder newDeleteRequest(String url) {
        return new HttpRequest.DeleteRequestBuilder(url);
    }

    public static HttpRequest.FileRequestBuilder newFileRequest(String url,String dest_path,String dest_name) {
        return new HttpRequest.FileRequestBuilder(url,dest_path,dest_name);
    }

    public static void resetConfig(){
        HttpConfig.reset();
    }
}
