/*
 * Holds a shared red packet's creation time and its amount, as a double, in a mutable Serializable
 * bean.
 */
package com.priderex.xchat_android_core.redPacket.bean;

import java.io.Serializable;

/**
 * 描述 : 红包信息
 */
public class ShareRedBagInfo implements Serializable {
    //信封创建时间
    private long createTime;

    private double packetNum;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }
}
