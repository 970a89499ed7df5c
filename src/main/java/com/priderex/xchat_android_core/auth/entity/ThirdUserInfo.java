/*
 * Serializable holder for a third-party platform profile: platform, name, icon, gender and birth.
 * It has plain getters and setters and no validation.
 */
package com.priderex.xchat_android_core.auth.entity;

import java.io.Serializable;

public class ThirdUserInfo implements Serializable {
    private String platform;

    private String userName;
    private String userIcon;
    private String userGender;
    /**
     * Kept as a primitive long, so an unset birth reads back as 0 rather than null.
     */
    private long birth;

    public long getBirth() {
        return birth;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
