// Stand-in for the Huawei update SDK's com.huawei.updatesdk.sdk.service.annotation.SecurityLevel (vendor AAR, not
// served): how a request field marked with @SecurityField is protected.
package com.huawei.updatesdk.sdk.service.annotation;

public enum SecurityLevel {
    PRIVACY
}
