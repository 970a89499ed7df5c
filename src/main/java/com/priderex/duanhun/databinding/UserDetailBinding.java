/*
 * Base binding for a user detail screen. It holds the header, info, tag and pager views passed in
 * by a concrete subclass. It also has @Bindable slots for the shown UserInfo and a click listener,
 * which the subclass fills through the abstract setters. The constructor stores each view once
 * under its own name, then stores many of them a second time under alias fields, so two fields can
 * refer to one widget.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class UserDetailBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final ImageView levelView;
    @NonNull
    public final ImageView vipView;
    @NonNull
    public final ImageView crownView;
    @NonNull
    public final ImageView frameView;
    @NonNull
    public final ImageView decorView;
    @NonNull
    public final TextView nickText;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final LinearLayout tagLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ImageView headWearImage;
    @NonNull
    public final SVGAImageView svgaHeadWear;
    @NonNull
    public final TextView idText;
    @NonNull
    public final TextView genderText;
    @NonNull
    public final TextView ageText;
    @NonNull
    public final TextView familyText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView charmText;
    @NonNull
    public final TextView experText;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView fansText;
    @NonNull
    public final TextView followText;
    @NonNull
    public final TextView giftText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final View lineView;
    @NonNull
    public final TextView ageLabel;
    @NonNull
    public final View dividerView;
    @NonNull
    public final MagicIndicator tabIndicator;
    @NonNull
    public final ViewPager contentPager;
    // The tagged views again, under the names MineFragmentBinding uses (paired in the constructor).
    @NonNull
    public final ImageView civAvatar;
    @NonNull
    public final ImageView ivCharmLevel;
    @NonNull
    public final ImageView ivExperLevel;
    @NonNull
    public final ImageView civIdentityAvatar;
    @NonNull
    public final TextView tvFansCount;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvUserAge;
    @NonNull
    public final TextView tvNameplate;
    @NonNull
    public final TextView tvFollowNum;
    @NonNull
    public final TextView tvFollowLabel;
    @NonNull
    public final TextView tvFansNum;
    @NonNull
    public final TextView tvFansLabel;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final TextView tvUserId;
    @NonNull
    public final TextView tvGiftReceiveNum;
    @NonNull
    public final TextView tvContact;
    @NonNull
    public final View viewDivider;
    @NonNull
    public final View viewLine;
    /**
     * The user whose details the layout shows; set through setUserInfo.
     */
    @Bindable
    protected UserInfo mUserInfo;
    /**
     * Set through setClickListener. Nothing in this class attaches it to a view.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The parameters come in a different order from the field declarations: ageLabel, dividerView
     * and tabIndicator precede lineView here. Many also share the TextView or ImageView type, so a
     * caller passing views in field order would still compile but put them in the wrong fields.
     */
    protected UserDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView avatarView, ImageView badgeView, ImageView levelView, ImageView vipView,
            ImageView crownView, ImageView frameView, ImageView decorView, TextView nickText,
            ConstraintLayout topLayout, LinearLayout infoLayout, LinearLayout tagLayout,
            ConstraintLayout bottomLayout, ImageView headWearImage, SVGAImageView svgaHeadWear,
            TextView idText, TextView genderText, TextView ageText, TextView familyText,
            TextView descriptionText, TextView charmText, TextView experText, TextView levelText,
            TextView fansText, TextView followText, TextView giftText, TextView hintText,
            TextView tagText, TextView ageLabel, View dividerView, MagicIndicator tabIndicator,
            View lineView, ViewPager contentPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.badgeView = badgeView;
        this.levelView = levelView;
        this.vipView = vipView;
        this.crownView = crownView;
        this.frameView = frameView;
        this.decorView = decorView;
        this.nickText = nickText;
        this.topLayout = topLayout;
        this.infoLayout = infoLayout;
        this.tagLayout = tagLayout;
        this.bottomLayout = bottomLayout;
        this.headWearImage = headWearImage;
        this.svgaHeadWear = svgaHeadWear;
        this.idText = idText;
        this.genderText = genderText;
        this.ageText = ageText;
        this.familyText = familyText;
        this.descriptionText = descriptionText;
        this.charmText = charmText;
        this.experText = experText;
        this.levelText = levelText;
        this.fansText = fansText;
        this.followText = followText;
        this.giftText = giftText;
        this.hintText = hintText;
        this.tagText = tagText;
        this.ageLabel = ageLabel;
        this.dividerView = dividerView;
        this.tabIndicator = tabIndicator;
        this.lineView = lineView;
        this.contentPager = contentPager;
        // The alias assignments reuse the objects passed above rather than creating new views. For
        // example, civAvatar and avatarView are one ImageView, so hiding it through either name
        // hides it under both. Some views, among them badgeView, svgaHeadWear and contentPager,
        // get no alias.
        this.civAvatar = avatarView;
        this.ivCharmLevel = crownView;
        this.ivExperLevel = frameView;
        this.civIdentityAvatar = decorView;
        this.tvFansCount = nickText;
        this.ivBack = headWearImage;
        this.tvUserAge = genderText;
        this.tvNameplate = ageText;
        this.tvFollowNum = descriptionText;
        this.tvFollowLabel = charmText;
        this.tvFansNum = experText;
        this.tvFansLabel = levelText;
        this.tvHint = fansText;
        this.tvLabel = followText;
        this.tvUserId = giftText;
        this.tvGiftReceiveNum = hintText;
        this.tvContact = ageLabel;
        this.viewDivider = dividerView;
        this.viewLine = lineView;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * Implemented by a subclass. It must accept null, which leaves no user to show.
     */
    public abstract void setUserInfo(@Nullable UserInfo userInfo);

}
