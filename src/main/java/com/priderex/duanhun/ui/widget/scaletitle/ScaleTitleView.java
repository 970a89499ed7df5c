/*
 * Pager tab title that scales between minScale and full size as its page enters or leaves, and
 * draws its text bold only while selected.
 */
package com.priderex.duanhun.ui.widget.scaletitle;

import android.content.Context;

import com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.titles.SimplePagerTitleView;

public class ScaleTitleView extends SimplePagerTitleView {

    private float minScale = 0.75f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // enterPercent 0 gives minScale and 1 gives full size; with minScale 0.75 and enterPercent
        // 0.4 the scale is 0.75 + 0.25 × 0.4 = 0.85.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: leavePercent 0 keeps full size and 1 shrinks to minScale, so 0.5
        // gives 0.875 with the default.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Applies from the next enter or leave callback; the current scale is not touched here.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
