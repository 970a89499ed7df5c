/*
 * Holds the views of one data-bound layout as public final fields, plus a bindable click listener
 * that subclasses store and apply. The constructor receives each view once and assigns it to two
 * fields, so each pair of names refers to the same view object, and changing one constructor
 * argument changes both names.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priderex.duanhun.common.widget.CircleImageView;

public abstract class LayoutBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatarImage;
  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final RadioButton firstOptionButton;
  @NonNull
  public final RadioButton secondOptionButton;
  @NonNull
  public final TextView hintText;
  @NonNull
  public final EditText inputEdit;
  // The tagged views again, under the names NickSettingBinding uses (paired in the constructor).
  @NonNull
  public final ImageView top;
  @NonNull
  public final TextView tvBirth;
  @NonNull
  public final RadioButton rbMale;
  @NonNull
  public final RadioButton rbFemale;
  @NonNull
  public final TextView tv2;
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Pairing example: the iconImage argument becomes both iconImage and top, and hintText becomes
   * both hintText and tv2, while avatarImage and inputEdit get no second name.
   */
  protected LayoutBinding(Object bindingComponent, View root, int localFieldCount, CircleImageView avatarImage, ImageView iconImage, TextView titleText, RadioButton firstOptionButton, RadioButton secondOptionButton, TextView hintText, EditText inputEdit) {
    super(bindingComponent, root, localFieldCount);
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.firstOptionButton = firstOptionButton;
    this.secondOptionButton = secondOptionButton;
    this.hintText = hintText;
    this.inputEdit = inputEdit;
    this.top = iconImage;
    this.tvBirth = titleText;
    this.rbMale = firstOptionButton;
    this.rbFemale = secondOptionButton;
    this.tv2 = hintText;
  }
}
