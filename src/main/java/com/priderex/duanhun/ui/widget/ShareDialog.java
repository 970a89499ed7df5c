/*
 * Shows the dialog_share layout as a full-width sheet at the bottom of the screen and routes its
 * taps. Each of the four platform views maps to a ShareSDK platform name, and the cancel view maps
 * to none. Every tap dismisses the dialog. Only a platform tap with a listener set then calls
 * onPlatformShare with the Platform looked up by that name. type is stored and returned but does
 * not change what is shown or sent here.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.minebex.xinyue.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享弹框：微信、朋友圈、QQ、QQ空间
 * type 只用来区分从哪里打开（1 房间，4 网页），点击的平台交给 ShareActionListener 处理
 */
public class ShareDialog extends AppCompatDialog implements View.OnClickListener {

    private int type;
    private ShareActionListener shareActionListener;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.MainDialog);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setShareActionListener(ShareActionListener shareActionListener) {
        this.shareActionListener = shareActionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width and gravity set on the window make the layout span the screen and sit on its
        // bottom edge. The transparent background leaves only the layout's own background visible.
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_moments).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for cancel and for any id not listed, so those taps only dismiss.
        String platformName = null;
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                platformName = Wechat.NAME;
                break;
            case R.id.tv_share_moments:
                platformName = WechatMoments.NAME;
                break;
            case R.id.tv_share_qq:
                platformName = QQ.NAME;
                break;
            case R.id.tv_share_qzone:
                platformName = QZone.NAME;
                break;
            default:
                break;
        }
        // Dismiss happens before the listener runs, whether or not a platform was chosen.
        dismiss();
        if (platformName != null && shareActionListener != null) {
            shareActionListener.onPlatformShare(ShareSDK.getPlatform(platformName));
        }
    }

    /**
     * Only onPlatformShare is called from this class.
     */
    public interface ShareActionListener {
        void onPlatformShare(Platform platform);

        void onReportClick();

        void onDeleteClick();

        void onInAppShareClick();
    }
}
