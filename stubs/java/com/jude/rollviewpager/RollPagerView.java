// Stand-in for RollViewPager (not served): a ViewPager that turns to the next page every play delay
// while shown (when it has more than one page), with a HintView (page dots) along its bottom.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.lang.reflect.Field;

public class RollPagerView extends RelativeLayout {
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerAdapter adapter;
    private View hintView;
    private int delay = 0;
    private int gravity = 1;
    private boolean attached;
    private boolean touching;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1 && !touching) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            schedule();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyle) {
        // This stub ignores attrs. The library reads the play delay, hint gravity, hint colours
        // and padding from its rollviewpager_ attributes. Here the delay starts at 0, so no page
        // turns until setPlayDelay is called, and the hint gravity stays 1 whatever the layout
        // sets.
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        // The library's layout names its pager viewpager_inner; the id comes from the app's resources.
        int innerId = context.getResources().getIdentifier("viewpager_inner", "id", context.getPackageName());
        viewPager.setId(innerId != 0 ? innerId : View.generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView instanceof HintView) {
                    ((HintView) hintView).setCurrent(position);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setHintView(new ColorPointHintView(context, 0xFFE3AC42, 0x88FFFFFF));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(dataObserver);
        initHint();
        schedule();
    }

    /** Milliseconds between page turns; 0 or less stops the turning. */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        schedule();
    }

    /** Duration of one page turn, in milliseconds. */
    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // the pager keeps its own duration
        }
    }

    public void setHintView(HintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView instanceof View ? (View) hintView : null;
        if (this.hintView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            int padding = Util.dip2px(getContext(), 4);
            this.hintView.setPadding(padding, padding, padding, padding);
            addView(this.hintView, lp);
            initHint();
        }
    }

    private void initHint() {
        if (hintView instanceof HintView && adapter != null) {
            ((HintView) hintView).initView(adapter.getCount(), gravity);
            ((HintView) hintView).setCurrent(viewPager.getCurrentItem());
        }
    }

    public boolean isPlaying() {
        return attached && delay > 0 && adapter != null && adapter.getCount() > 1;
    }

    /** Restarts the banner: back to the first page, the turning timed again from now. */
    public void resetBanner() {
        handler.removeCallbacks(next);
        if (adapter != null && adapter.getCount() > 0) {
            viewPager.setCurrentItem(0, false);
        }
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (isPlaying()) {
            handler.postDelayed(next, delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /** A finger on the pager holds the turning until it is lifted. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }
}
