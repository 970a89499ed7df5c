/*
 * Holds the credential set that LogModel.Api fetches wrapped in a ServiceResult: an access key id,
 * the matching key secret, a security token, and an expiration kept as an unparsed String. @Keep
 * stops code shrinking from removing or renaming the class, so its field names stay as declared.
 */
package com.priderex.xchat_android_core.statistic;

import android.support.annotation.Keep;

/**
 * <p> 阿里云日志上传凭证信息</p>
 */
@Keep
class AliyunLogToken {

    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
