/*
 * Holds four views of a hint layout, two SuperTextView buttons and two texts, as public final
 * fields set once by the protected constructor. It also declares a @Bindable click listener field
 * that a subclass assigns and applies during its binding pass.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

public abstract class HintContentBaseBinding extends ViewDataBinding {
    @NonNull
    public final SuperTextView topButton;

    @NonNull
    public final SuperTextView bottomButton;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView hintText;

    @Bindable
    protected View.OnClickListener clickListener;

    protected HintContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SuperTextView topButton, SuperTextView bottomButton, TextView contentText, TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topButton = topButton;
        this.bottomButton = bottomButton;
        this.contentText = contentText;
        this.hintText = hintText;
    }
}
