// Stand-in for MobTech ShareSDK cn.sharesdk.tencent.qq.QQ: the QQ platform (its client app, com.tencent.mobileqq, is not installed here).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }
}
