package com.priderex.duanhun.decoration.view.car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.scaletitle.ScaleTitleView;

/**
 * Tab title that centres a ScaleTitleView in a RelativeLayout, with a small badge dot pinned to
 * its right edge and hidden at first. All four pager callbacks and the style setters forward to
 * the ScaleTitleView, so selection scaling and colour come from it.
 */
public class CarTabView extends RelativeLayout implements com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
    private Context context;

    private ScaleTitleView indicator;
    private View badge;

    public CarTabView(Context context) {
        this(context, null);
    }

    public CarTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance builds its children the same way.
     */
    public CarTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        this.indicator = new ScaleTitleView(context);


        badge = new View(context);
        badge.setBackground(context.getResources().getDrawable(R.drawable.bg_car_tab_badge));
        // Sizes and margin are raw pixels, not dp. ALIGN_RIGHT lines the badge's right edge up
        // with the title's right edge through the car_indicator id.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(20, 20);
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.car_indicator);
        params.leftMargin = 10;
        params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        badge.setLayoutParams(params);
        badge.setId(R.id.car_badge);
        // Starts hidden. CarTabAdapter may rename this id to car_badge_garage for one tab.
        badge.setVisibility(GONE);
        addView(badge);

        {
            LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            indicator.setLayoutParams(params1);
            // This id resolves the badge's ALIGN_RIGHT rule. Because it is added after the badge,
            // the title is drawn over the badge where they overlap.
            indicator.setId(R.id.car_indicator);
            addView(indicator);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        indicator.onSelected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        indicator.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        indicator.onDeselected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        indicator.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    /**
     * This and the setters below only pass values to the ScaleTitleView.
     */
    public void setMinScale(float minScale) {
        indicator.setMinScale(minScale);
    }

    public void setNormalColor(int color) {
        indicator.setNormalColor(color);
    }

    public void setSelectedColor(int selectedColor) {
        indicator.setSelectedColor(selectedColor);
    }

    public void setText(String text) {
        indicator.setText(text);
    }

    public void setTextSize(float size) {
        indicator.setTextSize(size);
    }
}
