/*
 * Wraps a UserInfo with a selection flag for one row of the friend list. The flag starts false and
 * changes only through setSelected. toString labels the object PublicChatHallFriendInfo.
 */
package com.priderex.duanhun.public_chat_hall.bean;

import com.priderex.xchat_android_core.user.bean.UserInfo;

public class PublicChatHallFriendItem {
    /**好友信息对象*/
    private UserInfo userInfo;
    /**item是否被选中*/
    private boolean isSelected;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "PublicChatHallFriendInfo{" +
                "userInfo=" + userInfo +
                ", isSelected=" + isSelected +
                '}';
    }
}
