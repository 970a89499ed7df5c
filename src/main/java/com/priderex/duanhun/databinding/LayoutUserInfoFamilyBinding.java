/*
 * Declares public view fields for the family card and static methods that inflate
 * layout_user_info_family or bind a view already inflated from it. No variables are declared, so
 * callers write the avatar, id, name and member count to the fields themselves. Every inflate
 * overload ends in inflateInternal, and the shorter forms pass the default DataBindingComponent.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;

/**
 * The family card included in the user info screen (layout_user_info_family).
 */
public abstract class LayoutUserInfoFamilyBinding extends ViewDataBinding {
    /**
     * Public and final, set once by the constructor from the mapped views; the other fields follow
     * the same rule.
     */
    @NonNull
    public final RelativeLayout familyInfoContainer;

    @NonNull
    public final LinearLayout familyLayout;

    @NonNull
    public final CircleImageView ivFamilyAvatar;

    @NonNull
    public final TextView tvFamilyId;

    @NonNull
    public final TextView tvFamilyName;

    @NonNull
    public final TextView tvMemberCount;


    /**
     * Receives views already cast by the subclass, in the order of their slots in its array.
     */
    protected LayoutUserInfoFamilyBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout familyInfoContainer, LinearLayout familyLayout, CircleImageView ivFamilyAvatar, TextView tvFamilyId, TextView tvFamilyName, TextView tvMemberCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.familyInfoContainer = familyInfoContainer;
        this.familyLayout = familyLayout;
        this.ivFamilyAvatar = ivFamilyAvatar;
        this.tvFamilyId = tvFamilyId;
        this.tvFamilyName = tvFamilyName;
        this.tvMemberCount = tvMemberCount;
    }


    @NonNull
    public static LayoutUserInfoFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null unless one was
        // registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutUserInfoFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // Inflates layout_user_info_family under root and binds it in one step.
        return LayoutUserInfoFamilyBinding.<LayoutUserInfoFamilyBinding>inflateInternal(inflater, R.layout.layout_user_info_family, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutUserInfoFamilyBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view must be attached by the caller and gets no parent layout
        // params.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutUserInfoFamilyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutUserInfoFamilyBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Looks up a binding for the view with this layout id; the result is cast to this type.
        return (LayoutUserInfoFamilyBinding) bind(component, view, R.layout.layout_user_info_family);
    }
}
