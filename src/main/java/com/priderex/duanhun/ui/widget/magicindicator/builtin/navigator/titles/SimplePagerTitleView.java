/*
 * A centred, single-line text tab that changes its text colour at once when it is selected or
 * deselected. onLeave and onEnter do nothing, so the colour does not blend during a scroll.
 */
package com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.base.PagerTitleView;

/**
 * A text tab: selectedColor while selected, normalColor otherwise.
 */
public class SimplePagerTitleView extends TextView implements PagerTitleView {

    /**
     * Both colours are 0 (fully transparent) until their setters are called.
     */
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10dp rounded to the nearest pixel: at density 2.75 this is 27.5 + 0.5, which gives 28.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    /**
     * Takes effect at the next onSelected, unlike setNormalColor.
     */
    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
        // Applied immediately so that a new tab shows the normal colour before any selection
        // event.
        setTextColor(mNormalColor);
    }
}
