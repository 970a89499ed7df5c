/*
 * Base binding for a layout showing one gift entry. It holds the avatars, containers, text and
 * image views that a concrete subclass passes in, plus one @Bindable gift data slot that the
 * subclass fills through setGiftData.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ServiceGiftBinding extends ViewDataBinding {

    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final CircleImageView secondAvatarImage;
    @NonNull
    public final ConstraintLayout secondContainerLayout;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView subtitleText;
    /**
     * The gift entry bound to the layout. It is protected so the subclass's binding code can read
     * it.
     */
    @Bindable
    protected AllServiceGiftProtocol.DataBean giftData;

    /**
     * Arguments are stored in the order they arrive. Several share a type (four TextViews, two
     * CircleImageViews, two ConstraintLayouts), so a swapped pair still compiles but binds the
     * wrong view to a field.
     */
    protected ServiceGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CircleImageView avatarImage, ConstraintLayout containerLayout, TextView titleText,
            ImageView iconImage, ImageView closeImage, TextView priceText,
            CircleImageView secondAvatarImage, ConstraintLayout secondContainerLayout, TextView descText,
            TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.closeImage = closeImage;
        this.priceText = priceText;
        this.secondAvatarImage = secondAvatarImage;
        this.secondContainerLayout = secondContainerLayout;
        this.descText = descText;
        this.subtitleText = subtitleText;
    }

    public abstract void setGiftData(@Nullable AllServiceGiftProtocol.DataBean giftData);

}
