package com.netease.nim.uikit.support.glide;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Image caching of the UIKit.
 */
public class ImageLoaderKit {

    private final Context context;

    public ImageLoaderKit(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Loads the logged-in user's avatar into Glide's cache, so it shows at once in the chat
     * screens.
     */
    public void buildImageCache() {
        NimUserInfo me = NimUserInfoCache.getInstance().getUserInfo(NimUIKitImpl.getAccount());
        if (me != null && !TextUtils.isEmpty(me.getAvatar())) {
            GlideApp.with(context).load(me.getAvatar()).preload();
        }
    }
}
