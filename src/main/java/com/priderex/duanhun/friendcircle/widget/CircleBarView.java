/*
 * Draws a ring that fills clockwise from the top in proportion to progressNum out of maxNum, and
 * tells its listener when progress first rises above zero and when it reaches the maximum. The
 * owner feeds progress through setProgressNum, which caps the value, redraws, and compares it with
 * the previous value so that each crossing is reported once.
 */
package com.priderex.duanhun.friendcircle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the record button that fills as the recording goes on; the listener hears when
 * it starts filling and when it is full.
 */
public class CircleBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxNum = 100f;
    private float progressNum;
    private OnProgressCompleteListener listener;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xfff8d583);
    }

    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnProgressCompleteListener(OnProgressCompleteListener listener) {
        this.listener = listener;
    }

    public void setProgressNum(float progressNum) {
        float old = this.progressNum;
        // The value is capped at maxNum, so the arc never goes past a full turn and later values
        // above the maximum do not report completion again; with maxNum 100, a value of 130 is
        // stored as 100.
        this.progressNum = Math.min(progressNum, maxNum);
        invalidate();
        if (listener == null) {
            return;
        }
        // Crossings are judged against the previous value: 0 to 5 reports a start, 95 to 100 a
        // completion, and 100 to 100 nothing.
        if (old <= 0 && this.progressNum > 0) {
            listener.onProgressStart();
        }
        if (old < maxNum && this.progressNum >= maxNum) {
            listener.onProgressComplete();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the stroke's outer edge stays inside the
        // view.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // An angle of -90 degrees starts the arc at the top; progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progressNum / maxNum, false, paint);
    }

    public interface OnProgressCompleteListener {
        void onProgressStart();

        /**
         * The recording stopped before the shortest length.
         */
        void onProgressTooShort();

        void onProgressComplete();
    }
}
