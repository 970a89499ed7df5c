/*
 * Declares the view fields and bindable variables shared by bindings of a room-information layout,
 * and leaves the three setters abstract. The constructor stores each view passed in, then assigns
 * five of them a second time to alias fields, so both names point at one view object. A subclass
 * supplies the views in the constructor's parameter order and implements setListener, setRoomInfo
 * and setVisible.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.avroom.widget.GiftV2View;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

public abstract class RoomInfoBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ImageView carIcon;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ImageView giftIcon;
    @NonNull
    public final ImageView lockIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView ownerText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView roomIcon;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView onlineText;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final FrameLayout frameBottom;
    @NonNull
    public final FrameLayout frameTop;
    @NonNull
    public final AnimView animView;
    @NonNull
    public final SVGAImageView svgaView;
    @NonNull
    public final GiftV2View giftView;
    // The tagged views again, under the names RoomInfoBinding uses (paired in the constructor).
    @NonNull
    public final ImageButton imageButton;
    @NonNull
    public final ImageView toggledImage;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final ImageView actionImage;
    @NonNull
    public final TextView infoText;
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    @Bindable
    protected Boolean mVisible;
    @Bindable
    protected RoomInfo mRoomInfo;
    @Bindable
    protected View.OnClickListener mListener;

    /**
     * Parameters arrive in layout order, not field order; a subclass passing two views of the same
     * type in swapped positions would put each into the wrong field with no error.
     */
    protected RoomInfoBaseBinding(Object obj, View view, int i, FrameLayout frameTop, FrameLayout frameBottom, GiftV2View giftView, ImageView coverImage, ImageButton closeButton, ImageView giftIcon, ImageView carIcon, ImageView lockIcon, LinearLayout bottomLayout, SVGAImageView svgaView, TextView titleText, ImageView roomIcon, ImageView badgeIcon, TextView nameText, TextView countText, TextView priceText, TextView ownerText, TextView tagText, TextView levelText, TextView onlineText, AnimView animView, View divider) {
        super(obj, view, i);
        this.frameTop = frameTop;
        this.frameBottom = frameBottom;
        this.giftView = giftView;
        this.coverImage = coverImage;
        this.closeButton = closeButton;
        this.giftIcon = giftIcon;
        this.carIcon = carIcon;
        this.lockIcon = lockIcon;
        this.bottomLayout = bottomLayout;
        this.svgaView = svgaView;
        this.titleText = titleText;
        this.roomIcon = roomIcon;
        this.badgeIcon = badgeIcon;
        this.nameText = nameText;
        this.countText = countText;
        this.priceText = priceText;
        this.ownerText = ownerText;
        this.tagText = tagText;
        this.levelText = levelText;
        this.onlineText = onlineText;
        this.animView = animView;
        this.divider = divider;
        // Aliases: imageButton is closeButton, toggledImage is lockIcon, infoLayout is
        // bottomLayout, actionImage is badgeIcon and infoText is priceText, so any change made
        // through either name affects the same view.
        this.imageButton = closeButton;
        this.toggledImage = lockIcon;
        this.infoLayout = bottomLayout;
        this.actionImage = badgeIcon;
        this.infoText = priceText;
    }

    /**
     * Abstract, so how a new listener is stored and rebound is decided by each subclass.
     */
    public abstract void setListener(@Nullable View.OnClickListener listener);

    public abstract void setRoomInfo(@Nullable RoomInfo roomInfo);

    public abstract void setVisible(@Nullable Boolean visible);
}
