/*
 * Stores one panel entry as six mutable fields, each with a plain getter and setter and no checks;
 * a fresh instance holds zeros and nulls until set. RoomRecommendInfoDataBean keeps a list of
 * these.
 */
package com.priderex.xchat_android_core.home.bean;

public class RoomRecommendInfoPanelListBean {
    private int panelId;
    private String panelName;
    private String panelPic;
    private int seqNo;
    private int skipType;
    /**
     * Named skipUrl here while the banner classes use skipUri, so the accessor names differ:
     * getSkipUrl here, getSkipUri there.
     */
    private String skipUrl;

    public int getPanelId() {
        return this.panelId;
    }

    public String getPanelName() {
        return this.panelName;
    }

    public String getPanelPic() {
        return this.panelPic;
    }

    public int getSeqNo() {
        return this.seqNo;
    }

    public int getSkipType() {
        return this.skipType;
    }

    public String getSkipUrl() {
        return this.skipUrl;
    }

    public void setPanelId(int panelId) {
        this.panelId = panelId;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    public void setPanelPic(String panelPic) {
        this.panelPic = panelPic;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}
