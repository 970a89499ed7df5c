/*
 * Gives typed access to the avatar image in the list_item_friend layout and creates bindings for
 * it through the Android data binding library. The inflate overloads all end in the four-argument
 * form, which inflates the layout by resource id. The bind overloads all end in the two-argument
 * form, which wraps a view already inflated from that layout. Overloads without a component
 * argument use the default component from DataBindingUtil.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.minebex.xinyue.R;

/**
 * A friend row (list_item_friend); UserInfoBinding2 binds it.
 */
public abstract class ListItemFriendBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAvatar;


    /**
     * Receives the avatar view found by the concrete binding; _localFieldCount tells the base
     * class how many observable fields the subclass tracks.
     */
    protected ListItemFriendBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivAvatar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
    }


    @NonNull
    public static ListItemFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return ListItemFriendBinding.<ListItemFriendBinding>inflateInternal(inflater, R.layout.list_item_friend, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemFriendBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, nothing is attached and the root's layout_*
        // attributes are ignored, so the caller adds the returned root itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemFriendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemFriendBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast holds only for a view inflated from list_item_friend, because the library picks
        // the binding class from the layout the view came from.
        return (ListItemFriendBinding) bind(component, view, R.layout.list_item_friend);
    }
}
