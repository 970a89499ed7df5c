/*
 * Wraps a box gift drop as a custom attachment: six fields are packed flat into a JSONObject and
 * read back from the same keys. parseData mixes two fastjson getter styles, which decides what an
 * absent key does, and toString also prints the inherited first and second values for logging.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 盲盒礼物消息包
 */
public class RoomBoxGiftAttachment extends CustomAttachment {

    //流水记录id
    private long recordId;
    //空投者uid
    private long uid;
    //跳转房间uid
    private long roomUid;
    //空投礼物口令
    private String code;
    //礼物ID
    private int giftId;
    //礼物数量
    private int giftNum;

    public RoomBoxGiftAttachment(int first, int second) {
        super(first, second);
    }

    public String getCode() {
        return code;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public long getRecordId() {
        return recordId;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        // The keys match one to one those that parseData reads; their order here does not matter
        // to the JSONObject map.
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("roomUid", roomUid);
        data.put("code", code);
        data.put("giftNum", giftNum);
        data.put("giftId", giftId);
        data.put("recordId", recordId);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLong returns a boxed Long that is unboxed into the primitive field, so uid and
        // roomUid must be present, while giftNum, giftId and recordId use the Value getters, which
        // give 0 for an absent key. Example: {"uid":1,"roomUid":2} yields code null and giftNum,
        // giftId and recordId all 0.
        this.uid = data.getLong("uid");
        this.roomUid = data.getLong("roomUid");
        this.code = data.getString("code");
        this.giftNum = data.getIntValue("giftNum");
        this.giftId = data.getIntValue("giftId");
        this.recordId = data.getLongValue("recordId");
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "RoomBoxGiftAttachment{" +
                "recordId=" + recordId +
                ", uid=" + uid +
                ", roomUid=" + roomUid +
                ", code='" + code + '\'' +
                ", giftId=" + giftId +
                ", giftNum=" + giftNum +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
