/*
 * Turns the response of an HTTP or HTTPS connection into callbacks: a 2xx status has its whole
 * body read into a byte array and passed to onData, while any other status, or an IOException
 * while asking for the status or reading, goes to onError with a message and a code string.
 * Subclasses supply both callbacks. handleResponse and handleSecureResponse run the same steps,
 * and each closes the body stream in a finally block before returning.
 */
package com.chuanglan.shanyan_sdk.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public abstract class HttpResponseHandler {

    public HttpResponseHandler() {

    }

    /**
     * 响应结果处理
     *
     */
    protected abstract void onData(byte[] data);

    /**
     * 响应错误处理
     *
     * @param error     错误信息
     * @param errorCode 错误码
     */
    public abstract void onError(String error, String errorCode);

    private void cleanup() {

    }

    /**
     * 获取响应结果
     *
     */
    public void handleResponse(HttpURLConnection conn) {
        BufferedInputStream bis = null;
        try {
            // Only codes 200 to 299 count as success; for example a 404 calls onError("Bad
            // Response Code404", "404"), with no space before the number.
            if (conn.getResponseCode() >= 200 && conn.getResponseCode() < 300) {
                String contentType = conn.getContentType();
                int contentLength = conn.getContentLength();

                // handle the headers
                onResponseInfo(new ResponseInfo2(contentType, contentLength));

                // read the response
                bis = new BufferedInputStream(conn.getInputStream());
                // The body is read until end of stream whatever contentLength says, so an unknown
                // length of -1 still yields the full body.
                byte[] data = readStream(bis);

                // response handler
                onData(data);
            } else {
                onError("Bad Response Code" + conn.getResponseCode(), "" + conn.getResponseCode());
            }
        } catch (IOException ex) {
            // Failures from getResponseCode, getInputStream or reading the body land here.
            onError(ex.toString(), ex.getClass().getSimpleName());
        } finally {
            try {
                // bis is still null when the status was not 2xx or getInputStream threw; a failure
                // while closing is only printed and never reaches onError.
                if (bis != null)
                    bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            cleanup();
        }
    }

    private void onResponseInfo(ResponseInfo2 responseInfo) {

    }

    private byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bao = null;
        try {
            bao = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int count = 0;
            // Reads in 2048-byte chunks until -1; a read error stops the loop and becomes an
            // IOException "Failed to read response body".
            while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                bao.write(buffer, 0, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IOException("Failed to read response body");
        } finally {
            try {
                if (bao != null) {
                    bao.flush();
                    bao.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every byte
        // written; an empty body gives a zero-length array.
        return bao.toByteArray();
    }

    /**
     * 获取响应结果
     *
     */
    public void handleSecureResponse(HttpsURLConnection conn) {
        BufferedInputStream bis = null;
        try {
            // Same steps as handleResponse, applied to an HttpsURLConnection.
            if (conn.getResponseCode() >= 200 && conn.getResponseCode() < 300) {
                String contentType = conn.getContentType();
                int contentLength = conn.getContentLength();

                // handle the headers
                onResponseInfo(new ResponseInfo2(contentType, contentLength));

                // read the response
                bis = new BufferedInputStream(conn.getInputStream());
                byte[] data = readStream(bis);

                // response handler
                onData(data);
            } else {
                onError("Bad Response Code" + conn.getResponseCode(), "" + conn.getResponseCode());
            }
        } catch (IOException ex) {
            // The error code here is the exception's simple class name, such as
            // SocketTimeoutException, rather than an HTTP status.
            onError(ex.toString(), ex.getClass().getSimpleName());
        } finally {
            try {
                if (bis != null)
                    bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            cleanup();
        }
    }
}
