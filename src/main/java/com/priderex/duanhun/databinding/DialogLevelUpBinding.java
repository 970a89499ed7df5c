/*
 * Base binding for the level up popup dialog_level_up. It holds the close icon, the level name
 * row, the labels and the title as public views, plus one bindable Boolean, isExper. The static
 * inflate and bind methods create the concrete subclass through the data binding library and
 * return it as this type. isExper is written through the abstract setter and read back through
 * getIsExper, which returns null until it is set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;

/**
 * Level-up popup (dialog_level_up).
 */
public abstract class DialogLevelUpBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout levelNameLayout;

    @NonNull
    public final TextView tvLevelLabel;

    @NonNull
    public final TextView tvLevelName;

    @NonNull
    public final TextView tvLevelNum;

    @NonNull
    public final TextView tvTitle;

    /**
     * Written by the subclass setter, so getIsExper reflects the last call.
     */
    @Bindable
    protected Boolean isExper;


    /**
     * The parameter order must match the slot order in which the subclass passes views. Four of
     * them are TextViews, so a swap would still compile.
     */
    protected DialogLevelUpBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivClose, LinearLayout levelNameLayout, TextView tvLevelLabel, TextView tvLevelName, TextView tvLevelNum, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.levelNameLayout = levelNameLayout;
        this.tvLevelLabel = tvLevelLabel;
        this.tvLevelName = tvLevelName;
        this.tvLevelNum = tvLevelNum;
        this.tvTitle = tvTitle;
    }


    /**
     * The subclass implements this by storing the value and marking it dirty.
     */
    public abstract void setIsExper(@Nullable Boolean isExper);


    @Nullable
    public Boolean getIsExper() {
        return isExper;
    }


    @NonNull
    public static DialogLevelUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLevelUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // All inflate overloads end here with the dialog_level_up id.
        return DialogLevelUpBinding.<DialogLevelUpBinding>inflateInternal(inflater, R.layout.dialog_level_up, root, attachToRoot, component);
    }

    @NonNull
    public static DialogLevelUpBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a root with no parent, so the caller must attach getRoot() itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogLevelUpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogLevelUpBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view is expected to be the root of dialog_level_up, and the library result is cast
        // to this type.
        return (DialogLevelUpBinding) bind(component, view, R.layout.dialog_level_up);
    }
}
