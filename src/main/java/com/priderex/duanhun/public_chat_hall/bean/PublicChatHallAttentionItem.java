/*
 * Wraps an AttentionInfo with a selection flag for one row of the attention list. The flag starts
 * false and changes only through setSelected. toString labels the object
 * PublicChatHallAttentionInfo.
 */
package com.priderex.duanhun.public_chat_hall.bean;

import com.priderex.xchat_android_core.user.bean.AttentionInfo;

public class PublicChatHallAttentionItem {
    /**用户关注信息对象*/
    private AttentionInfo attentionInfo;
    /**item是否被选中*/
    private boolean isSelected;

    public AttentionInfo getAttentionInfo() {
        return attentionInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAttentionInfo(AttentionInfo attentionInfo) {
        this.attentionInfo = attentionInfo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "PublicChatHallAttentionInfo{" +
                "attentionInfo=" + attentionInfo +
                ", isSelected=" + isSelected +
                '}';
    }
}
