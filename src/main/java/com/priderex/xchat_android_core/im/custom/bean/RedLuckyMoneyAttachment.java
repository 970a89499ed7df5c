/*
 * Carries a lucky red-packet event as a custom message attachment: packData copies the nine fields
 * into a flat JSONObject under keys matching the field names, and parseData reads the same keys
 * back. In parseData each key is applied only when it is present and non-null, so an absent key
 * leaves the current value in place instead of resetting it. The nested level information is the
 * one field rebuilt as an object of its own, through a Gson round trip.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.level.UserLevelVo;
import com.google.gson.Gson;

/**
 * 幸运红包的消息包
 */
public class RedLuckyMoneyAttachment extends CustomAttachment {
    private int redPacketId;//幸运红包的id
    private long roomUid;//房间id
    private long uid;//用户账号
    private String nick;//用户名字
    private String avatar;//用户头像
    private int type;//红包类型
    private String leaveComment;//留言
    private long timestamp;//时间戳
    private UserLevelVo userLevelVo; //用户等级 经验 信息

    /**
     * first and second go unchanged to the CustomAttachment constructor, and all payload fields
     * start at Java defaults (0 or null) until they are set or parsed.
     */
    public RedLuckyMoneyAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLeaveComment() {
        return leaveComment;
    }

    public String getNick() {
        return nick;
    }

    public int getRedPacketId() {
        return redPacketId;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("redPacketId", redPacketId);
        data.put("roomUid", roomUid);
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("avatar", avatar);
        data.put("type", type);
        data.put("leaveComment", leaveComment);
        data.put("timestamp", timestamp);
        // The level object is put in as it is, and parseData expects it back under the same key as
        // a nested JSON object.
        data.put("userLevelVo", userLevelVo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data.getInteger("redPacketId") != null) {
            this.redPacketId = data.getInteger("redPacketId");
        }
        if (data.getLong("roomUid") != null) {
            this.roomUid = data.getLong("roomUid");
        }
        if (data.getLong("uid") != null) {
            this.uid = data.getLong("uid");
        }
        if (data.getString("nick") != null) {
            this.nick = data.getString("nick");
        }
        if (data.getString("avatar") != null) {
            this.avatar = data.getString("avatar");
        }
        if (data.getInteger("type") != null) {
            this.type = data.getInteger("type");
        }
        if (data.getString("leaveComment") != null) {
            this.leaveComment = data.getString("leaveComment");
        }
        if (data.getLong("timestamp") != null) {
            this.timestamp = data.getLong("timestamp");
        }
        // The nested object is written back to JSON text and passed to fromJson with
        // UserLevelVo.class to build the level object.
        if (data.getJSONObject("userLevelVo") != null) {
            userLevelVo = new Gson().fromJson(data.getJSONObject("userLevelVo").toJSONString(), UserLevelVo.class);
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLeaveComment(String leaveComment) {
        this.leaveComment = leaveComment;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * The parameter name differs from the field, but it sets redPacketId, the value packData
     * writes under the "redPacketId" key.
     */
    public void setRedPacketId(int luckyMoneyId) {
        this.redPacketId = luckyMoneyId;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }
}
