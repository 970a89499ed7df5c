/*
 * Holds one crit notice as a custom attachment whose five fields packData writes flat and
 * parseData reads back under the same keys. The uid and prize count are boxed types, so a missing
 * key parses to null rather than 0, and callers of getUid or getPrizeNum must handle null before
 * unboxing.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 盲盒暴击礼物类别
 */
public class RoomBoxCritAttachment extends CustomAttachment {

    private String timePoint;
    private Long uid;
    private String nick;
    private String prizeName;
    private Integer prizeNum;

    /**
     * first and second go straight to the CustomAttachment constructor.
     */
    public RoomBoxCritAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return nick;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public Integer getPrizeNum() {
        return prizeNum;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public Long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("timePoint", timePoint);
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("prizeName", prizeName);
        data.put("prizeNum", prizeNum);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every field is overwritten whether or not its key is present, so parsing replaces values
        // set earlier even when the key is absent; timePoint stays the string as received.
        this.timePoint = data.getString("timePoint");
        this.uid = data.getLong("uid");
        this.nick = data.getString("nick");
        this.prizeName = data.getString("prizeName");
        this.prizeNum = data.getInteger("prizeNum");
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(Integer prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "RoomBoxCritAttachment{" +
                "timePoint=" + timePoint + "\'" +
                ", uid=" + uid + "\'" +
                ", nick=" + nick + "\'" +
                ", prizeName=" + prizeName + "\'" +
                ", prizeNum=" + prizeNum;
    }
}
