/*
 * Abstract base for a user profile binding. It holds the avatar, nickname, gender, level, VIP, age
 * and sign views, plus a bindable UserInfo field that subclasses set and read to fill those views
 * when a rebind runs.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.user.bean.UserInfo;

public abstract class UserInfoBindingBase extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView signText;

  @Bindable
  protected UserInfo userInfo;

  /**
   * Subclasses pass all seven views in this fixed order after picking them out of their bindings
   * array; a mismatch in slot order would bind the wrong view.
   */
  protected UserInfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarImage, TextView nicknameText, ImageView genderIcon, ImageView levelIcon,
      ImageView vipIcon, TextView ageText, TextView signText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nicknameText = nicknameText;
    this.genderIcon = genderIcon;
    this.levelIcon = levelIcon;
    this.vipIcon = vipIcon;
    this.ageText = ageText;
    this.signText = signText;
  }
}
