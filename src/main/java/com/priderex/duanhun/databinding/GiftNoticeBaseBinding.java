/*
 * Holds the views and the bindable gift data of a gift notice layout as an abstract data-binding
 * base. A subclass finds the views while mapping the layout and hands them to the protected
 * constructor, which stores each one in a public final field so callers can reach it after
 * inflation. The bean field is marked @Bindable and is left for a subclass to assign and to apply
 * to the views in its own binding pass.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

public abstract class GiftNoticeBaseBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final LinearLayout benefactorContainer;

    @NonNull
    public final TextView nickText;

    @NonNull
    public final ImageView giftImage;

    @NonNull
    public final FrameLayout giftFrame;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView noticeText;

    @NonNull
    public final CircleImageView recvAvatarImage;

    @NonNull
    public final LinearLayout receiverContainer;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView roomText;

    /**
     * Starts as null and nothing in this class sets it, so a subclass setter has to assign it
     * before a bind pass can read it.
     */
    @Bindable
    protected AllServiceGiftProtocol.DataBean bean;

    protected GiftNoticeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CircleImageView avatarImage, LinearLayout benefactorContainer, TextView nickText, ImageView giftImage, FrameLayout giftFrame, TextView messageText, TextView noticeText, CircleImageView recvAvatarImage, LinearLayout receiverContainer, TextView countText, TextView roomText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.benefactorContainer = benefactorContainer;
        this.nickText = nickText;
        this.giftImage = giftImage;
        this.giftFrame = giftFrame;
        this.messageText = messageText;
        this.noticeText = noticeText;
        this.recvAvatarImage = recvAvatarImage;
        this.receiverContainer = receiverContainer;
        this.countText = countText;
        this.roomText = roomText;
    }
}
