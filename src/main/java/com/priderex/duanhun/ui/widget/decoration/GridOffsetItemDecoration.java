/*
 * Reserves spacing around RecyclerView items by filling outRect in getItemOffsets, and draws
 * nothing. Grids and staggered grids share one column-splitting formula in getGridItemOffsets.
 * Linear lists always get full spacing on the cross axis. Along the scroll axis they get a gap
 * before each item but the first, or, with includeEdge, after every item plus one before position
 * 0.
 */
package com.priderex.duanhun.ui.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 用于设置RecyclerView四周及每一个Item的间隔
 */
public class GridOffsetItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel gaps: horizontalSpacing for left/right and verticalSpacing for top/bottom; includeEdge
     * also puts them around the outside of the list.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private boolean includeEdge = false;

    public GridOffsetItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    /**
     * GridView设置分隔线。
     * 只考虑等宽/高，多行/列的情况
     *
     * @param outRect 保存每个Item四边间距的Rect
     * @param position   位置
     * @param rowOrCol item所在的行或列
     * @param spanCount  整个RecyclerView有几行/列(横向或纵向的数量)
     */
    private void getGridItemOffsets(Rect outRect, int position, int rowOrCol, int spanCount) {
        if (includeEdge) {  // 分隔条占用Item
            // Example, spanCount 4 and horizontalSpacing 40: columns get 40/10, 30/20, 20/30 and
            // 10/40, so each loses 50 px and every edge and inner gap is 40. With 10 over 3
            // columns, integer division gives 10/3, 6/6 and 3/10, so inner gaps are 9.
            outRect.left = horizontalSpacing * (spanCount - rowOrCol) / spanCount;
            outRect.right = horizontalSpacing * (rowOrCol + 1) / spanCount;
            // Only the first row, by adapter position, gets spacing above it.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {  // 分隔条占用Item之间
            // Example, spanCount 4 and horizontalSpacing 40: columns get 0/30, 10/20, 20/10 and
            // 30/0, so each loses 30 px, outer edges stay flush and inner gaps are 40.
            outRect.left = horizontalSpacing * rowOrCol / spanCount;
            outRect.right = horizontalSpacing * (spanCount - 1 - rowOrCol) / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }

    /**
     * @param outRect 保存每个Item四边间距的Rect
     * @param view    ItemView
     * @param parent  RecyclerView
     * @param state   RecyclerView的状态对象
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The superclass call zeroes outRect, so any side left unset below gets no gap, and so
        // does every side under any other layout manager.
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);

        // Tested before the linear case because GridLayoutManager extends LinearLayoutManager.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // GridView设置分隔线
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int rowOrCol = itemPosition % spanCount;
            getGridItemOffsets(outRect, itemPosition, rowOrCol, spanCount);
        } else {
            if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // 瀑布流设置分隔线
                int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                // The column comes from the span the staggered layout actually assigned, not from
                // the position.
                int rowOrCol = ((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
                getGridItemOffsets(outRect, itemPosition, rowOrCol, spanCount);

            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                // LinearLayoutManager设置分隔线
                if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    // For horizontal lists, top and bottom always get the full verticalSpacing. Only the
                    // horizontal spacing depends on includeEdge.
                    outRect.top = verticalSpacing;
                    outRect.bottom = verticalSpacing;
                    if (includeEdge) {  // 分隔条占用Item
                        if (itemPosition == 0) {
                            outRect.left = horizontalSpacing;  // 第一项多设置一个间隔
                        }
                        outRect.right = horizontalSpacing;
                    } else if (itemPosition > 0) {  // 分隔条占用Item之间
                        outRect.left = horizontalSpacing;
                    }
                    // Returning here keeps the vertical-list code below from overwriting the
                    // horizontal result.
                    return;
                }
                outRect.left = horizontalSpacing;
                // For vertical lists, both sides always get the full horizontalSpacing. Only the vertical
                // spacing depends on includeEdge.
                outRect.right = horizontalSpacing;
                // Vertical lists get the gap above position 0 and below every item with
                // includeEdge, and otherwise only between items.
                if (includeEdge) {  // 分隔条占用Item
                    if (itemPosition == 0) {
                        outRect.top = verticalSpacing;  // 第一项多设置一个间隔
                    }
                    outRect.bottom = verticalSpacing;
                } else {  // 分隔条占用Item之间
                    if (itemPosition > 0) {
                        outRect.top = verticalSpacing;
                    }
                }
            }
        }
    }

}
