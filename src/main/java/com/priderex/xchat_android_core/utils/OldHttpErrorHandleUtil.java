/*
 * Picks a user-facing message for a failure. An HTTP error gives the server's error text parsed
 * from the body; host or connection failures give a check-the-network message; timeouts give a
 * try-later message; anything else gives the exception's own message.
 */
package com.priderex.xchat_android_core.utils;

import com.priderex.xchat_android_core.bean.response.ResponseData;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * The message to show for a failed request of the account (OAuth) endpoints, which answer errors
 * with an HTTP error status and a JSON body.
 */
public class OldHttpErrorHandleUtil {

    public static String handle(Throwable e) {
        if (e instanceof HttpException) {
            try {
                retrofit2.Response<?> response = ((HttpException) e).response();
                ResponseBody body = response == null ? null : response.errorBody();
                if (body != null) {
                    byte[] bytes = body.bytes();
                    if (bytes.length > 0) {
                        return new ResponseData(bytes).getErrorStr();
                    }
                }
            } catch (Exception ignored) {
            }
            // Reached when the error body is missing, empty or fails to parse.
            return e.getMessage();
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络异常，请检查网络后重试";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        Throwable cause = e.getCause();
        // A wrapped HTTP or I/O cause is handled as if thrown directly; for example, a
        // RuntimeException around a SocketTimeoutException yields the timeout message. The cause
        // != e check stops the recursion from looping on itself.
        if (cause != null && cause != e && (cause instanceof HttpException || cause instanceof java.io.IOException)) {
            return handle(cause);
        }
        return e.getMessage();
    }
}
