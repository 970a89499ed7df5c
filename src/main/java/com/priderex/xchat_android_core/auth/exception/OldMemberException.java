/*
 * Checked exception that carries the server's string result and an openid, so a handler can read
 * both back.
 */
package com.priderex.xchat_android_core.auth.exception;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

public class OldMemberException extends Exception {

    private ServiceResult<String> data;
    private String openid;

    /**
     * No message is passed to super, so getMessage() returns null; callers should read getData()
     * instead.
     */
    public OldMemberException(ServiceResult<String> data, String openid) {
        this.data = data;
        this.openid = openid;
    }

    public ServiceResult<String> getData() {
        return data;
    }


    public String getOpenid() {
        return openid;
    }
}
