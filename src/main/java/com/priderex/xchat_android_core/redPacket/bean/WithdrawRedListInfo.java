/*
 * Holds one withdrawable envelope entry, as emitted in lists by RedPacketModel.getRedList, with
 * the sequence number, amount, envelope id and status all stored as ints.
 */
package com.priderex.xchat_android_core.redPacket.bean;

import java.io.Serializable;

public class WithdrawRedListInfo implements Serializable {

    //信封内的序号
    private int seqNo;
    //红包
    private int packetNum;
    //信封编号
    private int packetId;
    //信封状态
    private int prodStauts;
    /**
     * This public field has no accessors and is read and written directly. It is not transient, so
     * it is included when the object is serialized.
     */
    public boolean isSelected;

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getProdStauts() {
        return prodStauts;
    }

    public void setProdStauts(int prodStauts) {
        this.prodStauts = prodStauts;
    }
}
