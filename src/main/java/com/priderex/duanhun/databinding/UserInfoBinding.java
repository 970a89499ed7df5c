/*
 * Abstract data-binding base for a layout that combines a header, image badges, a tag flexbox, a
 * RecyclerView, an SVGA animation view and many text fields. It holds final references to these
 * views and two bindable variables, a UserInfo and a click listener. A concrete subclass passes
 * every view through the long constructor and implements both setters, which decide how the
 * variables reach the views.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.google.android.flexbox.FlexboxLayout;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Extends ViewDataBinding directly, so the lock-guarded dirty flags and rebind scheduling belong
 * to the subclass.
 */
public abstract class UserInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView nickText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final FrameLayout frameLayoutLeft;

  @NonNull
  public final FrameLayout frameLayoutRight;

  @NonNull
  public final FlexboxLayout tagsLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView genderImage;

  @NonNull
  public final ImageView ageImage;

  @NonNull
  public final ImageView cornerImage;

  @NonNull
  public final ImageView vipImage;

  @NonNull
  public final ImageView starImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final LinearLayout giftLayout;

  @NonNull
  public final LinearLayout fansLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView followText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView signText;

  @NonNull
  public final SVGAImageView svgaImage;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final TextView roomText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView incomeText;

  @NonNull
  public final SuperTextView actionButtonSuper;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView charmText;

  @NonNull
  public final TextView wealthText;

  @NonNull
  public final TextView fansText;

  @NonNull
  public final TextView followCountText;

  @NonNull
  public final TextView introText;

  @NonNull
  public final TextView nameText;

  @Bindable
  protected UserInfo mUserInfo;

  /**
   * This listener is stored apart from the user data, so setting it does not require a UserInfo
   * and the reverse also holds.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The views must be passed in exactly this parameter order, which matches the field declaration
   * order; a subclass that shifts one argument would assign views of the same type to the wrong
   * fields without any error.
   */
  protected UserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nickText, ImageView avatarImage, ImageView badgeImage, ImageButton backButton,
      TextView titleText, RelativeLayout headerLayout, FrameLayout frameLayoutLeft,
      FrameLayout frameLayoutRight, FlexboxLayout tagsLayout, LinearLayout infoLayout,
      ImageView genderImage, ImageView ageImage, ImageView cornerImage, ImageView vipImage,
      ImageView starImage, ImageView closeImage, LinearLayout statusLayout,
      LinearLayout followLayout, LinearLayout giftLayout, LinearLayout fansLayout,
      LinearLayout contentLayout, TextView followText, RecyclerView recyclerView,
      RelativeLayout bottomLayout, TextView signText, SVGAImageView svgaImage, TextView ageText,
      TextView cityText, TextView roomText, TextView idText, TextView incomeText,
      SuperTextView actionButtonSuper, TextView levelText, TextView charmText, TextView wealthText,
      TextView fansText, TextView followCountText, TextView introText, TextView nameText) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks through
    // onFieldChange.
    super(_bindingComponent, _root, _localFieldCount);
    this.nickText=nickText;
    this.avatarImage=avatarImage;
    this.badgeImage=badgeImage;
    this.backButton=backButton;
    this.titleText=titleText;
    this.headerLayout=headerLayout;
    this.frameLayoutLeft=frameLayoutLeft;
    this.frameLayoutRight=frameLayoutRight;
    this.tagsLayout=tagsLayout;
    this.infoLayout=infoLayout;
    this.genderImage=genderImage;
    this.ageImage=ageImage;
    this.cornerImage=cornerImage;
    this.vipImage=vipImage;
    this.starImage=starImage;
    this.closeImage=closeImage;
    this.statusLayout=statusLayout;
    this.followLayout=followLayout;
    this.giftLayout=giftLayout;
    this.fansLayout=fansLayout;
    this.contentLayout=contentLayout;
    this.followText=followText;
    this.recyclerView=recyclerView;
    this.bottomLayout=bottomLayout;
    this.signText=signText;
    this.svgaImage=svgaImage;
    this.ageText=ageText;
    this.cityText=cityText;
    this.roomText=roomText;
    this.idText=idText;
    this.incomeText=incomeText;
    this.actionButtonSuper=actionButtonSuper;
    this.levelText=levelText;
    this.charmText=charmText;
    this.wealthText=wealthText;
    this.fansText=fansText;
    this.followCountText=followCountText;
    this.introText=introText;
    this.nameText=nameText;
  }

  /**
   * The argument may be null, so an implementation must cope with binding when no user is present.
   */
  public abstract void setUserInfo(@Nullable UserInfo userInfo);

  /**
   * The argument may be null, which implementations can use to clear listeners from their views.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
