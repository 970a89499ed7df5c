/*
 * Store response bean adding description and extraInfo fields. Its toString prints only the class
 * name, response code and return code inherited from ResponseBean, one per indented line inside
 * braces, leaving both added fields out.
 */
package com.huawei.updatesdk.framework.bean;

import com.huawei.updatesdk.sdk.service.storekit.bean.ResponseBean;

public class StoreResponseBean extends ResponseBean {
    public String description = null;
    private String extraInfo = null;

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getClass().getName());
        stringBuffer.append(" {");
        stringBuffer.append("\n\tresponseCode: ");
        stringBuffer.append(getResponseCode());
        stringBuffer.append("\n\trtnCode_: ");
        stringBuffer.append(getRtnCode());
        stringBuffer.append("\n}");
        return stringBuffer.toString();
    }
}
