/*
 * Declares the view references and bindable values shared by the car decoration binding. The
 * constructor stores the 29 views passed by the concrete subclass into public final fields, in its
 * parameter order. The protected @Bindable fields hold the values written by the subclass's
 * setters, and the subclass's executeBindings reads the selected flag, the VIP flag and the
 * listener from them. The three abstract setters let callers holding this base type change those
 * values, while the concrete class decides which dirty bits each one sets. Index and decoration
 * have no abstract setter here, so they are reachable only through the concrete class or
 * setVariable.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.decoration.viewmodel.DecorationItemViewModel;
import com.priderex.duanhun.ui.widget.DMTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

public abstract class CarDecorateBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView headWearBadge;

    @NonNull
    public final ConstraintLayout layoutBottomContainer;

    @NonNull
    public final LinearLayout layoutBuy;

    @NonNull
    public final RelativeLayout layoutCarDetail;

    @NonNull
    public final RelativeLayout layoutSwitch;

    @NonNull
    public final FrameLayout frameHead;

    @NonNull
    public final SVGAImageView svgaCarPlay;

    @NonNull
    public final SVGAImageView svgaHeadWear;

    @NonNull
    public final TextView textBuyNow;

    @NonNull
    public final DMTextView textCarPriceDm;

    @NonNull
    public final View viewBug;

    @NonNull
    public final ViewPager pagerCars;

    @NonNull
    public final TextView textCarPrice;

    @NonNull
    public final TitleBar titleBarView;

    @NonNull
    public final DMTextView textDmPrice;

    @NonNull
    public final DMTextView textDmOther;

    @NonNull
    public final TextView textBottomNav;

    @NonNull
    public final AnimView animCarView;

    @NonNull
    public final TextView textNavOne;

    @NonNull
    public final TextView textDay;

    @NonNull
    public final TextView textNavTwo;

    @NonNull
    public final TextView textBuyCancel;

    @NonNull
    public final TextView textCarName;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textEarsDecorate;

    @NonNull
    public final ImageView headWearImage;

    @NonNull
    public final TextView textDayLabel;

    @NonNull
    public final TextView textSwitchOne;

    @NonNull
    public final CircleImageView avatarImage;

    @Bindable
    protected Integer mIndex;

    @Bindable
    protected Boolean mSelectedFlag;

    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    @Bindable
    protected Boolean mVipFlag;

    @Bindable
    protected DecorationItemViewModel mDecoration;

    /**
     * Parameters arrive in the order of the subclass's casts. localFieldCount goes to
     * ViewDataBinding; the car binding passes 0, so no observable fields are watched.
     */
    protected CarDecorateBindingBase(Object bindingComponent, View root, int localFieldCount
        , FrameLayout frameHead
        , CircleImageView avatarImage
        , ImageView headWearBadge
        , ImageView headWearImage
        , RelativeLayout layoutSwitch
        , ConstraintLayout layoutBottomContainer
        , LinearLayout layoutBuy
        , RelativeLayout layoutCarDetail
        , SVGAImageView svgaHeadWear
        , SVGAImageView svgaCarPlay
        , TitleBar titleBarView
        , TextView textNavOne
        , TextView textDay
        , TextView textNavTwo
        , TextView textBuyCancel
        , TextView textCarName
        , DMTextView textCarPriceDm
        , TextView textTitle
        , TextView textEarsDecorate
        , TextView textDayLabel
        , TextView textSwitchOne
        , TextView textBottomNav
        , DMTextView textDmPrice
        , DMTextView textDmOther
        , TextView textBuyNow
        , TextView textCarPrice
        , AnimView animCarView
        , View viewBug
        , ViewPager pagerCars
    ) {
        super(bindingComponent, root, localFieldCount);
        // Each field is assigned exactly once here and is final afterwards; the subclass clears
        // view tags only after this constructor returns.
        this.frameHead = frameHead;
        this.avatarImage = avatarImage;
        this.headWearBadge = headWearBadge;
        this.headWearImage = headWearImage;
        this.layoutSwitch = layoutSwitch;
        this.layoutBottomContainer = layoutBottomContainer;
        this.layoutBuy = layoutBuy;
        this.layoutCarDetail = layoutCarDetail;
        this.svgaHeadWear = svgaHeadWear;
        this.svgaCarPlay = svgaCarPlay;
        this.titleBarView = titleBarView;
        this.textNavOne = textNavOne;
        this.textDay = textDay;
        this.textNavTwo = textNavTwo;
        this.textBuyCancel = textBuyCancel;
        this.textCarName = textCarName;
        this.textCarPriceDm = textCarPriceDm;
        this.textTitle = textTitle;
        this.textEarsDecorate = textEarsDecorate;
        this.textDayLabel = textDayLabel;
        this.textSwitchOne = textSwitchOne;
        this.textBottomNav = textBottomNav;
        this.textDmPrice = textDmPrice;
        this.textDmOther = textDmOther;
        this.textBuyNow = textBuyNow;
        this.textCarPrice = textCarPrice;
        this.animCarView = animCarView;
        this.viewBug = viewBug;
        this.pagerCars = pagerCars;
    }

    /**
     * The implementation stores the listener and marks it dirty; it is applied on the next binding
     * pass, not immediately.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    /**
     * The implementation treats a null flag as false when it applies visibilities.
     */
    public abstract void setSelectedFlag(@Nullable Boolean selectedFlag);

    public abstract void setVipFlag(@Nullable Boolean vipFlag);

}
