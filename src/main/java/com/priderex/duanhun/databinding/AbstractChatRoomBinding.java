/*
 * Gives typed access to the views of fragment_av_room_game and to three bindable values: a click
 * listener, a ChatRoomMessage and a CustomAttachment. A concrete subclass supplies
 * setClickListener. The static inflate methods inflate that layout through inflateInternal, and
 * bind wraps a view already inflated from it. The overloads without a DataBindingComponent use
 * DataBindingUtil.getDefaultComponent().
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.coorchice.library.SuperTextView;
import com.minebex.xinyue.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.priderex.duanhun.avroom.widget.BottomView;
import com.priderex.duanhun.avroom.widget.MessageView;
import com.priderex.duanhun.avroom.widget.MicroView;
import com.priderex.duanhun.ui.widget.Banner;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * Views of the room screen (fragment_av_room_game) that RoomMainBinding finds; the room fragment
 * reaches them through this type.
 */
public abstract class AbstractChatRoomBinding extends ViewDataBinding {
    @NonNull
    public final Banner activityBanner;

    @NonNull
    public final BottomView bottomView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView noticeText;

    @NonNull
    public final MessageView messageView;

    @NonNull
    public final MicroView microView;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final Banner bottomBanner;

    @NonNull
    public final SuperTextView primaryText;

    @NonNull
    public final SuperTextView secondaryText;

    /**
     * Wraps a ViewStub whose view exists only after the stub is inflated, so check isInflated()
     * before using getRoot() or getBinding().
     */
    @NonNull
    public final ViewStubProxy stubProxy;

    @Bindable
    protected View.OnClickListener mClickListener;

    @Bindable
    protected ChatRoomMessage mMessage;

    @Bindable
    protected CustomAttachment mAttachment;


    /**
     * Stores the views in the order they are passed; _localFieldCount goes to ViewDataBinding as
     * its number of observed fields.
     */
    protected AbstractChatRoomBinding(Object _bindingComponent, View _root, int _localFieldCount, Banner activityBanner, BottomView bottomView, ImageView coverImage, EditText inputEdit, RelativeLayout contentLayout, TextView noticeText, MessageView messageView, MicroView microView, RelativeLayout rootLayout, Banner bottomBanner, SuperTextView primaryText, SuperTextView secondaryText, ViewStubProxy stubProxy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityBanner = activityBanner;
        this.bottomView = bottomView;
        this.coverImage = coverImage;
        this.inputEdit = inputEdit;
        this.contentLayout = contentLayout;
        this.noticeText = noticeText;
        this.messageView = messageView;
        this.microView = microView;
        this.rootLayout = rootLayout;
        this.bottomBanner = bottomBanner;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.stubProxy = stubProxy;
    }


    /**
     * getClickListener returns mClickListener, so it reflects a listener only once the subclass
     * has stored it there.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);


    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }


    @Nullable
    public ChatRoomMessage getMessage() {
        return mMessage;
    }


    @Nullable
    public CustomAttachment getAttachment() {
        return mAttachment;
    }


    @NonNull
    public static AbstractChatRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AbstractChatRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // With a null root and attachToRoot false, the view comes back unattached; with a root and
        // true, it is added to that root.
        return AbstractChatRoomBinding.<AbstractChatRoomBinding>inflateInternal(inflater, R.layout.fragment_av_room_game, root, attachToRoot, component);
    }

    @NonNull
    public static AbstractChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the layout root's layout_ attributes are not turned into
        // LayoutParams until the caller adds the view somewhere.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static AbstractChatRoomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AbstractChatRoomBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Expects a view inflated from fragment_av_room_game; the result is cast to this type.
        return (AbstractChatRoomBinding) bind(component, view, R.layout.fragment_av_room_game);
    }
}
