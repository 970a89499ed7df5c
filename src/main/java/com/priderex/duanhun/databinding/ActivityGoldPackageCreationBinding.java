/*
 * Typed holder for layout activity_gold_package_creation, exposing the amount field, avatar,
 * nickname text and a GoldPackageKeyboardView as final public views. The static inflate and bind
 * overloads all end in inflateInternal or bind with that layout id, so they differ only in parent,
 * attach flag and component. The constructor stores the views in the order the concrete binding
 * casts them from its bindings array. The click listener is a bindable field whose abstract setter
 * the concrete binding implements, while getClick reads it back.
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
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.keyBoard.GoldPackageKeyboardView;

/**
 * Gold package screen (activity_gold_package_creation): receiver, amount and the digit keyboard.
 */
public abstract class ActivityGoldPackageCreationBinding extends ViewDataBinding {
    /**
     * These fields are assigned once in the constructor and never reassigned, so references taken
     * from them stay valid for the life of the binding.
     */
    @NonNull
    public final EditText etGoldNum;

    @NonNull
    public final CircleImageView ivAvatar;

    @NonNull
    public final GoldPackageKeyboardView keyboardView;

    @NonNull
    public final TextView tvNick;

    @Bindable
    protected View.OnClickListener click;


    protected ActivityGoldPackageCreationBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etGoldNum, CircleImageView ivAvatar, GoldPackageKeyboardView keyboardView, TextView tvNick) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etGoldNum = etGoldNum;
        this.ivAvatar = ivAvatar;
        this.keyboardView = keyboardView;
        this.tvNick = tvNick;
    }


    public abstract void setClick(@Nullable View.OnClickListener click);


    @Nullable
    public View.OnClickListener getClick() {
        // Null until setClick has run.
        return click;
    }


    @NonNull
    public static ActivityGoldPackageCreationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, so both routes inflate
        // the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGoldPackageCreationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return ActivityGoldPackageCreationBinding.<ActivityGoldPackageCreationBinding>inflateInternal(inflater, R.layout.activity_gold_package_creation, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityGoldPackageCreationBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached root: there is no parent and nothing is attached.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGoldPackageCreationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGoldPackageCreationBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast holds only when the view came from activity_gold_package_creation.
        return (ActivityGoldPackageCreationBinding) bind(component, view, R.layout.activity_gold_package_creation);
    }
}
