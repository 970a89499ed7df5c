/*
 * Looks up each view that PersonalHomepageActivity needs inside a given root view and stores it in
 * the matching field on the activity, then clears those same fields when unbind is called. The
 * constructor fills all fields on the UI thread using Butter Knife's Utils helpers. unbind sets
 * every one of those fields back to null and drops the stored activity. The two methods must stay
 * in step: each field assigned in the constructor is nulled in unbind, and unbind may be called
 * only once per binding.
 */
package com.priderex.duanhun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Implements Butter Knife's Unbinder so the activity can hold this object and release all its
 * views through a single unbind call.
 */
public class PersonalHomepageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set in the constructor and nulled by the first unbind, which
   * is how a repeated unbind is detected.
   */
  private PersonalHomepageActivity target;

  /**
   * Runs on the UI thread because it reads the view tree; source is the root to search, and it
   * must contain every id looked up below.
   */
  @UiThread
  public PersonalHomepageActivity_ViewBinding(PersonalHomepageActivity target, View source) {
    // Kept so that unbind can later reach the same activity and clear its fields.
    this.target = target;

    // Each lookup finds the id under source and casts it to the given class. A missing id or a
    // view of another class fails at once with an exception that carries the quoted field
    // description, so a layout mismatch shows up when the page is built rather than as a later
    // NullPointerException.
    target.mBottomViewLayout = Utils.findRequiredViewAsType(source, R.id.bottom_view_layout, "field 'mBottomViewLayout'", LinearLayout.class);
    target.mSendMsgButtonLayout = Utils.findRequiredViewAsType(source, R.id.send_msg_layout, "field 'mSendMsgButtonLayout'", RelativeLayout.class);
    target.mAttentionButtonLayout = Utils.findRequiredViewAsType(source, R.id.attention_layout, "field 'mAttentionButtonLayout'", RelativeLayout.class);
    target.mAttentionButtonImg = Utils.findRequiredViewAsType(source, R.id.attention_img, "field 'mAttentionButtonImg'", ImageView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mAvatarLayout = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'mAvatarLayout'", RelativeLayout.class);
    // The avatar is cast to the app's CircleImageView, so the layout must use that class (or a
    // subclass) for iv_avatar.
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImage'", CircleImageView.class);
    target.mAvatarHeadWear = Utils.findRequiredViewAsType(source, R.id.iv_avatar_head_wear, "field 'mAvatarHeadWear'", ImageView.class);
    target.mUserTagLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_tag, "field 'mUserTagLayout'", LinearLayout.class);
    // The id has a tv_ prefix, but the view is cast to ImageView, so the layout view for it must
    // be an ImageView or a subclass.
    target.mUserTagOfficial = Utils.findRequiredViewAsType(source, R.id.tv_user_tag_official, "field 'mUserTagOfficial'", ImageView.class);
    target.mUserTagNew = Utils.findRequiredViewAsType(source, R.id.iv_user_tag_new, "field 'mUserTagNew'", ImageView.class);
    target.mUserNickTV = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'mUserNickTV'", TextView.class);
    target.mUerIDTV = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mUerIDTV'", TextView.class);
    target.mLevelLayout = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'mLevelLayout'", LinearLayout.class);
    target.mLevelExperImage = Utils.findRequiredViewAsType(source, R.id.iv_level_exper, "field 'mLevelExperImage'", ImageView.class);
    target.mNamePlateVo = Utils.findRequiredViewAsType(source, R.id.tv_nameplate_vo, "field 'mNamePlateVo'", TextView.class);
    target.mLevelCharmImage = Utils.findRequiredViewAsType(source, R.id.iv_level_charm, "field 'mLevelCharmImage'", ImageView.class);
    target.mConstellationText = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mConstellationText'", TextView.class);
    target.mAgeText = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeText'", TextView.class);
    target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'mUserInfoLayout'", LinearLayout.class);
    target.mUserInfoAttentionLayout = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'mUserInfoAttentionLayout'", LinearLayout.class);
    target.mUserInfoAttentionText = Utils.findRequiredViewAsType(source, R.id.tv_attention_count, "field 'mUserInfoAttentionText'", TextView.class);
    target.mUserInfoFansLayout = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'mUserInfoFansLayout'", LinearLayout.class);
    target.mUserInfoFansText = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mUserInfoFansText'", TextView.class);
    target.mUserInfoGetLikesLayout = Utils.findRequiredViewAsType(source, R.id.ll_likes, "field 'mUserInfoGetLikesLayout'", LinearLayout.class);
    target.mUserInfoGetLikesText = Utils.findRequiredViewAsType(source, R.id.tv_likes_count, "field 'mUserInfoGetLikesText'", TextView.class);
    // Although the field name ends in Layout, the view is cast to TextView, and the same holds for
    // mUserInfoRoomLayout on the next line; the layout views for both ids must be TextViews.
    target.mUserInfoWhereLayout = Utils.findRequiredViewAsType(source, R.id.tv_user_where, "field 'mUserInfoWhereLayout'", TextView.class);
    target.mUserInfoRoomLayout = Utils.findRequiredViewAsType(source, R.id.tv_user_room, "field 'mUserInfoRoomLayout'", TextView.class);
    target.mVoiceLayout = Utils.findRequiredViewAsType(source, R.id.rl_voice, "field 'mVoiceLayout'", RelativeLayout.class);
    target.mVoiceDurationTV = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mVoiceDurationTV'", TextView.class);
    target.mVoicePlayIV = Utils.findRequiredViewAsType(source, R.id.iv_play_audio, "field 'mVoicePlayIV'", ImageView.class);
    target.mVoicePlayTV = Utils.findRequiredViewAsType(source, R.id.tv_play_voice, "field 'mVoicePlayTV'", TextView.class);
    target.mViewCountLayout = Utils.findRequiredViewAsType(source, R.id.ll_view_count, "field 'mViewCountLayout'", LinearLayout.class);
    target.mViewCountToday = Utils.findRequiredViewAsType(source, R.id.tv_today_add, "field 'mViewCountToday'", TextView.class);
    target.mViewCountAll = Utils.findRequiredViewAsType(source, R.id.tv_all_view, "field 'mViewCountAll'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_personal_homepage, "field 'mViewPager'", ViewPager.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'mToolBarLayout'", RelativeLayout.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mEditImage = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mEditImage'", ImageView.class);
    target.mMoreImage = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mMoreImage'", ImageView.class);
    // The view under user_info_svga_car must be the SVGA player library's SVGAImageView class, or
    // this cast fails.
    target.mSVGAImageView = Utils.findRequiredViewAsType(source, R.id.user_info_svga_car, "field 'mSVGAImageView'", SVGAImageView.class);

    // The two background views use field names that match their ids, unlike the m-prefixed fields
    // above; they are looked up and cleared the same way.
    target.rl_personpage_bg = Utils.findRequiredViewAsType(source, R.id.rl_personpage_bg, "field 'rl_personpage_bg'", RelativeLayout.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so that this.target can be nulled up front while the local still reaches
    // the activity's fields.
    PersonalHomepageActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException, so callers must
    // unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      // Every field assigned in the constructor is set back to null here. A field added there must
      // also be added here, or the activity keeps a reference to that view.
      target.mBottomViewLayout = null;
    target.mSendMsgButtonLayout = null;
    target.mAttentionButtonLayout = null;
    target.mAttentionButtonImg = null;
    target.mAppBarLayout = null;
    target.mAvatarLayout = null;
    target.mAvatarImage = null;
    target.mAvatarHeadWear = null;
    target.mUserTagLayout = null;
    target.mUserTagOfficial = null;
    target.mUserTagNew = null;
    target.mUserNickTV = null;
    target.mUerIDTV = null;
    target.mLevelLayout = null;
    target.mLevelExperImage = null;
    target.mNamePlateVo = null;
    target.mLevelCharmImage = null;
    target.mConstellationText = null;
    target.mAgeText = null;
    target.mUserInfoLayout = null;
    target.mUserInfoAttentionLayout = null;
    target.mUserInfoAttentionText = null;
    target.mUserInfoFansLayout = null;
    target.mUserInfoFansText = null;
    target.mUserInfoGetLikesLayout = null;
    target.mUserInfoGetLikesText = null;
    target.mUserInfoWhereLayout = null;
    target.mUserInfoRoomLayout = null;
    target.mVoiceLayout = null;
    target.mVoiceDurationTV = null;
    target.mVoicePlayIV = null;
    target.mVoicePlayTV = null;
    target.mViewCountLayout = null;
    target.mViewCountToday = null;
    target.mViewCountAll = null;
    target.mViewPager = null;
    target.mMagicIndicator = null;
    target.mToolBarLayout = null;
    target.mBackImage = null;
    target.mTitleText = null;
    target.mEditImage = null;
    target.mMoreImage = null;
    target.mSVGAImageView = null;

    // Clears the two background views, matching the constructor's last two lookups.
    target.rl_personpage_bg = null;
    target.iv_bg = null;
  }
}
