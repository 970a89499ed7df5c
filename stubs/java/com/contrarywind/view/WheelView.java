// Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview, not served; the tree holds
// its adapter, listener and scroll-task copies under app.wheel): a vertical wheel of items from a
// WheelAdapter. Dragging or flinging turns it; it settles on the nearest item and reports it to the
// WheelItemListener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.wheel.adapter.WheelAdapter;
import app.wheel.listener.WheelGestureListener;
import app.wheel.listener.WheelItemListener;
import app.wheel.task.InertiaScrollTask;
import app.wheel.task.SmoothScrollTask;
import app.wheel.task.WheelHandler;

public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Handler handler = new WheelHandler(this);
    private final GestureDetector gestureDetector;
    /** Runs the scroll tasks of every wheel, on one daemon thread. */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WheelView-scroll");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> future;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private WheelAdapter adapter;
    private WheelItemListener onItemSelectedListener;
    private boolean isLoop = true;
    private boolean isCenterLabel = true;
    private String label;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset;
    private volatile float totalScrollY;
    private int initPosition;
    private float previousY;
    private long startTime;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16);
        outerPaint.setColor(0xFFA8A8A8);
        centerPaint.setColor(0xFF2A2A2A);
        dividerPaint.setColor(0xFFD5D5D5);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    // ---- settings ----

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setOnItemSelectedListener(WheelItemListener listener) {
        this.onItemSelectedListener = listener;
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    /** Text size in dp. */
    public final void setTextSize(float size) {
        float px = getContext().getResources().getDisplayMetrics().density * size;
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
    }

    public void setTextColorOut(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        // This stub only rejects zero and takes any other multiplier, negatives included. The
        // library's WheelView clamps the multiplier to the range 1.0 to 4.0.
        if (multiplier != 0) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
        }
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    /** Shows the item at this index in the middle (no report is made). */
    public final void setCurrentItem(int currentItem) {
        cancelFuture();
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    /** Index of the item in the middle. */
    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        if (isLoop) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    // ---- state shared with the scroll tasks ----

    public boolean isLoop() {
        return isLoop;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public float getItemHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        return Math.max(1f, (fm.descent - fm.ascent) * lineSpacingMultiplier);
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Moves to the nearest item (FLING, DAGGLE) or to the tapped one (CLICK, offset set by the touch). */
    public void smoothScroll(ACTION action) {
        // This stub ignores the action and always snaps to the nearest item. The library's
        // WheelView uses it: for FLING and DAGGLE it computes the offset to the nearest item, and
        // for CLICK it uses the offset saved by the touch handler. Here a tap reaches
        // smoothScrollToItem straight from onTouchEvent instead.
        smoothScrollToItem(0);
    }

    private void smoothScrollToItem(int itemsFromNearest) {
        cancelFuture();
        float itemHeight = getItemHeight();
        float target = (Math.round(totalScrollY / itemHeight) + itemsFromNearest) * itemHeight;
        int offset = (int) (target - totalScrollY);
        future = executor.scheduleWithFixedDelay(new InertiaScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Coasts after a fling with this vertical velocity. */
    public void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /** Reports the item in the middle, shortly after the wheel has settled. */
    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            postDelayed(() -> onItemSelectedListener.onItemSelected(getCurrentItem()), 200L);
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean fling = gestureDetector.onTouchEvent(event);
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                break;
            default:
                if (!fling) {
                    if (System.currentTimeMillis() - startTime > 120) {
                        smoothScroll(ACTION.DAGGLE);
                    } else {
                        smoothScrollToItem(Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    // ---- drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getItemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + textXOffset;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int steps = (int) Math.floor(totalScrollY / itemHeight);
        float remainder = totalScrollY - steps * itemHeight;
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = initPosition + steps + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - remainder;
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            String text = getContentText(adapter.getItem(index));
            if (label != null && !isCenterLabel) {
                text = text + label;
            }
            canvas.drawText(text, centerX, y + baseline, center ? centerPaint : outerPaint);
        }
        if (label != null && isCenterLabel) {
            float x = centerX + centerPaint.measureText(getContentText(adapter.getItem(getCurrentItem()))) / 2 + 4;
            Paint.Align align = centerPaint.getTextAlign();
            centerPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, x, centerY + baseline, centerPaint);
            centerPaint.setTextAlign(align);
        }
    }

    /** Text of an item: two digits for a number under ten (08), else its string. */
    private String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof Integer) {
            int num = (Integer) item;
            return num >= 0 && num < 10 ? "0" + num : String.valueOf(num);
        }
        return item.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
