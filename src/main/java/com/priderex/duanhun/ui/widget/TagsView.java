/*
 * A row of user badges: official and new-user icons, a gender chip showing age, and a strip of tag
 * images. Its views are bound with ButterKnife after inflating view_tags, and each setter returns
 * this so calls can be chained. The official flag is shared state that setNewUser and setTags both
 * read. setOfficial(true) hides the new-user icon and the tag strip, so it should come first in a
 * chain; setOfficial(false) does not show them again.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

/**
 * 用户标签
 */
public class TagsView extends LinearLayout {
    @BindView(R.id.iv_official)
    ImageView ivOfficial;
    @BindView(R.id.iv_new_user)
    ImageView ivNewUser;
    @BindView(R.id.iv_user_level)
    ImageView ivUserLevel;
    @BindView(R.id.iv_user_charm_level)
    ImageView ivUserCharmLevel;
    @BindView(R.id.ll_tags)
    LinearLayout llTags;
    @BindView(R.id.tv_gender)
    SuperTextView tvGender;

    private Context context;

    /**
     * 是否是新用户
     */
    private boolean newUser;
    /**
     * 是否是官方
     */
    private boolean official;

    private List<String> tags;
    /**
     * 性别：1男 2女
     */
    private int gender;

    public TagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_tags, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Gender 1 gets the male icon and 2 the female icon, each with its own fill colour; other
     * values keep the chip visible with its layout defaults.
     */
    public TagsView setGenderAndBirthTime(int gender, long birthdayTime) {
        this.gender = gender;
        tvGender.setVisibility(View.VISIBLE);
        if (gender == 1) {
            tvGender.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_man_white, 0, 0, 0);
            tvGender.setSolid(0xFF72D1E7);
        }
        if (gender == 2) {
            tvGender.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_women_white, 0, 0, 0);
            tvGender.setSolid(0xFFEF82B6);
        }
        // Age in whole 365-day years from millisecond timestamps, truncated: 9,000 days apart
        // gives 24 years (9,000 / 365 = 24.6).
        long age = (CurrentTimeUtils.getCurrentTime() - birthdayTime) / 1000 / 60 / 60 / 24 / 365;
        tvGender.setText("" + age);
        return this;
    }

    public TagsView setNewUser(boolean newUser) {
        this.newUser = newUser;
        ivNewUser.setVisibility(newUser && !official ? View.VISIBLE : View.GONE);
        return this;
    }

    public TagsView setOfficial(boolean official) {
        this.official = official;
        if (official) {
            ivOfficial.setVisibility(View.VISIBLE);
            llTags.setVisibility(View.GONE);
            ivNewUser.setVisibility(View.GONE);
        } else {
            ivOfficial.setVisibility(View.GONE);
        }
        return this;
    }

    public TagsView setTags(List<String> tags) {
        this.tags = tags;
        // The strip is cleared and rebuilt on each call with a non-empty list; an empty list or an
        // official user just hides it.
        if (!official && !ListUtils.isEmpty(tags)) {
            llTags.setVisibility(View.VISIBLE);
            llTags.removeAllViews();
            for (String tag : tags) {
                // Each tag string is passed to ImageLoader as the image source of its own
                // ImageView, set 5dp apart and sized by the strip's height.
                ImageView imageView = new ImageView(context);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = ScreenUtil.dip2px(5);
                imageView.setLayoutParams(layoutParams);
                imageView.setAdjustViewBounds(true);
                ImageLoader.loadImageNoAnimation(context, tag, imageView);
                llTags.addView(imageView);
            }
        } else {
            llTags.setVisibility(View.GONE);
        }
        return this;
    }


}
