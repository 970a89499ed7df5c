/*
 * Wraps a FansInfo with a selection flag for one row of a fans list. The flag starts false and
 * changes only through setSelected. toString labels the object PublicChatHallFansInfo.
 */
package com.priderex.duanhun.public_chat_hall.bean;

import com.priderex.xchat_android_core.user.bean.FansInfo;

public class PublicChatHallFansItem {
    /**用户粉丝信息对象*/
    private FansInfo fansInfo;
    /**item是否被选中*/
    private boolean isSelected;

    public FansInfo getFansInfo() {
        return fansInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFansInfo(FansInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "PublicChatHallFansInfo{" +
                "fansInfo=" + fansInfo +
                ", isSelected=" + isSelected +
                '}';
    }

}
