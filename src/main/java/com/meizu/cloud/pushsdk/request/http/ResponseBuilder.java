/*
 * Picks an execution path by request type, runs it through HttpExecutor and turns the outcome into
 * an HttpResponse: a raw Response, a parsed result, a success marker or an error. Exceptions
 * thrown during execution are caught and returned as error responses, covering connection
 * problems, status 400 and above, and any other failure.
 */
package com.meizu.cloud.pushsdk.request.http;

import com.meizu.cloud.pushsdk.networking.common.HttpRequest;
import com.meizu.cloud.pushsdk.networking.common.HttpResponse;
import com.meizu.cloud.pushsdk.networking.common.ResponseType;
import com.meizu.cloud.pushsdk.networking.error.HttpException2;
import com.meizu.cloud.pushsdk.networking.http.Response;

public final class ResponseBuilder {

    public static <T> HttpResponse<T> create(HttpRequest request) {
        HttpResponse<T> httpResponse;
        // Type 0 runs a plain request, 1 a download to a file and 2 a multipart upload; any other
        // type yields an error response without touching the network.
        switch (request.getRequestType()) {
            case 0:
                httpResponse = buildSyncResponse(request);
                break;
            case 1:
                httpResponse = buildSuccessResponse(request);
                break;
            case 2:
                httpResponse = buildAsyncResponse(request);
                break;
            default:
                // Built from a bare HttpException2, so this error carries no cause and no
                // response.
                httpResponse = new HttpResponse(new HttpException2());
        }
        return httpResponse;
    }

    private static <T> HttpResponse<T> buildSyncResponse(HttpRequest request) {
        Response okHttpResponse = null;
        try {
            okHttpResponse = HttpExecutor.execute(request);
            // A null Response is treated as a connection error.
            if (okHttpResponse == null) {
                return new HttpResponse<T>(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForConnection(new HttpException2()));
            }
            // When the caller asked for the raw Response, it is returned as the result whatever
            // its status code.
            if (request.getResponseType() == ResponseType.OK_HTTP_RESPONSE) {
                HttpResponse<T> response = new HttpResponse(okHttpResponse);
                response.setRawResponse(okHttpResponse);
                return response;
            } else if (okHttpResponse.code() >= 400) {
                HttpResponse<T> response = new HttpResponse(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForServerResponse(new HttpException2(okHttpResponse), request,okHttpResponse.code()));
                response.setRawResponse(okHttpResponse);
                return response;
            } else {
                HttpResponse<T> response = request.parseResponse(okHttpResponse);
                response.setRawResponse(okHttpResponse);
                return response;
            }
        } catch (HttpException2 he) {
            // Executor failures arrive as HttpException2 and are wrapped once more before becoming
            // a connection error.
            return new HttpResponse<T>(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForConnection(new HttpException2(he)));
        } catch (Exception e) {
            return new HttpResponse<T>(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForException(e));
        }finally {
            com.meizu.cloud.pushsdk.net.utils.SourceCloseUtil.close(okHttpResponse, request);
        }
    }

    /**
     * Download path: the executor has already written the body to disk, so a status below 400
     * yields the string "success" as the result instead of parsed content.
     */
    private static <T> HttpResponse<T> buildSuccessResponse(HttpRequest request) {
        Response okHttpResponse;
        try {
            okHttpResponse = HttpExecutor.executeDownload(request);
            if (okHttpResponse == null) {
                return new HttpResponse<T>(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForConnection(new HttpException2()));
            } else if (okHttpResponse.code() >= 400) {
                HttpResponse<T> response = new HttpResponse(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForServerResponse(new HttpException2(okHttpResponse), request,okHttpResponse.code()));
                response.setRawResponse(okHttpResponse);
                return response;
            } else {
                HttpResponse<T> response = new HttpResponse("success");
                response.setRawResponse(okHttpResponse);
                return response;
            }
        } catch (HttpException2 he) {
            return new HttpResponse<T>(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForConnection(new HttpException2(he)));
        } catch (Exception e) {
            return new HttpResponse<T>(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForException(e));
        }
    }

    /**
     * Upload path, handled like buildSyncResponse except that the request goes through
     * executeUpload and a caught HttpException2 is passed to the connection error unwrapped.
     */
    private static <T> HttpResponse<T> buildAsyncResponse(HttpRequest request) {
        Response okHttpResponse = null;
        try {
            okHttpResponse = HttpExecutor.executeUpload(request);
            if (okHttpResponse == null) {
                return new HttpResponse<T>(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForConnection(new HttpException2()));
            }
            if (request.getResponseType() == ResponseType.OK_HTTP_RESPONSE) {
                HttpResponse<T> response = new HttpResponse(okHttpResponse);
                response.setRawResponse(okHttpResponse);
                return response;
            } else if (okHttpResponse.code() >= 400) {
                HttpResponse<T> response = new HttpResponse(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForServerResponse(new HttpException2(okHttpResponse), request,okHttpResponse.code()));
                response.setRawResponse(okHttpResponse);
                return response;
            } else {
                HttpResponse<T> response = request.parseResponse(okHttpResponse);
                response.setRawResponse(okHttpResponse);
                return response;
            }
        } catch (HttpException2 he) {
            return new HttpResponse<T>(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForConnection(he));
        } catch (Exception e) {
            return new HttpResponse<T>(com.meizu.cloud.pushsdk.net.utils.NetUtils.getErrorForException(e));
        } finally {
            com.meizu.cloud.pushsdk.net.utils.SourceCloseUtil.close(okHttpResponse, request);
        }
    }
}
