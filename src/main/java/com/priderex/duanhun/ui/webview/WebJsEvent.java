/*
 * Carries the WebJsBeanInfo parsed by the bridge's initNav across RxBus to CommonWebViewActivity;
 * setInfo returns this for chaining.
 */
package com.priderex.duanhun.ui.webview;

import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;

public class WebJsEvent {

    private WebJsBeanInfo info;

    public WebJsBeanInfo getInfo() {
        return info;
    }

    public WebJsEvent setInfo(WebJsBeanInfo info) {
        this.info = info;
        return this;
    }
}
