/*
 * Typed holder for the views of layout activity_room_title_edit; the static inflate and bind
 * factories all end in a call that passes that layout id to ViewDataBinding. The constructor just
 * stores the three views it is handed, so which widget lands in which field is decided by whoever
 * calls it. A click listener lives in a bindable protected field that subclasses write through the
 * abstract setter, and the public getter reads it back unchanged.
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
import android.widget.EditText;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.duanhun.base.TitleBar;

/**
 * A title bar, one input and its hint/counter text (activity_room_title_edit).
 */
public abstract class AbstractSimpleEditBinding extends ViewDataBinding {
    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView hintText;

    @Bindable
    protected View.OnClickListener clickListener;


    /**
     * The observed-field count goes straight to ViewDataBinding, which sizes its listener slots
     * from it; the views are kept exactly as given.
     */
    protected AbstractSimpleEditBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText inputEdit, TitleBar titleBar, TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputEdit = inputEdit;
        this.titleBar = titleBar;
        this.hintText = hintText;
    }


    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);


    @Nullable
    public View.OnClickListener getClickListener() {
        // Returns null until a listener has been stored in the field.
        return clickListener;
    }


    @NonNull
    public static AbstractSimpleEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form called with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AbstractSimpleEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return AbstractSimpleEditBinding.<AbstractSimpleEditBinding>inflateInternal(inflater, R.layout.activity_room_title_edit, root, attachToRoot, component);
    }

    @NonNull
    public static AbstractSimpleEditBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the new root is left detached, so the caller must
        // add it to a view tree itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static AbstractSimpleEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AbstractSimpleEditBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast holds only for a view that was inflated from activity_room_title_edit.
        return (AbstractSimpleEditBinding) bind(component, view, R.layout.activity_room_title_edit);
    }
}
