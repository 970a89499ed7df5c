/*
 * Abstract data-binding base for a car-info layout. It keeps final references to seven views and
 * one bindable CarInfo variable, and a concrete subclass supplies the views and implements the
 * setter.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

public abstract class CarInfoBinding2 extends ViewDataBinding {
  @NonNull
  public final SuperTextView actionButton;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final LinearLayout containerLayout;

  @Bindable
  protected CarInfo carInfo;

  /**
   * The parameter order differs from the field declaration order, so a subclass must pass its
   * views in this parameter order or views will be bound to the wrong fields.
   */
  protected CarInfoBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView priceText, SuperTextView actionButton, ImageView carImage,
      LinearLayout containerLayout, TextView speedText, TextView levelText, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.priceText=priceText;
    this.actionButton=actionButton;
    this.carImage=carImage;
    this.containerLayout=containerLayout;
    this.speedText=speedText;
    this.levelText=levelText;
    this.nameText=nameText;
  }

  /**
   * Implementations store the value in carInfo and schedule a rebind. Null is allowed.
   */
  public abstract void setCarInfo(@Nullable CarInfo carInfo);
}
