package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Round avatar. Without an avatar url it shows the default avatar.
 */
public class HeadImageView extends AppCompatImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the avatar of an IM account, as the user info cache knows it.
     */
    public void loadBuddyAvatar(String account) {
        NimUserInfo info = account == null ? null : NimUserInfoCache.getInstance().getUserInfo(account);
        loadAvatar(info != null ? info.getAvatar() : null);
    }

    /**
     * Shows the image at the url, cropped to a circle.
     */
    public void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            GlideApp.with(getContext().getApplicationContext()).clear(this);
            setImageResource(R.drawable.default_avatar);
            return;
        }
        GlideApp.with(getContext().getApplicationContext())
                .load(url)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .circleCrop()
                .into(this);
    }
}
