// Stand-in for the Sandpay cashier SDK com.pay.paytypelibrary.base.OrderInfo: what the cashier hands back to
// launch the WeChat mini-program payment.
package com.pay.paytypelibrary.base;

public class OrderInfo {
    private String tokenId;
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String miniProgramType;

    public String getTokenId() {
        return tokenId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getGhOriId() {
        return ghOriId;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public String getMiniProgramType() {
        return miniProgramType;
    }
}
