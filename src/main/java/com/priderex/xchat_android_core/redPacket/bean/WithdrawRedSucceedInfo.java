/*
 * Holds the result of a successful withdrawal, as emitted by RedPacketModel.getRedWithdraw: the
 * uid and the withdrawn amount as a double.
 */
package com.priderex.xchat_android_core.redPacket.bean;

import java.io.Serializable;

public class WithdrawRedSucceedInfo implements Serializable{

    private long uid;
    private double packetNum;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }
}
