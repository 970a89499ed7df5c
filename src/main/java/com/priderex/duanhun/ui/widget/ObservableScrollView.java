/*
 * A NestedScrollView that logs every scroll offset change and passes the new and old x/y positions
 * to one optional ScrollListener.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;

public class ObservableScrollView extends NestedScrollView {

    private ScrollListener listener = null;
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        AbsNimLog.i("ObservableScrollView", "x->" + l + " y->" + t + " oldx->" + oldl + " oldy" + oldt);

        if (null != listener) {
            listener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void onScrolled(NestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Holds a single listener: a new call replaces the previous one, and null stops the
     * forwarding.
     */
    public void setScrollViewListener(ScrollListener listener) {
        this.listener = listener;
    }

}
