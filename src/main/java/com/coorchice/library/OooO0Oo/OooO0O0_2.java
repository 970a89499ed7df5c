package com.coorchice.library.OooO0Oo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.coorchice.library.SuperTextView;

/**
 * Press feedback: while a touch is down it fills the rounded background and may swap the text
 * color. It restores the color on release or cancel.
 */
public class OooO0O0_2 extends SuperTextView.Adjuster {
    private int OooO0OO = 0;
    private Paint OooO;
    private Path OooO0oO;
    private boolean OooO0o = false;
    // -99 marks a text color that has not been set
    private int OooO0Oo = -99;
    private int OooO0o0 = -99;
    private RectF OooO0oo;

    public OooO0O0_2(int i) {
        this.OooO0OO = i;
        setOpportunity(SuperTextView.Adjuster.Opportunity.BEFORE_DRAWABLE);
        OooOO0();
    }

    /**
     * The paint is reused, and reset drops any earlier style before anti-aliasing and dither are
     * set again.
     */
    private void OooOO0() {
        if (this.OooO == null) {
            this.OooO = new Paint();
        }
        this.OooO.reset();
        this.OooO.setAntiAlias(true);
        this.OooO.setDither(true);
    }

    public SuperTextView.Adjuster setPressBgColor(int i) {
        this.OooO0OO = i;
        return this;
    }

    public SuperTextView.Adjuster setPressTextColor(int i) {
        this.OooO0Oo = i;
        return this;
    }

    @Override
    public void adjust(SuperTextView superTextView, Canvas canvas) {
        if (this.OooO0o) {
            if (this.OooO0oO == null) {
                this.OooO0oO = new Path();
            } else {
                this.OooO0oO.reset();
            }
            if (this.OooO0oo == null) {
                this.OooO0oo = new RectF();
            } else {
                this.OooO0oo.setEmpty();
            }
            // Inset by the stroke width so the fill stays inside the stroke. For example, width
            // 100 with stroke 2 fills from 2 to 98.
            float strokeWidth = superTextView.getStrokeWidth();
            this.OooO0oo.set(strokeWidth, strokeWidth, superTextView.getWidth() - strokeWidth, superTextView.getHeight() - strokeWidth);
            this.OooO0oO.addRoundRect(this.OooO0oo, superTextView.getCorners(), Path.Direction.CW);
            this.OooO.setStyle(Paint.Style.FILL);
            this.OooO.setColor(this.OooO0OO);
            canvas.drawPath(this.OooO0oO, this.OooO);
        }
    }

    @Override
    public boolean onTouch(SuperTextView superTextView, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            // ACTION_UP or ACTION_CANCEL: restore the original text color
            if (action == 1 || action == 3) {
                if (this.OooO0o0 != -99 && superTextView.getCurrentTextColor() != this.OooO0o0) {
                    superTextView.setTextColor(this.OooO0o0);
                }
                // Clearing the flag makes the next redraw skip the fill.
                this.OooO0o = false;
                superTextView.postInvalidate();
            }
        } else {
            // The original color is captured only on the first press and reused for every later
            // release.
            if (this.OooO0o0 == -99) {
                this.OooO0o0 = superTextView.getCurrentTextColor();
            }
            if (this.OooO0Oo != -99 && superTextView.getCurrentTextColor() != this.OooO0Oo) {
                superTextView.setTextColor(this.OooO0Oo);
            }
            this.OooO0o = true;
            superTextView.postInvalidate();
        }
        return true;
    }
}
