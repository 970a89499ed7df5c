/*
 * Computes each child's offsets so a grid is spaced evenly. The spacing across the grid is split
 * between neighbouring items by their column, and the spacing along it goes before or after each
 * row. The layout manager supplies the span count and orientation, and a plain list counts as one
 * span.
 */
package com.netease.nim.uikit.common.ui.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the items of a grid (or a list, taken as one column or one row):
 * horizontalSpacing between columns, verticalSpacing between rows, and, with includeEdge, the
 * same spacing along the outer edges.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public SpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A child being removed or not yet bound has no adapter position, so its outRect is left
        // as RecyclerView passed it.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        boolean vertical = true;
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first; otherwise
        // every grid would be taken as one span.
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            vertical = ((GridLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        } else if (manager instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        }

        // Across: the columns of a vertical grid (or the rows of a horizontal one).
        int across = position % spanCount;
        // The column index counts every item as filling exactly one span.
        int acrossSpacing = vertical ? horizontalSpacing : verticalSpacing;
        int alongSpacing = vertical ? verticalSpacing : horizontalSpacing;
        int start;
        int end;
        int before;
        int after;
        if (includeEdge) {
            // Each item gets acrossSpacing*(spanCount+1)/spanCount in all, and a column's end plus
            // the next column's start add up to acrossSpacing. With 3 spans and 30 px, the columns
            // get 30/10, 20/20 and 10/30.
            start = acrossSpacing - across * acrossSpacing / spanCount;
            end = (across + 1) * acrossSpacing / spanCount;
            // Only the first row gets spacing before it, while every row gets spacing after it,
            // which also fills the outer edge of the last row.
            before = position < spanCount ? alongSpacing : 0;
            after = alongSpacing;
        } else {
            // Without edges the outer columns get 0 on their outer side. With 3 spans and 30 px,
            // the columns get 0/20, 10/10 and 20/0, still 30 between neighbours.
            start = across * acrossSpacing / spanCount;
            end = acrossSpacing - (across + 1) * acrossSpacing / spanCount;
            // Rows after the first get spacing before them, so none falls outside the first or
            // last row.
            before = position >= spanCount ? alongSpacing : 0;
            after = 0;
        }
        if (vertical) {
            outRect.set(start, before, end, after);
        } else {
            // In a horizontal grid the across offsets go to top and bottom, and the along offsets
            // go to left and right.
            outRect.set(before, start, after, end);
        }
    }
}
