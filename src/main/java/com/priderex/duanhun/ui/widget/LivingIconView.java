/*
 * Shows a looping frame animation as a small live indicator. init takes the animation resource
 * from the LivingIconView style attribute at index 0, falls back to living_icon1_animation, and
 * gives the view a 9dp square size. start, stop and the window callbacks share the running and
 * attached flags. The animation plays only while the view is attached and starts by itself on
 * attach. On detach it is stopped and marked not running, so a start call after reattachment works
 * again.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.minebex.xinyue.R;
import com.priderex.duanhun.StyleableAttrs;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;

/**
 * is living icon
 */
public class LivingIconView extends AppCompatImageView {

    private AnimationDrawable animation;
    private int color = 0xffff0000;
    private volatile boolean running = false;
    private volatile boolean attached = false;

    public LivingIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int iconRes = R.drawable.living_icon1_animation;

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                StyleableAttrs.LivingIconView, 0, 0);
        iconRes = ta.getResourceId(0, iconRes);
        ta.recycle();

        Resources res = context.getResources();
        // The cast requires the resource to be an animation list; any other drawable type throws
        // ClassCastException here.
        animation = (AnimationDrawable) res.getDrawable(iconRes);
        animation.setOneShot(false);
        setScaleType(ScaleType.FIT_CENTER);
        setImageDrawable(animation);

        // 9dp converted to pixels for the current screen density, used for both width and height.
        int size = UIUtil.dip2px(context, 9.0);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
    }

    public void start() {
        // Calls made before the view is attached do nothing, and onAttachedToWindow starts the
        // animation itself once attached.
        if (running || !attached || animation == null) return;
        running = true;
        animation.start();
    }

    public void stop() {
        running = false;
        if (animation != null) animation.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (running || animation == null) return;
        running = true;
        animation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (animation != null) animation.stop();
        running = false;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
