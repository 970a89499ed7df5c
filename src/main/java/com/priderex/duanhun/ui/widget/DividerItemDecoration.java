/*
 * Works in two steps. getItemOffsets reserves a gap after every item, and onDraw fills that gap
 * with a solid rectangle in the given colour. Both steps use the same orientation test, so the
 * drawn band always lands in the reserved space.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔线：orientation 为 LinearLayoutManager.VERTICAL(1) 时在每项下方留 dividerHeight 像素，
 * HORIZONTAL(0) 时在每项右侧留出，并用 colorRes 的颜色画出这段空隙。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    /**
     * This is in pixels, and for horizontal lists it is used as the divider's width.
     */
    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int colorRes) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        // colorRes is a colour resource id, which is resolved once here.
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The band starts below the child's bottom margin. For example, a bottom of 300, a
                // margin of 10 and a height of 2 fill the rows from 310 to 312, across the
                // parent's width minus its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerHeight, paint);
            } else {
                // This mirrors the vertical case: the band starts right of the child's right
                // margin and spans the parent's height minus its padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
