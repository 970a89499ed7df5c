/*
 * Base binding for one room theme cell in item_room_theme: a round image, a limit badge and a
 * name, plus the BgInfo the cell shows. The static inflate and bind methods build the concrete
 * subclass through the data binding library. ivBg and tvName are second names for avatarImage and
 * nameText. The constructor sets them to the same objects, so code using either name reaches the
 * same view.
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
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

/**
 * One room theme cell (item_room_theme): the theme image, its name and the limit badge.
 */
public abstract class BgItemBindingBase extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final TextView labelBadge;

    @NonNull
    public final TextView nameText;

    /** The theme image (avatarImage). */
    @NonNull
    public final ImageView ivBg;

    /** The theme name (nameText). */
    @NonNull
    public final TextView tvName;

    /**
     * Readable through getBgInfo. It stays null until something assigns it.
     */
    @Bindable
    protected BgInfo bgInfo;


    /**
     * The views arrive from the subclass in this parameter order, and swapping two of the same
     * type would still compile.
     */
    protected BgItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, CircleImageView avatarImage, TextView labelBadge, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.labelBadge = labelBadge;
        this.nameText = nameText;
        // The aliases are assigned from the same arguments. This compiles only because
        // CircleImageView is an ImageView, and since every field is final the two names never
        // diverge.
        this.ivBg = avatarImage;
        this.tvName = nameText;
    }


    @Nullable
    public BgInfo getBgInfo() {
        return bgInfo;
    }


    @NonNull
    public static BgItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BgItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // All inflate overloads end here with the item_room_theme id.
        return BgItemBindingBase.<BgItemBindingBase>inflateInternal(inflater, R.layout.item_room_theme, root, attachToRoot, component);
    }

    @NonNull
    public static BgItemBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root. Inside a list adapter, the three-argument form with the
        // parent and false is the usual choice.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BgItemBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BgItemBindingBase bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view is expected to be the root of item_room_theme, and the library result is cast
        // to this type.
        return (BgItemBindingBase) bind(component, view, R.layout.item_room_theme);
    }
}
