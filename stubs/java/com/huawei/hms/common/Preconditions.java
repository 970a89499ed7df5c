// Stand-in for the Huawei HMS SDK's com.huawei.hms.common.Preconditions (vendor AAR, not served): argument checks.
package com.huawei.hms.common;

public final class Preconditions {

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void assertNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
