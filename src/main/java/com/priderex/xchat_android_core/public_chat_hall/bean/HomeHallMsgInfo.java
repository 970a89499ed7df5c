/*
 * Row model for the home-page hall message list. Through MultiItemEntity, getItemType tells the
 * multi-type adapter which layout each row uses. A time row uses only formatTime. A message row
 * uses the sender fields plus content for text or the gift fields for gifts, chosen by
 * messageType. Every field has a plain getter and setter.
 */
package com.priderex.xchat_android_core.public_chat_hall.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 首页大厅消息列表的一行: itemType 3 是时间提示 (formatTime), 其它是消息;
 * messageType 1 文字 (content), 2 礼物 (targetNick, giftImage, giftCount)。
 */
public class HomeHallMsgInfo implements MultiItemEntity, Serializable {
    /**
     * Only this item type has a named constant; an itemType left at its default of 0 does not
     * match it.
     */
    public static final int TYPE_TIME = 3;

    private int itemType;
    /**
     * Text shown as-is for time rows; nothing here formats it.
     */
    private String formatTime;
    /**
     * Only meaningful on message rows; 1 and 2 are the values the class comment defines, and there
     * are no constants for them.
     */
    private int messageType;
    private String nick;
    private String senderAvatar;
    private String content;
    /**
     * Gift rows only: nickname of the user who received the gift.
     */
    private String targetNick;
    private String giftImage;
    /**
     * Gift rows only; defaults to 0 if never set.
     */
    private int giftCount;
    /**
     * Level and charm badges are stored as image URLs, not numbers.
     */
    private String userLevelUrl;
    private String userCharmLevelUrl;
    private String nameplate;

    /**
     * The adapter calls this to pick the layout, so an itemType with no registered layout has no
     * view to show.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getUserLevelUrl() {
        return userLevelUrl;
    }

    public void setUserLevelUrl(String userLevelUrl) {
        this.userLevelUrl = userLevelUrl;
    }

    public String getUserCharmLevelUrl() {
        return userCharmLevelUrl;
    }

    public void setUserCharmLevelUrl(String userCharmLevelUrl) {
        this.userCharmLevelUrl = userCharmLevelUrl;
    }

    public String getNameplate() {
        return nameplate;
    }

    public void setNameplate(String nameplate) {
        this.nameplate = nameplate;
    }
}
