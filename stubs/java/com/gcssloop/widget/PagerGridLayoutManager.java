// Stand-in for PagerGridLayoutManager (com.gcssloop.widget, not served): lays items out in pages of
// rows x columns, the pages side by side (HORIZONTAL) or stacked (VERTICAL), and tells its
// PageListener the page count and the page that comes to rest.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    private int offsetX;
    private int offsetY;
    private int pageCount = -1;
    private int currentPage = -1;
    private PageListener pageListener;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        if (pageListener != null && pageCount >= 0) {
            pageListener.onPageSizeChanged(pageCount);
            pageListener.onPageSelect(Math.max(0, currentPage));
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int onePage() {
        return rows * columns;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getTotalPageCount() {
        return (getItemCount() + onePage() - 1) / onePage();
    }

    private int maxOffset() {
        int pages = Math.max(1, getTotalPageCount());
        return (pages - 1) * (orientation == HORIZONTAL ? pageWidth() : pageHeight());
    }

    /** Where item `position` sits, before scrolling. */
    private Rect itemRect(int position) {
        int page = position / onePage();
        int inPage = position % onePage();
        int itemWidth = pageWidth() / columns;
        int itemHeight = pageHeight() / rows;
        int left = getPaddingLeft() + (inPage % columns) * itemWidth;
        int top = getPaddingTop() + (inPage / columns) * itemHeight;
        if (orientation == HORIZONTAL) {
            left += page * pageWidth();
        } else {
            top += page * pageHeight();
        }
        return new Rect(left, top, left + itemWidth, top + itemHeight);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout() || pageWidth() <= 0 || pageHeight() <= 0) {
            return;
        }
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = offsetY = 0;
            updatePages();
            return;
        }
        offsetX = Math.min(offsetX, orientation == HORIZONTAL ? maxOffset() : 0);
        offsetY = Math.min(offsetY, orientation == VERTICAL ? maxOffset() : 0);
        fill(recycler);
        updatePages();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        Rect visible = new Rect(offsetX, offsetY, offsetX + getWidth(), offsetY + getHeight());
        int itemWidth = pageWidth() / columns;
        int itemHeight = pageHeight() / rows;
        for (int i = 0; i < getItemCount(); i++) {
            Rect rect = itemRect(i);
            if (!Rect.intersects(visible, rect)) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, rect.left - offsetX, rect.top - offsetY,
                    rect.right - offsetX, rect.bottom - offsetY);
        }
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    private void updatePages() {
        int pages = getTotalPageCount();
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) {
                pageListener.onPageSizeChanged(pages);
            }
        }
        int page = getPageIndexByOffset();
        if (pages > 0 && page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelect(page);
            }
        }
    }

    private int getPageIndexByOffset() {
        if (orientation == HORIZONTAL) {
            return pageWidth() <= 0 ? 0 : (offsetX + pageWidth() / 2) / pageWidth();
        }
        return pageHeight() <= 0 ? 0 : (offsetY + pageHeight() / 2) / pageHeight();
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxOffset(), offsetX + dx));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxOffset(), offsetY + dy));
        int consumed = target - offsetY;
        offsetY = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            updatePages();
        }
    }

    /** Offset of the page start from the current scroll, for the snap helper. */
    int[] getSnapOffset(int targetPosition) {
        Rect rect = itemRect(targetPosition / onePage() * onePage());
        return new int[]{rect.left - getPaddingLeft() - offsetX, rect.top - getPaddingTop() - offsetY};
    }

    int getOnePageSize() {
        return onePage();
    }

    int getCurrentPageIndex() {
        return getPageIndexByOffset();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] offset = getSnapOffset(targetPosition);
        return new PointF(Integer.signum(offset[0]), Integer.signum(offset[1]));
    }

    @Override
    public void scrollToPosition(int position) {
        int[] offset = getSnapOffset(Math.max(0, Math.min(getItemCount() - 1, position)));
        offsetX += offset[0];
        offsetY += offset[1];
        requestLayout();
    }
}
