/*
 * Callback message holding tip text and whether to open a page; the one-argument constructor
 * leaves isGoActivity false.
 */
package com.priderex.xchat_android_core.pay.event;

public class UMSWXCallBack {
    // 是否跳转到指定页面
    public boolean isGoActivity = false;
    // 提示内容
    public String tipsText;

    public UMSWXCallBack(String tipsText) {
        this.tipsText = tipsText;
    }

    public UMSWXCallBack(String tipsText, boolean isGoActivity) {
        this.tipsText = tipsText;
        this.isGoActivity = isGoActivity;
    }
}
