/*
 * Declares the view holder for a tabbed hall screen: a confirm button, a frame, a sliding tab bar,
 * a title bar, a hint text and a pager. It also holds a bindable click listener that a subclass
 * sets.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priderex.duanhun.base.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;

public abstract class HallTabBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Held here so subclasses can read it during binding. PublicChatHallBinding attaches it to
     * both the button and the hint text.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    protected HallTabBinding(Object bindingComponent, View root, int localFieldCount, Button confirmButton,
                             FrameLayout container, SlidingTabLayout tabLayout, TitleBar titleBar,
                             TextView hintText, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.container = container;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.hintText = hintText;
        this.viewPager = viewPager;
    }

    /**
     * PublicChatHallBinding's version stores the listener and requests a rebind, so the listener
     * reaches the views on the next pass. Null is accepted.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
