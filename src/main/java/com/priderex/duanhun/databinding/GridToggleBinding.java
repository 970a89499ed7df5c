/*
 * Declares the view holder for a layout with two frames, twelve image views and a label, plus one
 * bindable Boolean. It keeps references only; a concrete subclass supplies the binding logic and
 * setSelected.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class GridToggleBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout cardFrame;
    @NonNull
    public final FrameLayout badgeFrame;
    @NonNull
    public final ImageView iconOne;
    @NonNull
    public final ImageView iconTwo;
    @NonNull
    public final ImageView iconThree;
    @NonNull
    public final ImageView iconFour;
    @NonNull
    public final ImageView iconFive;
    @NonNull
    public final ImageView iconSix;
    @NonNull
    public final ImageView iconSeven;
    @NonNull
    public final ImageView iconEight;
    @NonNull
    public final ImageView iconNine;
    @NonNull
    public final ImageView iconTen;
    @NonNull
    public final ImageView iconEleven;
    @NonNull
    public final ImageView iconTwelve;
    @NonNull
    public final TextView labelText;
    @Bindable
    protected Boolean selected;

    /**
     * Receives views already resolved by the subclass and stores them in the final fields in the
     * order given. localFieldCount passes through to ViewDataBinding unchanged.
     */
    protected GridToggleBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout cardFrame,
                                FrameLayout badgeFrame, ImageView iconOne, ImageView iconTwo, ImageView iconThree,
                                ImageView iconFour, ImageView iconFive, ImageView iconSix, ImageView iconSeven,
                                ImageView iconEight, ImageView iconNine, ImageView iconTen, ImageView iconEleven,
                                ImageView iconTwelve, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.cardFrame = cardFrame;
        this.badgeFrame = badgeFrame;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
        this.iconTen = iconTen;
        this.iconEleven = iconEleven;
        this.iconTwelve = iconTwelve;
        this.labelText = labelText;
    }

    /**
     * Each concrete binding must implement this to accept the selection flag; the annotation
     * allows null.
     */
    public abstract void setSelected(@Nullable Boolean selected);

}
