/*
 * Gives grid items equal spacing, assuming each item fills one column: the dp value is turned into
 * pixels once, split between top and bottom, and shared across columns so neighbours together
 * leave one full space.
 */
package com.priderex.duanhun.ui.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int space;
    private int topSpace;
    private int bottomSpace;

    public SpaceItemDecoration(Context context, int spanCount, int space) {
        this.spanCount = spanCount;
        // space arrives in dp and is stored in pixels; topSpace gets half rounded down and
        // bottomSpace the rest, so 5 px becomes 2 above and 3 below.
        this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space, context.getResources().getDisplayMetrics());
        topSpace = this.space / 2;
        bottomSpace = this.space - topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Falls back to the layout position when the adapter position is unknown, and leaves the
        // item without offsets if neither exists.
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int rowOrCol = position % spanCount;
        outRect.top = topSpace;
        outRect.bottom = bottomSpace;
        // Example, spanCount 3 and space 30: columns get left/right of 0/20, 10/10 and 20/0, so
        // neighbours share a 30 px gap and outer edges stay flush.
        outRect.left = space * rowOrCol / spanCount;
        outRect.right = space - space * (rowOrCol + 1) / spanCount;
    }
}
