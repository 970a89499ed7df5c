// Stand-in for the ShanYan SDK's com.chuanglan.shanyan_sdk.http.HttpMethod (vendor AAR, not served).
package com.chuanglan.shanyan_sdk.http;

public enum HttpMethod {
    GET,
    POST
}
