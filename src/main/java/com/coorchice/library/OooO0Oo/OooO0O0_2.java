/*
 * Adjuster for SuperTextView that gives the view a pressed look. While a touch is down, it fills
 * the view's rounded outline with a press color and can swap the text color. onTouch flips the
 * shared pressed flag and posts a redraw, and adjust, which runs at the BEFORE_DRAWABLE
 * opportunity, draws the fill only while that flag is set. The normal text color is captured on
 * the first press and put back on release or cancel.
 */
package com.coorchice.library.OooO0Oo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.coorchice.library.SuperTextView;

public class OooO0O0_2 extends SuperTextView.Adjuster {
    private int pressBgColor = 0;
    private Paint paint;
    private Path path;
    private boolean pressed = false;
    // -99 marks a text color that has not been set
    private int pressTextColor = -99;
    private int normalTextColor = -99;
    private RectF rect;

    /**
     * The paint is prepared once here, and the press text color stays unset until
     * setPressTextColor is called.
     */
    public OooO0O0_2(int pressBgColor) {
        this.pressBgColor = pressBgColor;
        setOpportunity(SuperTextView.Adjuster.Opportunity.BEFORE_DRAWABLE);
        initPaint();
    }

    private void initPaint() {
        if (this.paint == null) {
            this.paint = new Paint();
        }
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
    }

    public SuperTextView.Adjuster setPressBgColor(int color) {
        this.pressBgColor = color;
        return this;
    }

    public SuperTextView.Adjuster setPressTextColor(int color) {
        this.pressTextColor = color;
        return this;
    }

    @Override
    public void adjust(SuperTextView superTextView, Canvas canvas) {
        if (this.pressed) {
            // Path and rect are created on the first pressed draw and reset on later ones, so
            // drawing allocates nothing after that.
            if (this.path == null) {
                this.path = new Path();
            } else {
                this.path.reset();
            }
            if (this.rect == null) {
                this.rect = new RectF();
            } else {
                this.rect.setEmpty();
            }
            float strokeWidth = superTextView.getStrokeWidth();
            // The rect is inset by the stroke width so the fill sits inside the border. For
            // example, a 200 by 80 view with stroke 4 gives a rect from 4,4 to 196,76.
            this.rect.set(strokeWidth, strokeWidth, superTextView.getWidth() - strokeWidth, superTextView.getHeight() - strokeWidth);
            this.path.addRoundRect(this.rect, superTextView.getCorners(), Path.Direction.CW);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.pressBgColor);
            canvas.drawPath(this.path, this.paint);
        }
    }

    @Override
    public boolean onTouch(SuperTextView superTextView, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            // ACTION_UP or ACTION_CANCEL: restore the original text color
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (this.normalTextColor != -99 && superTextView.getCurrentTextColor() != this.normalTextColor) {
                    superTextView.setTextColor(this.normalTextColor);
                }
                this.pressed = false;
                superTextView.postInvalidate();
            }
        } else {
            if (this.normalTextColor == -99) {
                // Captured only once, on the first press, and kept for all later releases.
                this.normalTextColor = superTextView.getCurrentTextColor();
            }
            if (this.pressTextColor != -99 && superTextView.getCurrentTextColor() != this.pressTextColor) {
                superTextView.setTextColor(this.pressTextColor);
            }
            this.pressed = true;
            superTextView.postInvalidate();
        }
        // Every event, including actions other than down, up and cancel, is reported as handled.
        return true;
    }
}
