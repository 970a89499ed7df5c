package com.priderex.xchat_android_core.auth.entity;

import java.io.Serializable;

/**
 * The logged-in account as the OAuth login returns it: uid, the IM token and the access token
 * (field names are the server's JSON names).
 */
public class AccountInfo implements Serializable {

    private long uid;
    private String netEaseToken;
    private String access_token;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNetEaseToken() {
        return netEaseToken;
    }

    public void setNetEaseToken(String netEaseToken) {
        this.netEaseToken = netEaseToken;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public String toString() {
        return "AccountInfo{" +
                "uid=" + uid +
                ", netEaseToken='" + netEaseToken + '\'' +
                ", access_token='" + access_token + '\'' +
                '}';
    }
}
