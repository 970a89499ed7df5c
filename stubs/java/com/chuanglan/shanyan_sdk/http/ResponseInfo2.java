// Stand-in for the ShanYan SDK's com.chuanglan.shanyan_sdk.http.ResponseInfo2 (vendor AAR, not served): a
// response's headers.
package com.chuanglan.shanyan_sdk.http;

public class ResponseInfo2 {
    private final String contentType;
    private final int contentLength;

    public ResponseInfo2(String contentType, int contentLength) {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }
}
