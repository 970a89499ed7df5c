/*
 * Holds the views of a screen for editing a title and its content, plus one bindable click
 * listener. The constructor passes the binding component, root and local field count to
 * ViewDataBinding, then stores the eleven views in final public fields. Callers read those fields
 * directly, and a subclass must supply all eleven views at once. The listener can be changed only
 * through the abstract setClickListener, so how it reaches the views is up to the subclass.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.base.TitleBar;
import com.netease.nim.uikit.common.ui.imageview.CheckableImageView;

public abstract class TitleEditBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvSave;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final EditText etTitle;
    @NonNull
    public final View viewDivider;
    @NonNull
    public final CheckableImageView civCheck;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvAction;
    // variables
    @Bindable
    protected View.OnClickListener mClickListener;

    protected TitleEditBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                   ImageView ivBack,
                                   TextView tvSave,
                                   EditText etContent,
                                   EditText etTitle,
                                   View viewDivider,
                                   CheckableImageView civCheck,
                                   ImageView ivIcon,
                                   LinearLayout llContainer,
                                   TitleBar titleBar,
                                   TextView tvHint,
                                   TextView tvAction) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.tvSave = tvSave;
        this.etContent = etContent;
        this.etTitle = etTitle;
        this.viewDivider = viewDivider;
        this.civCheck = civCheck;
        this.ivIcon = ivIcon;
        this.llContainer = llContainer;
        this.titleBar = titleBar;
        this.tvHint = tvHint;
        this.tvAction = tvAction;
    }

    /**
     * Each concrete binding supplies this, so callers can set the listener without knowing which
     * subclass they hold.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
