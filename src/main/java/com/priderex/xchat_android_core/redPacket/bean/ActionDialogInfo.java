/*
 * Holds one activity pop-up entry, as emitted in lists by RedPacketModel.getActionDialog, as a
 * mutable Serializable bean with a getter and a setter per field.
 */
package com.priderex.xchat_android_core.redPacket.bean;

import java.io.Serializable;

public class ActionDialogInfo implements Serializable{

    /**
     * The version is held as a String, so any ordering or comparison of versions is left to the
     * caller.
     */
    private String actAlertVersion;
    private String actId;
    private String actName;
    /**
     * Because alertWin is a boolean, its accessor is isAlertWin rather than getAlertWin, following
     * the JavaBeans pattern.
     */
    private boolean alertWin;
    private String alertWinLoc;
    private String alertWinPic;
    /**
     * showType is an int code while skipType is a String; neither is mapped or checked in this
     * class.
     */
    private int showType;
    private String skipType;
    /**
     * skipUrl is stored as given, and nothing here checks that it is present or well formed.
     */
    private String skipUrl;

    public String getActAlertVersion() {
        return actAlertVersion;
    }

    public void setActAlertVersion(String actAlertVersion) {
        this.actAlertVersion = actAlertVersion;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public boolean isAlertWin() {
        return alertWin;
    }

    public void setAlertWin(boolean alertWin) {
        this.alertWin = alertWin;
    }

    public String getAlertWinLoc() {
        return alertWinLoc;
    }

    public void setAlertWinLoc(String alertWinLoc) {
        this.alertWinLoc = alertWinLoc;
    }

    public String getAlertWinPic() {
        return alertWinPic;
    }

    public void setAlertWinPic(String alertWinPic) {
        this.alertWinPic = alertWinPic;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}
