// Stand-in for StickyHeaders (com.jay.widget, not served): a vertical LinearLayoutManager that keeps
// a copy of the header row of the section at the top pinned there, pushed up by the next header.
package com.jay.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {
    private T adapter;
    private View stickyHeader;
    private int stickyHeaderPosition = RecyclerView.NO_POSITION;

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @SuppressWarnings("unchecked")
    private void setAdapter(RecyclerView.Adapter newAdapter) {
        adapter = newAdapter instanceof StickyHeaders ? (T) newAdapter : null;
        stickyHeaderPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        setAdapter(view.getAdapter());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        setAdapter(newAdapter);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // the data may have changed: the pinned copy is built again after the layout
        removeStickyHeader(recycler);
        super.onLayoutChildren(recycler, state);
        if (!state.isPreLayout()) {
            updateStickyHeader(recycler);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachStickyHeader();
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        attachStickyHeader();
        if (scrolled != 0) {
            updateStickyHeader(recycler);
        }
        return scrolled;
    }

    @Override
    public int findFirstVisibleItemPosition() {
        detachStickyHeader();
        int position = super.findFirstVisibleItemPosition();
        attachStickyHeader();
        return position;
    }

    @Override
    public int findLastVisibleItemPosition() {
        detachStickyHeader();
        int position = super.findLastVisibleItemPosition();
        attachStickyHeader();
        return position;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        detachStickyHeader();
        int offset = super.computeVerticalScrollOffset(state);
        attachStickyHeader();
        return offset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        detachStickyHeader();
        int extent = super.computeVerticalScrollExtent(state);
        attachStickyHeader();
        return extent;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        detachStickyHeader();
        int range = super.computeVerticalScrollRange(state);
        attachStickyHeader();
        return range;
    }

    private void detachStickyHeader() {
        if (stickyHeader != null) {
            detachView(stickyHeader);
        }
    }

    private void attachStickyHeader() {
        if (stickyHeader != null) {
            attachView(stickyHeader);
        }
    }

    /** Pins the header of the section at the top, or drops the pinned copy when none is needed. */
    private void updateStickyHeader(RecyclerView.Recycler recycler) {
        // Only vertical layouts get a pinned header here, and scrollHorizontallyBy is not
        // overridden. The library also pins headers in horizontal layouts.
        if (adapter == null || getOrientation() != VERTICAL) {
            removeStickyHeader(recycler);
            return;
        }
        View anchor = null;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == stickyHeader) {
                continue;
            }
            if (getDecoratedBottom(child) > top && (anchor == null || getDecoratedTop(child) < getDecoratedTop(anchor))) {
                anchor = child;
            }
        }
        int anchorPosition = anchor == null ? RecyclerView.NO_POSITION : getPosition(anchor);
        int headerPosition = RecyclerView.NO_POSITION;
        for (int p = anchorPosition; p >= 0; p--) {
            if (p < adapter.getItemCount() && adapter.isStickyHeader(p)) {
                headerPosition = p;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION
                || (headerPosition == anchorPosition && getDecoratedTop(anchor) >= top)) {
            removeStickyHeader(recycler);
            return;
        }
        if (stickyHeader == null || stickyHeaderPosition != headerPosition) {
            removeStickyHeader(recycler);
            stickyHeader = recycler.getViewForPosition(headerPosition);
            addView(stickyHeader);
            measureChildWithMargins(stickyHeader, 0, 0);
            stickyHeaderPosition = headerPosition;
        }
        int height = getDecoratedMeasuredHeight(stickyHeader);
        int offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == stickyHeader) {
                continue;
            }
            int position = getPosition(child);
            if (position > headerPosition && adapter.isStickyHeader(position)) {
                int childTop = getDecoratedTop(child);
                if (childTop >= top && childTop < top + height) {
                    offset = Math.min(offset, childTop - (top + height));
                }
            }
        }
        layoutDecoratedWithMargins(stickyHeader, getPaddingLeft(), top + offset,
                getPaddingLeft() + getDecoratedMeasuredWidth(stickyHeader), top + offset + height);
    }

    private void removeStickyHeader(RecyclerView.Recycler recycler) {
        if (stickyHeader != null) {
            removeAndRecycleView(stickyHeader, recycler);
            stickyHeader = null;
            stickyHeaderPosition = RecyclerView.NO_POSITION;
        }
    }
}
