/*
 * Holds the four views of a background item layout and a @Bindable BgInfo that a concrete subclass
 * fills and binds. The protected constructor runs the base ViewDataBinding setup first and then
 * stores each view in a public final field, so callers reach the views directly without lookups.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;

import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;

public abstract class BgItemBaseBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.support.v7.widget.CardView cardView;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.view.View dividerView;
    @NonNull
    public final android.widget.TextView textView;
    // variables
    @Bindable
    protected BgInfo bgInfo;

    /**
     * Parameters are matched to fields by name, not by position, so textView arriving before
     * dividerView is harmless here, but callers must still follow this parameter list.
     */
    protected BgItemBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.support.v7.widget.CardView cardView
            , android.widget.ImageView imageView
            , android.widget.TextView textView
            , android.view.View dividerView
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.cardView = cardView;
        this.imageView = imageView;
        this.dividerView = dividerView;
        this.textView = textView;
    }
}
