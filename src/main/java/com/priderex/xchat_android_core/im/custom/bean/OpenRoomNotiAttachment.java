/*
 * Holds the user behind a room-opening notice (uid, nick and avatar) as a custom attachment. The
 * three values are packed flat and read back, with an optional override from a nested userVo
 * object.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class OpenRoomNotiAttachment extends CustomAttachment {

    private long uid;
    private String nick;
    private String avatar;

    /**
     * Package-private, so instances can only be created from within this package.
     */
    OpenRoomNotiAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("avatar", avatar);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLong("uid");
        nick = data.getString("nick");
        avatar = data.getString("avatar");

        // When userVo is present, its nick and avatar replace the top-level ones. This happens
        // even if userVo lacks those keys, in which case they come back null.
        JSONObject userVo = data.getJSONObject("userVo");
        if (userVo != null) {
            nick = userVo.getString("nick");
            avatar = userVo.getString("avatar");
        }

    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
