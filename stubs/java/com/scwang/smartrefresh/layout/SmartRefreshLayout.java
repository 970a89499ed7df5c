// Stand-in for SmartRefreshLayout 1.x (not served): a layout around one scrolling content view. A pull
// down at the top of the content (or autoRefresh) calls the refresh listener; a pull up at its end,
// a scroll of a RecyclerView content to its end (auto load more) or autoLoadMore calls the load-more
// listener. Each stays in progress until finishRefresh / finishLoadMore; setNoMoreData stops loads.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData = false;
    private int state = STATE_NONE;

    private float downY;
    private int pullDirection; // 1 pulls down (refresh), -1 pulls up (load more)

    private final RecyclerView.OnScrollListener contentScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && enableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only a RecyclerView added directly as a child gets scroll-to-end loading in this stub, while
     * the library also finds a scrolling view nested inside the content and handles other list
     * types.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(contentScrollListener);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).removeOnScrollListener(contentScrollListener);
        }
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    // ---- settings ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** True stops every later load until it is set false again. */
    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData && state == STATE_LOADING) {
            state = STATE_NONE;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    // ---- state ----

    @Override
    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    /**
     * The library's no-argument finish waits until about 300 ms have passed since the refresh
     * began and then animates the header closed, while here the state returns to idle at once.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        runAfter(delayed, () -> {
            if (state == STATE_REFRESHING) {
                state = STATE_NONE;
            }
        });
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        runAfter(delayed, () -> {
            if (state == STATE_LOADING) {
                state = STATE_NONE;
            }
        });
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
        return this;
    }

    private void runAfter(int delayed, Runnable action) {
        if (delayed <= 0) {
            action.run();
        } else {
            handler.postDelayed(action, delayed);
        }
    }

    /** Starts a refresh as a pull would: the listener is called on the next main-loop turn. */
    @Override
    public boolean autoRefresh() {
        if (state != STATE_NONE || !enableRefresh) {
            return false;
        }
        state = STATE_REFRESHING;
        handler.post(() -> {
            if (state == STATE_REFRESHING && refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
        return true;
    }

    /** Starts a load of the next page as a pull up would. */
    @Override
    public boolean autoLoadMore() {
        return startLoadMore();
    }

    private boolean startRefresh() {
        if (state != STATE_NONE || !enableRefresh) {
            return false;
        }
        state = STATE_REFRESHING;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    private boolean startLoadMore() {
        if (state != STATE_NONE || !enableLoadMore || noMoreData) {
            return false;
        }
        state = STATE_LOADING;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    // ---- pulling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                pullDirection = pullDirectionFor(ev.getY() - downY);
                return pullDirection != 0;
            default:
                break;
        }
        return false;
    }

    private int pullDirectionFor(float dy) {
        if (state != STATE_NONE || Math.abs(dy) < touchSlop) {
            return 0;
        }
        View content = getContentView();
        if (dy > 0 && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < 0 && enableLoadMore && !noMoreData && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    /**
     * This stub has no header or footer view, so a pull only shifts the content by half the
     * finger's travel and snaps it back on release, where the library shows and animates its
     * header or footer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContentView();
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == 0) {
                    pullDirection = pullDirectionFor(dy);
                }
                if (pullDirection != 0 && content != null) {
                    content.setTranslationY(pullDirection > 0 ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && pullDirection > 0 && dy >= triggerDistance) {
                    startRefresh();
                } else if (released && pullDirection < 0 && -dy >= triggerDistance) {
                    startLoadMore();
                }
                pullDirection = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
