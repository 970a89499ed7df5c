/*
 * Gives typed access to the remove button of layout list_item_room_black, the only view this class
 * stores. The inflate overloads funnel into the one that names that layout to inflateInternal, and
 * the bind overloads funnel into the one that checks an existing view against it.
 * Default-component overloads use DataBindingUtil.getDefaultComponent(). UserItemBindingBase
 * extends this class for the same layout and adds the user views.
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
import android.widget.TextView;
import com.minebex.xinyue.R;

/**
 * A row of the room blacklist (list_item_room_black) with its remove button.
 */
public abstract class RoomBlackItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView removeButton;


    /**
     * Subclasses pass the remove button here; any fields they add are set in their own
     * constructors after this one runs.
     */
    protected RoomBlackItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView removeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.removeButton = removeButton;
    }


    @NonNull
    public static RoomBlackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RoomBlackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return RoomBlackItemBinding.<RoomBlackItemBinding>inflateInternal(inflater, R.layout.list_item_room_black, root, attachToRoot, component);
    }

    @NonNull
    public static RoomBlackItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: there is no parent and nothing is attached, so the caller places
        // binding.getRoot().
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static RoomBlackItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RoomBlackItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // A UserItemBindingBase bound to this layout also passes this cast, since it extends this
        // class.
        return (RoomBlackItemBinding) bind(component, view, R.layout.list_item_room_black);
    }
}
