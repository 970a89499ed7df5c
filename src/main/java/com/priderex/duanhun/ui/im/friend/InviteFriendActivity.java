/*
 * Shows the invite-friends screen, where each share button builds an H5 share payload and sends it
 * through ShareModel to the ShareSDK platform picked by the tapped view's id. The payload links to
 * a download page that carries the current uid as shareUid. hostUrl starts from a built-in default
 * and is replaced in onCreate by the cached init info's web host name when that is non-empty. Each
 * share result or error is shown as a toast.
 */
package com.priderex.duanhun.ui.im.friend;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.databinding.ActivityInviteFriendBinding;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;

public class InviteFriendActivity extends BaseActivity {

    private ActivityInviteFriendBinding inviteBinding;
    private String hostUrl = "http://web.example/";

    /**
     * Declares throws Exception to match RxJava's BiConsumer, which the subscribe lambda
     * implements.
     */
    private void showResultToast(String result, Throwable throwable) throws Exception {
        toast(throwable != null ? throwable.getMessage() : result);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        WebJsBeanInfo.DataBean dataBean = new WebJsBeanInfo.DataBean();
        String shareUid = String.valueOf(AuthModel.get().getCurrentUid());
        dataBean.setShowUrl(hostUrl + "/qm/activity/msInvite/download.html?" + "shareUid=" + shareUid);
        dataBean.setTitle("贝贝星球");
        dataBean.setDesc("蜜”知音，“桃”恋人！");
        dataBean.setImgUrl("http://images.example/home/images/logo.png");
        String name = "";
        // Any other view id leaves name empty before the platform lookup.
        switch (view.getId()) {
            case R.id.tv_qq:
                name = QQ.NAME;
                break;
            case R.id.tv_qq_zone:
                name = QZone.NAME;
                break;
            case R.id.tv_weixin:
                name = Wechat.NAME;
                break;
            case R.id.tv_weixinpy:
                name = WechatMoments.NAME;
                break;
        }
        cn.sharesdk.framework.Platform platform = ShareSDK.getPlatform(name);
        ShareModel.get().shareH5(dataBean, platform)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> showResultToast(result, throwable));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inviteBinding = DataBindingUtil.setContentView(this, R.layout.activity_invite_friend);
        initTitleBar("邀请好友");
        inviteBinding.setClick(this);
        // The cached init info may be null or lack a host name, in which case the default hostUrl
        // stays.
        InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
        if (cacheInitInfo != null && !TextUtils.isEmpty(cacheInitInfo.getWebHostName())){
            hostUrl = cacheInitInfo.getWebHostName();
        }
    }
}
