/*
 * Feeds a common navigator one scaling title per string, plus a white rounded line indicator under
 * the selected tab. A click on a title is forwarded to the registered OnTabClickListener with that
 * title's index. The adapter itself never changes the selected page, so the listener is where a
 * click turns into a page switch.
 */
package com.priderex.duanhun.ui.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.priderex.duanhun.ui.widget.scaletitle.ScaleTitleView;

import java.util.List;

public class TabIndicatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<String> titles;
    private OnTabClickListener listener;
    private int selectedIndex = 0;
    private boolean enabled = false;

    public TabIndicatorAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    private void onItemClick(int position, View view) {
        // With no listener registered, clicks are ignored.
        if (listener != null) {
            listener.onTabClick(position);
        }
    }

    @Override
    public int getCount() {
        // A null title list yields zero tabs instead of a NullPointerException.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        int white = Color.parseColor("#ffffffff");
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Exactly mode draws the line at the fixed 30 width rather than stretching it to the title
        // text.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(16.0F);
        // The radius of 8 is half the height of 16, so the line draws as a pill with fully rounded
        // ends.
        indicator.setRoundRadius(8.0F);
        indicator.setLineWidth(30.0F);
        indicator.setColors(white);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // A 5-pixel bottom margin lifts the indicator slightly off the bottom edge.
        layoutParams.bottomMargin = 5;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ScaleTitleView scaleTitleView = new ScaleTitleView(context);
        scaleTitleView.setNormalColor(Color.parseColor("#ff878498"));
        scaleTitleView.setSelectedColor(Color.parseColor("#ffffffff"));
        // The 6 dp side padding is converted to pixels, for example 12 px at a density of 2.
        int padding = UIUtil.dip2px(context, 6.0);
        scaleTitleView.setPadding(padding, 0, padding, 0);
        scaleTitleView.setTextSize(20);
        if (index == selectedIndex) {
            scaleTitleView.getPaint();
        } else {
            scaleTitleView.getPaint();
        }
        scaleTitleView.setText(titles.get(index));
        // The lambda captures this title's index, so each tab reports its own position.
        scaleTitleView.setOnClickListener(view -> {
            onItemClick(index, view);
        });
        return scaleTitleView;
    }

    /**
     * Replaces any earlier listener; passing null stops click delivery.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int i);
    }
}
