/*
 * Records for one noble level its id, its display name and nine on/off privileges; each flag is a
 * primitive boolean, so one left unset by the payload reads as false rather than as unknown.
 */
package com.priderex.xchat_android_core.noble;

import java.io.Serializable;

/**
 * 一个贵族等级的权限 (初始化数据里的 rights, 以 id 即等级为键)。
 */
public class NobleRight implements Serializable {
    /**
     * The class comment says this id is also the map key; the class itself does not compare the
     * two.
     */
    private int id;
    private String name;
    private boolean enterNotice;
    private boolean micHalo;
    private boolean micDecorate;
    private boolean chatBubble;
    /**
     * A yes/no right here, while NobleConfig.openEffect is the list of effect addresses; the two
     * are read separately.
     */
    private boolean openEffect;
    private boolean prevent;
    private boolean roomMedal;
    private boolean screenMedal;
    /**
     * The three medal flags are independent, so a level may hold any combination of room, screen
     * and user medals.
     */
    private boolean userMedal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnterNotice() {
        return enterNotice;
    }

    public void setEnterNotice(boolean enterNotice) {
        this.enterNotice = enterNotice;
    }

    public boolean isMicHalo() {
        return micHalo;
    }

    public void setMicHalo(boolean micHalo) {
        this.micHalo = micHalo;
    }

    public boolean isMicDecorate() {
        return micDecorate;
    }

    public void setMicDecorate(boolean micDecorate) {
        this.micDecorate = micDecorate;
    }

    public boolean isChatBubble() {
        return chatBubble;
    }

    public void setChatBubble(boolean chatBubble) {
        this.chatBubble = chatBubble;
    }

    public boolean isOpenEffect() {
        return openEffect;
    }

    public void setOpenEffect(boolean openEffect) {
        this.openEffect = openEffect;
    }

    public boolean isPrevent() {
        return prevent;
    }

    public void setPrevent(boolean prevent) {
        this.prevent = prevent;
    }

    public boolean isRoomMedal() {
        return roomMedal;
    }

    public void setRoomMedal(boolean roomMedal) {
        this.roomMedal = roomMedal;
    }

    public boolean isScreenMedal() {
        return screenMedal;
    }

    public void setScreenMedal(boolean screenMedal) {
        this.screenMedal = screenMedal;
    }

    public boolean isUserMedal() {
        return userMedal;
    }

    public void setUserMedal(boolean userMedal) {
        this.userMedal = userMedal;
    }
}
