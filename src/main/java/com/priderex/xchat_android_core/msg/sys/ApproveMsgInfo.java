/*
 * Wraps the single status integer returned by an approval request; values outside those listed are
 * stored unchanged.
 */
package com.priderex.xchat_android_core.msg.sys;

import java.io.Serializable;

/**
 * 处理一条审批类系统消息后的结果: status 2 已同意, 3 已拒绝, 4 已过期。
 */
public class ApproveMsgInfo implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
