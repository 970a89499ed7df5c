/*
 * Exposes the two named views of one greeting row, drive and tvGreeting, and builds bindings for
 * item_lucky_greeting_list through the data binding library. There are two paths: inflating by
 * layout id, or wrapping an existing view. Each path has overloads that fill in the default
 * DataBindingComponent and delegate to the full form, so behaviour only needs changing in the full
 * forms.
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
 * One greeting row of the lucky money greeting list (item_lucky_greeting_list).
 */
public abstract class LuckyGreetingBindingBase extends ViewDataBinding {
    @NonNull
    public final View drive;

    @NonNull
    public final TextView tvGreeting;


    /**
     * Both views are final and set once here, so they stay the same objects for the life of the
     * binding.
     */
    protected LuckyGreetingBindingBase(Object _bindingComponent, View _root, int _localFieldCount, View drive, TextView tvGreeting) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drive = drive;
        this.tvGreeting = tvGreeting;
    }


    @NonNull
    public static LuckyGreetingBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LuckyGreetingBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // inflateInternal inflates by resource id and returns the binding the library maps to
        // item_lucky_greeting_list; the type argument only fixes the static return type.
        return LuckyGreetingBindingBase.<LuckyGreetingBindingBase>inflateInternal(inflater, R.layout.item_lucky_greeting_list, root, attachToRoot, component);
    }

    @NonNull
    public static LuckyGreetingBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LuckyGreetingBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LuckyGreetingBindingBase bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Succeeds only for a view inflated from item_lucky_greeting_list; a view from another
        // layout yields a different binding class and the cast fails.
        return (LuckyGreetingBindingBase) bind(component, view, R.layout.item_lucky_greeting_list);
    }
}
