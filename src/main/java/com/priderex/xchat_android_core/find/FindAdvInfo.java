/*
 * Plain data holder for one discovery-page advertisement: an icon, a name, and a jump target made
 * of a skip type and a skip URI, read back through getters.
 */
package com.priderex.xchat_android_core.find;

/**
 * <p> 发现页广告对象 </p>
 */


public class FindAdvInfo {


    /**
     * 跳转原生页面
     */
    public static final int SKIP_TYPE_NATIVE_VIEW = 1;
    /**
     * 跳转房间
     */
    public static final int SKIP_TYPE_ROOM = 2;
    /**
     * 跳转H5
     */
    public static final int SKIP_TYPE_H5 = 3;

    /**
     * advIcon : <<广告图片>>
     * advName : <<广告名>>
     * skipType : <<跳转类型>>
     * skipUri : <<跳转链接>>
     */

    private String advIcon;
    private String advName;
    /**
     * Meant to hold one of the SKIP_TYPE_ constants, 1 to 3. Nothing here checks the value, and an
     * unset field stays 0, which matches none of them.
     */
    private int skipType;
    /**
     * Named skipUri here, whereas FindPanelInfo names its jump field skipUrl.
     */
    private String skipUri;

    public String getAdvIcon() {
        return advIcon;
    }

    public String getAdvName() {
        return advName;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setAdvIcon(String advIcon) {
        this.advIcon = advIcon;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }

}
