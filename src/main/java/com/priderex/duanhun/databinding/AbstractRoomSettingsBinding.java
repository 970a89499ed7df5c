/*
 * Gives typed access to the two CheckBoxes of activity_room_setting. It declares no bindable
 * variables, so besides the constructor it offers only the static inflate and bind methods. These
 * inflate or wrap that layout, using the default DataBindingComponent unless one is given.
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
import android.widget.CheckBox;
import com.minebex.xinyue.R;

/**
 * The two switches of the room settings screen (activity_room_setting).
 */
public abstract class AbstractRoomSettingsBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox audioSwitch;

    @NonNull
    public final CheckBox giftSwitch;


    /**
     * Both switches are stored as passed, and _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected AbstractRoomSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox audioSwitch, CheckBox giftSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioSwitch = audioSwitch;
        this.giftSwitch = giftSwitch;
    }


    @NonNull
    public static AbstractRoomSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AbstractRoomSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // A null root with attachToRoot false returns the inflated view unattached.
        return AbstractRoomSettingsBinding.<AbstractRoomSettingsBinding>inflateInternal(inflater, R.layout.activity_room_setting, root, attachToRoot, component);
    }

    @NonNull
    public static AbstractRoomSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment; layout parameters come later, when the caller adds the
        // view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static AbstractRoomSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AbstractRoomSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Expects a view inflated from activity_room_setting.
        return (AbstractRoomSettingsBinding) bind(component, view, R.layout.activity_room_setting);
    }
}
