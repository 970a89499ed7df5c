/*
 * Plain data holder for one discovery-page panel button: id, name, picture, sort number, and a
 * jump target made of a skip type and a URL. Its SKIP_TYPE_ constants repeat the values 1 to 3
 * used by FindAdvInfo.
 */
package com.priderex.xchat_android_core.find;

/**
 * <p> 发现页面活动信息 </p>
 */


public class FindPanelInfo {


    /**
     * 跳原生页面
     */
    public static final int SKIP_TYPE_NATIVE_VIEW = 1;
    /**
     * 跳转房间
     */
    public static final int SKIP_TYPE_ROOM = 2;
    /**
     * 调转H5
     */
    public static final int SKIP_TYPE_H5 = 3;

    /**
     * panelId : <<按扭ID>>
     * panelName : <<按扭名>>
     * panelPic : <<按扭图片>>
     * seqNo : <<排序>>
     * skipType : <<跳转类型>>
     * skipUrl : <<跳转链接>>
     */

    private int panelId;
    private String panelName;
    private String panelPic;
    /**
     * Stored as received. This class does not sort, so any ordering by seqNo is up to the code
     * that reads the panel list.
     */
    private int seqNo;
    /**
     * Meant to hold one of the SKIP_TYPE_ constants above. An unset value stays 0, which matches
     * none of them.
     */
    private int skipType;
    private String skipUrl;

    public int getPanelId() {
        return panelId;
    }

    public String getPanelName() {
        return panelName;
    }

    public String getPanelPic() {
        return panelPic;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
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
