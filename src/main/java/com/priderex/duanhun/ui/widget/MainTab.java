/*
 * A bottom navigation tab drawn as centered text with an icon above it. init reads its two icon
 * resources, its text and two text colours from the MainTab style attributes once. setTabSelected
 * later swaps between the normal and selected pairs, and the tab starts in the normal state.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.minebex.xinyue.R;
import com.priderex.duanhun.StyleableAttrs;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * 底部导航栏
 */
public class MainTab extends AppCompatTextView {
    private static final int DEFAULT_COLOR = Color.parseColor("#333333");
    private Context context;
    private int normalIcon;
    private int selectedIcon;
    private String text;
    private int normalTextColor;
    private int selectedTextColor;

    public MainTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(ScreenUtil.dip2px(1.0F));
        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableAttrs.MainTab);
        // Attribute indices are 0 normal icon, 1 selected icon, 2 text, 3 normal colour and 4
        // selected colour; icons fall back to the home pair and colours to #333333.
        normalIcon = ta.getResourceId(0, R.mipmap.ic_main_tab_home);//默认图标
        selectedIcon = ta.getResourceId(1, R.mipmap.ic_main_tab_home_pressed);
        normalTextColor = ta.getColor(3, DEFAULT_COLOR);
        selectedTextColor = ta.getColor(4, DEFAULT_COLOR);
        text = ta.getString(2);
        ta.recycle();
        // Without this call no icon is drawn until the first selection change.
        setTabSelected(false);
        setText(text);
    }

    public void setTabSelected(boolean isSelected) {
        setTextColor(isSelected ? selectedTextColor : normalTextColor);
        setIcon(isSelected ? selectedIcon : normalIcon);
    }

    public void setIcon(int iconRes) {
        // Bounds must be set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, does not size the drawable; the second slot places it on top.
        Drawable drawable = ContextCompat.getDrawable(context, iconRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getIntrinsicHeight());
        setCompoundDrawables(null, drawable, null, null);
    }
}
