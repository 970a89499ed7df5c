/*
 * Declares the view fields of a player screen and a bindable click listener;
 * PlayerLayoutBindingImpl fills the fields from the data-binding array and applies the listener.
 * Unlike LoginFormBinding it declares no abstract setClickListener, so the setter exists only on
 * the subclass.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class PlayerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView titleText;
  @NonNull
  public final ImageView closeImage;
  @NonNull
  public final LinearLayout actionLayout;
  @NonNull
  public final ImageView shareImage;
  @NonNull
  public final ImageView likeImage;
  @NonNull
  public final ImageView moreImage;
  @NonNull
  public final LinearLayout controlLayout;
  @NonNull
  public final ImageView playImage;
  @NonNull
  public final RecyclerView listView;
  @NonNull
  public final TextView lyricText;
  @NonNull
  public final RelativeLayout bottomLayout;
  @NonNull
  public final View divider;
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Each argument is stored once under the field of the same name; which array slot feeds which
   * position is decided by the subclass.
   */
  protected PlayerLayoutBinding(Object bindingComponent, View root, int localFieldCount, ImageView backImage, TextView titleText, ImageView closeImage,
                                LinearLayout actionLayout, ImageView shareImage, ImageView likeImage, ImageView moreImage, LinearLayout controlLayout,
                                ImageView playImage, RecyclerView listView, TextView lyricText, RelativeLayout bottomLayout, View divider) {
    super(bindingComponent, root, localFieldCount);
    this.backImage = backImage;
    this.titleText = titleText;
    this.closeImage = closeImage;
    this.actionLayout = actionLayout;
    this.shareImage = shareImage;
    this.likeImage = likeImage;
    this.moreImage = moreImage;
    this.controlLayout = controlLayout;
    this.playImage = playImage;
    this.listView = listView;
    this.lyricText = lyricText;
    this.bottomLayout = bottomLayout;
    this.divider = divider;
  }
}
