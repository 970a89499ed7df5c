/*
 * Base binding for one owned background card in item_my_bg. It holds an icon, two badges, the card
 * container, tryDriveIcon, a view named selectView, and the BgInfo the card shows. The static
 * inflate and bind methods create the concrete subclass through the data binding library and
 * return it as this type. The constructor assigns the views once and they never change. getBgInfo
 * returns the stored BgInfo, which is null until assigned.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

/**
 * One owned background card (item_my_bg).
 */
public abstract class DynamicBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView dynamicIcon;

    @NonNull
    public final ImageView statusBadge;

    @NonNull
    public final ImageView labelBadge;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView tryDriveIcon;

    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View selectView;

    @Bindable
    protected BgInfo bgInfo;


    /**
     * The parameter order must match the order in which the subclass passes views. Four of them
     * are ImageViews, so a swap would still compile and bind the wrong view.
     */
    protected DynamicBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageView dynamicIcon, ImageView statusBadge, ImageView labelBadge, CardView cardView, ImageView tryDriveIcon, View selectView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dynamicIcon = dynamicIcon;
        this.statusBadge = statusBadge;
        this.labelBadge = labelBadge;
        this.cardView = cardView;
        this.tryDriveIcon = tryDriveIcon;
        this.selectView = selectView;
    }


    @Nullable
    public BgInfo getBgInfo() {
        return bgInfo;
    }


    @NonNull
    public static DynamicBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DynamicBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // Every inflate overload ends here with the item_my_bg id.
        return DynamicBindingBase.<DynamicBindingBase>inflateInternal(inflater, R.layout.item_my_bg, root, attachToRoot, component);
    }

    @NonNull
    public static DynamicBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root with no layout params from a parent. A list adapter would
        // usually pass its parent to the three-argument form.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DynamicBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DynamicBindingBase bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view is expected to be the root of item_my_bg, and the library result is cast to
        // this type.
        return (DynamicBindingBase) bind(component, view, R.layout.item_my_bg);
    }
}
