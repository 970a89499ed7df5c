/*
 * Describes a blind box win received as a custom attachment. Data flows inward only: parseData
 * fills nine of the ten fields from the incoming JSON while packData writes nothing, and every
 * field can also be set directly through its setter. A failed read is logged and swallowed, which
 * can leave the object partly filled.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 盲盒中奖消息包
 */
public class RoomBoxPrizeAttachment extends CustomAttachment {

    /**
     * Named values for the actType field; only 2 and 3 have names here, and nothing in this class
     * compares against them.
     */
    public static final int ACT_TYPE_2 = 2;
    public static final int ACT_TYPE_3 = 3;

    private long uid;//中奖用户uid
    private String prizeName;//中奖的礼物名字
    private String nick;//中奖用户昵称
    private long roomUid;//中奖的房间uid
    private int prizeNum;//中奖的礼物数量
    private int prizeId;//中奖礼物id
    private String boxTypeStr; // 盲盒类型代码
    private int boxType; // 盲盒类型
    private int platformValue;
    private int actType;// 活动类型

    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    public int getActType() {
        return actType;
    }

    public int getBoxType() {
        return boxType;
    }

    public String getBoxTypeStr() {
        return boxTypeStr;
    }

    public String getNick() {
        return nick;
    }

    public int getPlatformValue() {
        return platformValue;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        // An empty object is returned, so none of the fields below are written out when this
        // attachment is packed.
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing uid, roomUid, prizeNum, prizeId, platformValue or actType is read as 0.
        // boxType is not read here and keeps whatever setBoxType gave it.
        try {
            this.uid = data.getLongValue("uid");
            this.prizeName = data.getString("prizeName");
            this.nick = data.getString("nick");
            this.roomUid = data.getLongValue("roomUid");
            this.prizeNum = data.getIntValue("prizeNum");
            this.prizeId = data.getIntValue("prizeId");
            this.boxTypeStr = data.getString("boxTypeStr");
            this.platformValue = data.getIntValue("platformValue");
            this.actType = data.getIntValue("actType");
        } catch (JSONException e) {
            Log.e("RoomBoxPrizeAttachment", "parseData: " + e.getMessage());
        }
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setBoxTypeStr(String boxTypeStr) {
        this.boxTypeStr = boxTypeStr;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPlatformValue(int platformValue) {
        this.platformValue = platformValue;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // boxTypeStr is left out of this string, while boxType, first and second are included.
        return "RoomBoxPrizeAttachment{" +
                "uid=" + uid +
                ", prizeName='" + prizeName + '\'' +
                ", nick='" + nick + '\'' +
                ", roomUid=" + roomUid +
                ", prizeNum=" + prizeNum +
                ", first=" + first +
                ", second=" + second +
                ", boxType=" + boxType +
                ", platformValue= " + platformValue +
                ", actType= " + actType +
                '}';
    }
}
