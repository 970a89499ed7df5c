/*
 * Shows a centered horizontal row of equal-sized dot views, one per page, with one dot drawn
 * active. Call setupDots first to build or rebuild the row and pick the two drawables.
 * setSelectedPage then repaints every dot to move the highlight.
 */
package com.priderex.duanhun.ui.widget.gift;

import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.minebex.xinyue.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:礼物指示器
 */

public class PageIndicatorView extends LinearLayout {
    private Context context = null;
    private int dotSize = 6;
    private double dotSpacing = 2.5;
    /**
     * Stays null until the first setupDots call; index i is the dot for page i.
     */
    private List<View> dots = null;
    private int inactiveDrawable = R.drawable.shape_indicator_present_invisible;
    private int activeDrawable = R.drawable.shape_indicator_present_visible;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        // Convert the default dot size and spacing from dp to pixels
        this.dotSize = DensityUtil.dip2px(context, this.dotSize);
        this.dotSpacing = DensityUtil.dip2px(context, (float) this.dotSpacing);
    }

    public void setupDots(int dotCount, int drawableResIdInActive, int drawableResIdActive) {
        this.inactiveDrawable = drawableResIdInActive;
        this.activeDrawable = drawableResIdActive;
        // Later calls clear the old dots and child views so the row holds only the new count.
        if (this.dots == null) {
            this.dots = new ArrayList<>();
        } else {
            this.dots.clear();
            removeAllViews();
        }
        // Every dot shares this one square params object, sized from the pixel value set in init.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.dotSize, this.dotSize);
        int margin = (int) this.dotSpacing;
        // Each dot gets the margin on both sides, so neighboring dots sit twice the margin apart.
        lp.setMargins(margin, 0, margin, 0);
        for (int i = 0; i < dotCount; i++) {
            View view = new View(this.context);
            view.setBackgroundResource(this.inactiveDrawable);
            addView(view, lp);
            this.dots.add(view);
        }
        // A count of zero leaves the row empty, with no dot marked active.
        if (this.dots.size() > 0) {
            this.dots.get(0).setBackgroundResource(this.activeDrawable);
        }
    }

    /**
     * Needs setupDots to have run first, because dots is null until then.
     */
    public void setSelectedPage(int selectedPage) {
        for (int i = 0; i < this.dots.size(); i++) {
            // A page outside 0 to size minus one leaves every dot inactive.
            if (i == selectedPage) {
                this.dots.get(i).setBackgroundResource(this.activeDrawable);
            } else {
                this.dots.get(i).setBackgroundResource(this.inactiveDrawable);
            }
        }
    }
}
