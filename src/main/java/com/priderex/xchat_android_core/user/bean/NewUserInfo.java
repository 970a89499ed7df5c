/*
 * Data holder for one entry of the list that IUserModel.getNerUserList returns inside a
 * ServiceResult. Unlike the other beans here it does not implement Serializable, so Java
 * serialization of it fails with NotSerializableException.
 */
package com.priderex.xchat_android_core.user.bean;

public class NewUserInfo {

    private String avatar;
    private long birth;
    private long createTime;
    private int erbanNo;
    private int fansNum;
    private int followNum;
    private int gender;
    private String nick;
    /**
     * uid is an int here, not a long as in FansInfo and UidListInfo. Values above 2147483647 do
     * not fit, while passing it to long parameters such as requestUserInfo widens it without loss.
     */
    private int uid;

    public String getAvatar() {
        return avatar;
    }

    public long getBirth() {
        return birth;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
