/*
 * Builds a Request from an HttpRequest, attaches a new HttpUrlConnectionClient to that request and
 * returns the raw Response. All three entry points share applyHeaders. executeDownload also saves
 * the body to a file, and executeUpload reports upload progress. IOExceptions are rethrown wrapped
 * in HttpException2.
 */
package com.meizu.cloud.pushsdk.request.http;

import com.meizu.cloud.pushsdk.networking.common.HttpRequest;
import com.meizu.cloud.pushsdk.networking.error.HttpException2;
import com.meizu.cloud.pushsdk.networking.http.HttpUrlConnectionClient;
import com.meizu.cloud.pushsdk.networking.http.Request;
import com.meizu.cloud.pushsdk.networking.http.RequestBody;
import com.meizu.cloud.pushsdk.networking.http.Response;

import java.io.File;
import java.io.IOException;

public final class HttpExecutor {

    /**
     * Used only when a request has no User-Agent of its own; applyHeaders then also copies it into
     * that request.
     */
    public static String defaultUserAgent;

    public static Response execute(HttpRequest request) throws HttpException2 {
        try {
            Request.Builder builder = new Request.Builder().url(request.getUrl());
            applyHeaders(builder, request);
            // Method codes map as 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD and 5 PATCH; any other
            // code leaves the builder's method untouched.
            switch (request.getMethod()) {
                case 0:
                    builder = builder.get();
                    break;
                case 1:
                    builder = builder.post(request.getRequestBody());
                    break;
                case 2:
                    builder = builder.put(request.getRequestBody());
                    break;
                case 3:
                    builder = builder.delete(request.getRequestBody());
                    break;
                case 4:
                    builder = builder.head();
                    break;
                case 5:
                    builder = builder.patch(request.getRequestBody());
                    break;
                default:
                    break;
            }
            com.meizu.cloud.pushsdk.networking.http.Request okhttpRequest = builder.build();
            // A fresh client is attached to the request before sending, so the request keeps a
            // handle to the client that ran it.
            request.setClient(new HttpUrlConnectionClient());
            return request.getClient().execute(okhttpRequest);
        } catch (IOException exception) {
            throw new HttpException2(exception);
        }
    }

    /**
     * Sets User-Agent from the request or, failing that, from defaultUserAgent, then applies the
     * custom headers.
     */
    private static void applyHeaders(Request.Builder builder, HttpRequest request) {
        if (request.getUserAgent() != null) {
            builder.addHeader("User-Agent", request.getUserAgent());
        } else if (defaultUserAgent != null) {
            request.setUserAgent(defaultUserAgent);
            builder.addHeader("User-Agent", defaultUserAgent);
        }
        com.meizu.cloud.pushsdk.networking.http.Headers headers = request.getHeaders();
        if (headers != null) {
            builder.headers(headers);
            // After headers() the agent is added again unless the custom headers already name
            // User-Agent, so an explicit header in that set takes precedence.
            if (request.getUserAgent() != null && !headers.names().contains("User-Agent")) {
                builder.addHeader("User-Agent", request.getUserAgent());
            }
        }
    }

    public static Response executeDownload(HttpRequest request) throws HttpException2 {
        try {
            Request.Builder builder = new Request.Builder().url(request.getUrl());
            applyHeaders(builder, request);
            com.meizu.cloud.pushsdk.networking.http.Request okhttpRequest = builder.get().build();
            request.setClient(new HttpUrlConnectionClient());
            Response response = request.getClient().execute(okhttpRequest);
            // Saving runs before returning, so an IOException while writing the file lands in the
            // catch below just like a network failure.
            com.meizu.cloud.pushsdk.net.utils.NetUtils.saveFile(response, request.getDirPath(), request.getFileName());
            return response;
        } catch (IOException e) {
            try {
                // Deletes the target path built from the directory and file name so a failed
                // download leaves no partial file; errors while deleting are only printed, and the
                // original exception is still thrown.
                File file = new File(request.getDirPath() + File.separator + request.getFileName());
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            throw new HttpException2(e);
        }

    }

    public static Response executeUpload(HttpRequest request) throws HttpException2 {
        try {
            Request.Builder builder = new Request.Builder().url(request.getUrl());
            applyHeaders(builder, request);
            RequestBody requestBody = request.getMultipartBody();
            com.meizu.cloud.pushsdk.networking.http.Request okhttpRequest = builder
                    .post(new ProgressRequestBody(requestBody, request.getUploadProgressListener())).build();
            request.setClient(new HttpUrlConnectionClient());
            return request.getClient().execute(okhttpRequest);
        } catch (IOException exception) {
            throw new HttpException2(exception);
        }
    }
}
