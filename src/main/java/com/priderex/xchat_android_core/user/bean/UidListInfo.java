/*
 * Serializable pair of a long uid and a valid flag; both fields are public, so direct access and
 * the accessors reach the same values.
 */
package com.priderex.xchat_android_core.user.bean;

import java.io.Serializable;

public class UidListInfo implements Serializable {

    public long uid;
    public boolean valid;

    public long getUid() {
        return uid;
    }

    public boolean isValid() {
        return valid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
