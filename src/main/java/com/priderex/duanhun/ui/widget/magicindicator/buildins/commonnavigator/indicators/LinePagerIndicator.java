/*
 * Draws one filled bar along the bottom edge of this view and moves it with the pager. The
 * navigator first hands over the tabs' bounds through onPositionDataProvide. Each onPageScrolled
 * then works out the bar's edges for the current and the next tab under the chosen mode, blends
 * them by the scroll offset into lineRect, and redraws; onDraw only paints that rect. Until
 * position data arrives, scroll calls leave the bar where it is.
 */
package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;
import com.priderex.duanhun.ui.widget.magicindicator.builtin.navigator.base.PagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * A (rounded) line under the selected tab that slides with the pager. Its width is the tab's
 * (MODE_MATCH_EDGE), the title's content (MODE_WRAP_CONTENT) or lineWidth (MODE_EXACTLY); sizes
 * are in pixels.
 */
public class LinePagerIndicator extends View implements PagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * Any value other than MODE_WRAP_CONTENT or MODE_EXACTLY is drawn as MODE_MATCH_EDGE.
     */
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors;
    private List<PositionData> positionDataList;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * onPageScrolled sets this rect and onDraw reads it; it stays all zero until the first scroll
     * or selection, so nothing visible is drawn before then.
     */
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults are 3dp high and 10dp wide, turned into pixels with the screen density.
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    private float[] lineBounds(PositionData data) {
        float left;
        float right;
        if (mode == MODE_WRAP_CONTENT) {
            left = data.contentLeft;
            right = data.contentRight;
        } else if (mode == MODE_EXACTLY) {
            // Centres a bar of lineWidth in the tab: a tab spanning 100..180 with lineWidth 30
            // gives 125..155.
            left = data.left + (data.width() - lineWidth) / 2;
            right = left + lineWidth;
        } else {
            left = data.left;
            right = data.right;
        }
        return new float[]{left, right};
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // Both indexes are clamped to the list, so on the last page next equals current and the
        // bar stays put.
        PositionData current = positionDataList.get(Math.min(Math.max(position, 0), positionDataList.size() - 1));
        PositionData next = positionDataList.get(Math.min(Math.max(position + 1, 0), positionDataList.size() - 1));
        float[] from = lineBounds(current);
        float[] to = lineBounds(next);
        // A linear blend of the two tabs' edges: going from 100..180 to 180..260 at offset 0.5
        // gives 140..220.
        lineRect.left = from[0] + (to[0] - from[0]) * positionOffset;
        lineRect.right = from[1] + (to[1] - from[1]) * positionOffset;
        lineRect.bottom = getHeight();
        lineRect.top = lineRect.bottom - lineHeight;
        if (colors != null && !colors.isEmpty()) {
            // The colour switches by page index and is not blended; with three colours, page 4
            // uses the colour at index 1.
            paint.setColor(colors.get(Math.abs(position) % colors.size()));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the given list itself, and every later scroll reads it.
        positionDataList = dataList;
    }

    public int getMode() {
        return mode;
    }

    /**
     * This setter and the others below do not redraw; a new value shows at the next scroll or
     * selection.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        if (!this.colors.isEmpty()) {
            paint.setColor(this.colors.get(0));
        }
    }
}
