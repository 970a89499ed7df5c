/*
 * Declares typed fields for the room header views, the three bindable variables and the static
 * ways to create a binding for the fragment_chatroom_game_main layout. Each inflate overload ends
 * in inflateInternal with that layout and either a given or the default DataBindingComponent,
 * while the bind overloads attach to a view that is already inflated. The setters are abstract, so
 * the subclass decides which dirty bits they raise and which views they refresh. The getters only
 * return the last value a setter stored, or null before any set.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.room.bean.RoomInfo;

/**
 * Room header of the party room (fragment_chatroom_game_main): title, ids, online count, tags and the
 * box notice container.
 */
public abstract class FragmentChatroomGameMainBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout boxNotifyContainer;

    @NonNull
    public final TextView followButton;

    @NonNull
    public final ImageView lockIcon;

    @NonNull
    public final TextView nameplateView;

    @NonNull
    public final TextView onlineCountView;

    @NonNull
    public final TextView ownerIdView;

    @NonNull
    public final ImageView prettyBearView;

    @NonNull
    public final TextView roomIdOnlineView;

    @NonNull
    public final ImageView roomPwdIcon;

    @NonNull
    public final TextView roomTagView;

    @NonNull
    public final TextView roomTitleView;

    /**
     * Set by the subclass in bindRoomInfo before it asks for a rebind; the subclass reads only the
     * title from it.
     */
    @Bindable
    protected RoomInfo roomInfo;

    /**
     * Stored by the subclass setter; no view in the subclass's binding pass reads it.
     */
    @Bindable
    protected Boolean giftEffectEnabled;

    /**
     * Holds the click listener that the subclass sets on six header views during a rebind.
     */
    @Bindable
    protected View.OnClickListener fragment;


    /**
     * Receives views already cast from the mapped array; _localFieldCount is the number of
     * observable fields the binding watches and is passed straight to ViewDataBinding.
     */
    protected FragmentChatroomGameMainBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout boxNotifyContainer, TextView followButton, ImageView lockIcon, TextView nameplateView, TextView onlineCountView, TextView ownerIdView, ImageView prettyBearView, TextView roomIdOnlineView, ImageView roomPwdIcon, TextView roomTagView, TextView roomTitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boxNotifyContainer = boxNotifyContainer;
        this.followButton = followButton;
        this.lockIcon = lockIcon;
        this.nameplateView = nameplateView;
        this.onlineCountView = onlineCountView;
        this.ownerIdView = ownerIdView;
        this.prettyBearView = prettyBearView;
        this.roomIdOnlineView = roomIdOnlineView;
        this.roomPwdIcon = roomPwdIcon;
        this.roomTagView = roomTagView;
        this.roomTitleView = roomTitleView;
    }


    /**
     * Uses the name bindRoomInfo instead of a plain setter; the subclass's setVariable routes its
     * variable id here.
     */
    public abstract void bindRoomInfo(@Nullable RoomInfo roomInfo);


    @Nullable
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }


    public abstract void setGiftEffectEnabled(@Nullable Boolean giftEffectEnabled);


    @Nullable
    public Boolean getGiftEffectEnabled() {
        return giftEffectEnabled;
    }


    public abstract void setFragment(@Nullable View.OnClickListener fragment);


    @Nullable
    public View.OnClickListener getFragment() {
        return fragment;
    }


    @NonNull
    public static FragmentChatroomGameMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the component registered through DataBindingUtil, which is null when none
        // was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentChatroomGameMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // inflateInternal inflates the layout under root and then binds it; with attachToRoot true
        // the new view is added to root.
        return FragmentChatroomGameMainBinding.<FragmentChatroomGameMainBinding>inflateInternal(inflater, R.layout.fragment_chatroom_game_main, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentChatroomGameMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the view gets no layout params from a parent.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChatroomGameMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChatroomGameMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Looks up a binding for the given view with this layout id and casts the result to this
        // type.
        return (FragmentChatroomGameMainBinding) bind(component, view, R.layout.fragment_chatroom_game_main);
    }
}
