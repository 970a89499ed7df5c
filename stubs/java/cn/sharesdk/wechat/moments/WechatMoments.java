// Stand-in for MobTech ShareSDK cn.sharesdk.wechat.moments.WechatMoments: the WechatMoments platform (its client app, com.tencent.mm, is not installed here).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }
}
