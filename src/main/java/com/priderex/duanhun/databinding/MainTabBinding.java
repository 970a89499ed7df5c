/*
 * Holds the views of a main tab screen: a Toolbar, title, subtitle, left and right texts, an
 * ImageView, a LinearLayout, a MagicIndicator with a ViewPager, and a ViewStubProxy. No variables
 * are declared. A subclass maps the views and passes them to the protected constructor, which
 * stores each one in a public final field.
 */
package com.priderex.duanhun.databinding;

import android.support.annotation.NonNull;

public abstract class MainTabBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.LinearLayout layout;
    @NonNull
    public final android.widget.TextView leftText;
    @NonNull
    public final com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator magicIndicator;
    @NonNull
    public final android.widget.TextView rightText;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.support.v4.view.ViewPager viewPager;
    /**
     * ViewStubProxy wraps the stub, not the inflated content; the inflated view exists only after
     * the stub is inflated.
     */
    @NonNull
    public final android.databinding.ViewStubProxy viewStub;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Parameter order differs from field order (toolbar comes third); assignments go by name, so
     * subclasses must follow this parameter list exactly.
     */
    protected MainTabBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.widget.ImageView imageView
            , android.widget.LinearLayout layout
            , android.support.v7.widget.Toolbar toolbar
            , android.widget.TextView titleText
            , android.widget.TextView subtitleText
            , android.widget.TextView leftText
            , android.widget.TextView rightText
            , com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator magicIndicator
            , android.support.v4.view.ViewPager viewPager
            , android.databinding.ViewStubProxy viewStub
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.imageView = imageView;
        this.layout = layout;
        this.leftText = leftText;
        this.magicIndicator = magicIndicator;
        this.rightText = rightText;
        this.toolbar = toolbar;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
        this.viewStub = viewStub;
        this.titleText = titleText;
    }
}
