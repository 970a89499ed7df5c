/*
 * Declares the view holder for a home room item, with its cover, two icons, an avatar and a title,
 * together with a bindable HomeRoom. The concrete binding fills these fields and performs the
 * binding.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.ui.widget.SquareImageView;
import com.priderex.xchat_android_core.home.bean.HomeRoom;

public abstract class HomeRoomItemBinding extends ViewDataBinding {
    @NonNull
    public final SquareImageView coverImage;
    @NonNull
    public final ImageView lockIcon;
    @NonNull
    public final ImageView liveIcon;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView titleText;
    @Bindable
    protected HomeRoom room;

    /**
     * Only stores the resolved views; no binding happens here.
     */
    protected HomeRoomItemBinding(Object bindingComponent, View root, int localFieldCount, SquareImageView coverImage,
                                  ImageView lockIcon, ImageView liveIcon, ImageView avatarImage, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverImage;
        this.lockIcon = lockIcon;
        this.liveIcon = liveIcon;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
    }

}
