package com.priderex.duanhun.decoration.view.car;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import java.util.List;

/**
 * Builds the tab titles and underline indicator for a CommonNavigator from a list of TabInfo. The
 * constructor sets defaults: a white indicator, a 3dp line, a 1.5dp radius, a 13dp width, text
 * size 16, and the main and grey text colours. getTitleView makes a CarTabView per tab and routes
 * its click, by index, to OnTabClickListener. getIndicator builds a LinePagerIndicator from the
 * stored sizes and raises it by bottomMargin.
 */
public class CarTabAdapter extends com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
    private Context context;
    private List<TabInfo> tabs;
    /**
     * Pixel offset applied as the indicator's bottom margin.
     */
    private int bottomMargin;
    private int indicatorColors = 0;
    private float lineHeight = 0;
    private float roundRadius = 0;
    private float lineWidth = 0;
    private float textSize = 0;
    private int selectedColor = 0;
    private int normalColor = 0;
    private OnTabClickListener listener;

    public CarTabAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
        setIndicatorColor(Color.WHITE);
        setLineHeight(3);
        setRoundRadius(1.5f);
        setLineWidth(13);
        // The text size is stored as given, while line sizes are converted with UIUtil.dip2px.
        setTextSize(16);
        setSelectedColor(ContextCompat.getColor(context,R.color.project_main_text_color));
        setNormalColor(ContextCompat.getColor(context,R.color.color_999999));
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
        CarTabView tabView = new CarTabView(context);
        tabView.setNormalColor(normalColor);
        tabView.setSelectedColor(selectedColor);
        tabView.setMinScale(1);
        tabView.setTextSize(textSize);
        tabView.setText(tabs.get(index).getName());

        // Only the tab named "车库" has its badge renamed to car_badge_garage, which gives it an id
        // distinct from the other tabs' badges that keep car_badge.
        if (tabs.get(index).getName().equals("车库")) {
            View badge = tabView.findViewById(R.id.car_badge);
            badge.setId(R.id.car_badge_garage);
        }

        // index is captured per tab, so each click reports that tab's position. Clicks do nothing
        // while no listener is set.
        tabView.setOnClickListener(view -> onTabClicked(index, view));
        return tabView;
    }

    @Override
    public com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
        com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(roundRadius);
        indicator.setLineWidth(lineWidth);
        // A single colour is passed, so the line has one colour on every tab.
        indicator.setColors(indicatorColors);
        // bottomMargin shifts the indicator up from the bottom edge.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) params).bottomMargin = bottomMargin;
        indicator.setLayoutParams(params);
        return indicator;
    }

    /**
     * These setters only store values. getTitleView and getIndicator read them when the navigator
     * builds views, so a change affects only views built afterwards.
     */
    public void setIndicatorColor(int indicatorColors) {
        this.indicatorColors = indicatorColors;
    }

    public void setLineHeight(float lineHeight) {
        // The value is passed through UIUtil.dip2px with context, so calling this before
        // context is set would not work.
        this.lineHeight = UIUtil.dip2px(context, lineHeight);
    }

    public void setLineWidth(float lineWidth) {
        // Stored in pixels after conversion, so 13 becomes 13dp's pixel width on this device.
        this.lineWidth = UIUtil.dip2px(context, lineWidth);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = UIUtil.dip2px(context, roundRadius);
    }

    private void onTabClicked(int index, View view) {
        if(listener != null) {
            listener.onTabSelected(index);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * Receives the index into the tabs list of the clicked title.
     */
    public interface OnTabClickListener {
        public void onTabSelected(int index);
    }
}
