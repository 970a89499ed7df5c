// Stand-in for MobTech ShareSDK cn.sharesdk.wechat.friends.Wechat: the Wechat platform (its client app, com.tencent.mm, is not installed here).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }
}
