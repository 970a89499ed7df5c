/*
 * Declares the views of a gift dialog layout as public final fields, so callers reach each view
 * directly without looking it up. A subclass resolves the views from an inflated root and passes
 * them to the protected constructor in its fixed parameter order. It also implements setListener
 * to store and apply the bindable click listener. The base keeps no dirty flags and does no
 * binding of its own.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.gift.PageIndicatorView;

public abstract class GiftBaseBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final RecyclerView avatarList;

  @NonNull
  public final ImageView imgGiftTips;

  @NonNull
  public final TextView tvGiftTips1;

  @NonNull
  public final LinearLayout descLayout;

  @NonNull
  public final EditText etGiftMessage;

  @NonNull
  public final RelativeLayout amountLayout;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final PageIndicatorView indicator;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final RelativeLayout giftLayout;

  @NonNull
  public final ImageView imgSendAll;

  @NonNull
  public final RadioGroup tabGroup;

  @NonNull
  public final TextView nick;

  @NonNull
  public final LinearLayout tabsLayout;

  @NonNull
  public final RelativeLayout rlGift;

  @NonNull
  public final RecyclerView rvMagic;

  /**
   * In the shown subclass this receives slot 0, the root view of the layout.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvGiftTips3;

  @NonNull
  public final TextView tvGiftTips;

  @NonNull
  public final TextView tvGiftTips2;

  @NonNull
  public final TextView tvTips4;

  @NonNull
  public final RadioButton radioTab1;

  @NonNull
  public final RadioButton radioTab2;

  @NonNull
  public final RadioButton radioTab3;

  @NonNull
  public final TextView tvSend;

  /**
   * The bindable click listener shared by the clickable views. Subclasses write it through
   * setListener and apply it in their binding pass.
   */
  @Bindable
  protected View.OnClickListener listener;

  /**
   * Parameter order alone decides which argument lands in which field. For example, swapping two
   * TextView arguments still compiles but points each field at the other view.
   */
  protected GiftBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
      , CircleImageView avatar
      , RecyclerView avatarList
      , ImageView imgGiftTips
      , TextView tvGiftTips1
      , LinearLayout descLayout
      , EditText etGiftMessage
      , RelativeLayout amountLayout
      , TextView tvDialogTitle
      , LinearLayout footerLayout
      , LinearLayout headerLayout
      , PageIndicatorView indicator
      , TextView tvTitle
      , RecyclerView gridView
      , ImageView imgArrow
      , RelativeLayout giftLayout
      , ImageView imgSendAll
      , RadioGroup tabGroup
      , TextView nick
      , LinearLayout tabsLayout
      , RelativeLayout rlGift
      , RecyclerView rvMagic
      , ScrollView scrollView
      , TextView tvGiftTips3
      , TextView tvGiftTips
      , TextView tvGiftTips2
      , TextView tvTips4
      , RadioButton radioTab1
      , RadioButton radioTab2
      , RadioButton radioTab3
      , TextView tvSend
      ) {
    // The local field count tells the base class how many observable fields the subclass tracks.
    // The shown subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is assigned exactly once here and cannot be replaced afterward.
    this.avatar = avatar;
    this.avatarList = avatarList;
    this.imgGiftTips = imgGiftTips;
    this.tvGiftTips1 = tvGiftTips1;
    this.descLayout = descLayout;
    this.etGiftMessage = etGiftMessage;
    this.amountLayout = amountLayout;
    this.tvDialogTitle = tvDialogTitle;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.indicator = indicator;
    this.tvTitle = tvTitle;
    this.gridView = gridView;
    this.imgArrow = imgArrow;
    this.giftLayout = giftLayout;
    this.imgSendAll = imgSendAll;
    this.tabGroup = tabGroup;
    this.nick = nick;
    this.tabsLayout = tabsLayout;
    this.rlGift = rlGift;
    this.rvMagic = rvMagic;
    this.scrollView = scrollView;
    this.tvGiftTips3 = tvGiftTips3;
    this.tvGiftTips = tvGiftTips;
    this.tvGiftTips2 = tvGiftTips2;
    this.tvTips4 = tvTips4;
    this.radioTab1 = radioTab1;
    this.radioTab2 = radioTab2;
    this.radioTab3 = radioTab3;
    this.tvSend = tvSend;
  }

  /**
   * In the shown subclass this stores the listener, sets dirty bit 0x1, announces property 5 and
   * requests a rebind.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

}
