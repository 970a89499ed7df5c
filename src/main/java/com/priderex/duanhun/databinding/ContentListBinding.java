/*
 * Holds typed references to the views of a list screen with a header and a side area, plus a
 * bindable click listener. A concrete subclass passes every view in through the constructor after
 * the layout is inflated, and supplies how the listener reaches the views. Callers reach the views
 * through the public final fields instead of looking them up by id.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.CheckableImageView;

/**
 * Abstract so that a subclass decides how the listener is applied during binding; this class only
 * stores the views.
 */
public abstract class ContentListBinding extends ViewDataBinding {

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final CheckableImageView checkImage;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final ImageView moreImage;
    @NonNull
    public final RelativeLayout sideLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    /**
     * Marked bindable so a subclass can notify the binding system when the listener changes and
     * have it re-applied to the views.
     */
    @Bindable
    protected View.OnClickListener mListener;

    /**
     * The order of the view parameters differs from the order the fields are declared in, so a
     * subclass must pass each view in the matching position.
     */
    protected ContentListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , ImageView iconImage
        , LinearLayout contentLayout
        , ImageView closeImage
        , ImageView moreImage
        , CheckableImageView checkImage
        , RecyclerView listView
        , ImageView arrowImage
        , ConstraintLayout constraintLayout
        , RelativeLayout sideLayout
        , TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.closeImage = closeImage;
        this.moreImage = moreImage;
        this.checkImage = checkImage;
        this.listView = listView;
        this.arrowImage = arrowImage;
        this.constraintLayout = constraintLayout;
        this.sideLayout = sideLayout;
        this.subtitleText = subtitleText;
    }

    /**
     * A subclass decides when the listener is stored and how it is pushed onto the views; null is
     * allowed.
     */
    public abstract void setListener(@Nullable View.OnClickListener listener);

}
