/*
 * Declares the view fields of a login form and the click listener they share; LoginFormBindingImpl
 * fills the fields from the view array built by data binding and implements setClickListener.
 * Every view field is final and set once in the constructor, so the set of views is fixed for the
 * binding's life and only the listener changes.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class LoginFormBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;
  @NonNull
  public final EditText inputEdit;
  @NonNull
  public final View divider;
  @NonNull
  public final ImageView closeImage;
  @NonNull
  public final ImageView backImage;
  @NonNull
  public final ImageView cameraImage;
  @NonNull
  public final ImageView avatarEditImage;
  @NonNull
  public final LinearLayout topLayout;
  @NonNull
  public final Button submitButton;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final EditText codeEdit;
  @NonNull
  public final TextView tipsText;
  @NonNull
  public final TextView nickText;
  @Bindable
  protected View.OnClickListener clickListener;

  protected LoginFormBinding(Object bindingComponent, View root, int localFieldCount, ImageView avatarImage, EditText inputEdit,
                             View divider, ImageView closeImage, ImageView backImage, ImageView cameraImage, ImageView avatarEditImage,
                             LinearLayout topLayout, Button submitButton, TextView titleText, EditText codeEdit, TextView tipsText, TextView nickText) {
    super(bindingComponent, root, localFieldCount);
    this.avatarImage = avatarImage;
    this.inputEdit = inputEdit;
    this.divider = divider;
    this.closeImage = closeImage;
    this.backImage = backImage;
    this.cameraImage = cameraImage;
    this.avatarEditImage = avatarEditImage;
    this.topLayout = topLayout;
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.codeEdit = codeEdit;
    this.tipsText = tipsText;
    this.nickText = nickText;
  }

  /**
   * Implementations store the listener, mark it dirty and request a rebind; a null listener is
   * accepted and applied as is.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener listener);
}
