/*
 * Holds one user's profile values as mutable fields, each exposed through a getter and a setter
 * that pass the value in or out unchanged.
 */
package com.priderex.xchat_android_core.home.bean;

public class RoomNewUserInfo {
    
    /**
     * isActive : false
     * avatar : 用户头像
     * birth : 生日
     * createTime : null
     * erbanNo : 二狗号
     * fansNum : 1
     * followNum : 3
     * gender : 性别 1=男
     * isLike : 我是否喜欢他
     * nick : 用户姓名
     * uid : 用户id
     * userDesc : 用户签名
     */
    
    private boolean isActive;
    private String avatar;
    /**
     * birth, createTime, erbanNo and uid are primitive long, so an unset value reads as 0 rather
     * than null, even though the note above lists createTime as null.
     */
    private long birth;
    private long createTime;
    private long erbanNo;
    private int fansNum;
    private int followNum;
    /**
     * gender is an int; the class stores any value and checks none.
     */
    private int gender;
    /**
     * The boolean fields isActive and isLike get getters isActive() and isLike() but setters
     * setActive and setLike, which drop the is prefix. Both setters assign without this. because
     * the parameter names differ from the field names.
     */
    private boolean isLike;
    private String nick;
    private long uid;
    private String userDesc;

    public String getAvatar() {
        return avatar;
    }
    public long getBirth() {
        return birth;
    }
    public long getCreateTime() {
        return createTime;
    }
    public long getErbanNo() {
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
    public long getUid() {
        return uid;
    }
    public String getUserDesc() {
        return userDesc;
    }
    public boolean isActive() {
        return isActive;
    }
    public boolean isLike() {
        return isLike;
    }

    public void setActive(boolean active) {
        isActive = active;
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
    public void setErbanNo(long erbanNo) {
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
    public void setLike(boolean like) {
        isLike = like;
    }
    public void setNick(String nick) {
        this.nick = nick;
    }
    public void setUid(long uid) {
        this.uid = uid;
    }
    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }
}
