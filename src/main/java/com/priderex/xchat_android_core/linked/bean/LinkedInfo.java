/*
 * Carries six values with plain getters and setters and no checks: roomUid, channel, familyId,
 * uid, an isNewUser flag and a type. LinkedModel keeps a reference to one instance. Every id is a
 * String, so no numeric parsing happens here. The boolean follows the JavaBeans pattern,
 * isNewUser() and setNewUser, so bean-based mapping names the property newUser.
 */
package com.priderex.xchat_android_core.linked.bean;

public class LinkedInfo {

    private String roomUid;
    private String channel;
    private String familyId;
    private String uid;
    private boolean isNewUser;
    private String type;

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
