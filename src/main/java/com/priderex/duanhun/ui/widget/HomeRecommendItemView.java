/*
 * Binds one home recommendation room into an inflated item layout: online count, title, and a lock
 * overlay shown only when the room has a password. The background is one of five drawables chosen
 * by position. The room's avatar is loaded twice, circle-cropped into the small image and as a
 * rounded thumbnail into the large cover. Without an avatar, pending loads on both images are
 * cleared and default drawables are set.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.netease.nim.uikit.support.glide.GlideApp;

/**
 * 首页热门推荐时间item view.
 */
public class HomeRecommendItemView extends RelativeLayout {

    private ImageView coverView;
    private View normalBg;
    private View lockBg;
    private ImageView smallCoverView;
    private TextView titleView;
    private TextView onlineNumberView;

    private Context context;

    public HomeRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        RelativeLayout.inflate(context, R.layout.home_hot_recommend_item_layout, this);
        coverView = findViewById(R.id.cover);
        normalBg = findViewById(R.id.normal_bg);
        lockBg = findViewById(R.id.lock_bg);
        smallCoverView = findViewById(R.id.iv_small_cover);
        titleView = findViewById(R.id.tv_title);
        onlineNumberView = findViewById(R.id.online_number);
    }

    public void bind(HomeRoom homeRoom, int index) {
        if (homeRoom == null) {
            // A null room leaves the previous binding on screen.
            return;
        }
        onlineNumberView.setText(context.getString(R.string.online_number_text, homeRoom.getOnlineNum()));
        titleView.setText(homeRoom.getTitle());
        lockBg.setVisibility(TextUtils.isEmpty(homeRoom.getRoomPwd()) ? View.GONE : View.VISIBLE);

        // Cycles the five backgrounds; index 7 becomes 2 and picks the third drawable. A negative
        // index leaves a negative remainder that matches no branch, so the earlier background
        // stays.
        index %= 5;
        if (index == 0) {
            normalBg.setBackgroundResource(R.drawable.bg_home_recommend_1);
        } else if (index == 1) {
            normalBg.setBackgroundResource(R.drawable.bg_home_recommend_2);
        } else if (index == 2) {
            normalBg.setBackgroundResource(R.drawable.bg_home_recommend_3);
        } else if (index == 3) {
            normalBg.setBackgroundResource(R.drawable.bg_home_recommend_4);
        } else if (index == 4) {
            normalBg.setBackgroundResource(R.drawable.bg_home_recommend_5);
        }

        if (!TextUtils.isEmpty(homeRoom.getAvatar())) {
            smallCoverView.setBackgroundColor(Color.TRANSPARENT);
            GlideApp.with(context).load(homeRoom.getAvatar())
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.default_user_head)
                    .error(R.drawable.default_user_head)
                    .into(smallCoverView);
        } else {
            // Clearing first stops a load from an earlier bind of this reused view from replacing
            // the default later.
            GlideApp.with(context).clear(smallCoverView);
            smallCoverView.setImageResource(R.drawable.default_user_head);
        }

        if (!TextUtils.isEmpty(homeRoom.getAvatar())) {
            // The large cover uses the same avatar URL as the small image.
            ImageLoader.loadRoundedThumbnail(context, homeRoom.getAvatar(), coverView);
        } else {
            GlideApp.with(context).clear(coverView);
            coverView.setImageResource(R.drawable.default_cover);
        }
    }

}
