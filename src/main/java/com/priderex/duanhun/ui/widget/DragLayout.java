/*
 * A layout the user can drag with one finger. Each move shifts its bounds by the raw screen delta
 * and clamps them to the screen width and display height. onDraw re-applies the last dragged
 * bounds, so a redraw puts it back where it was dragged. An UP away from the DOWN point is
 * consumed, so a drag does not count as a click.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;

public class DragLayout extends RelativeLayout {
    private int lastRawX;
    private int lastRawY;
    private int downRawX;
    private int downRawY;
    private int newLeft;
    private int newTop;
    private int newRight;
    private int newBottom;
    private int deltaX;
    private int deltaY;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read once, when the view is created.
     */
    private int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All four bounds still at zero means no drag has happened yet, so the normal layout is
        // kept.
        if (newLeft != 0 || newTop != 0 || newBottom != 0 || newRight != 0) {
            layout(newLeft, newTop, newRight, newBottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downRawX = lastRawX;
                downRawY = lastRawY;
                break;

            case MotionEvent.ACTION_MOVE:
                deltaX = (int) event.getRawX() - lastRawX;
                deltaY = (int) event.getRawY() - lastRawY;
                newLeft = getLeft() + deltaX;
                newTop = getTop() + deltaY;
                newRight = getRight() + deltaX;
                newBottom = getBottom() + deltaY;
                // Each clamp moves the opposite edge too, keeping the size. With width 200 and
                // newLeft -30, the result is left 0, right 200.
                if (newLeft < 0) {
                    newLeft = 0;
                    newRight = 0 + getWidth();
                }
                if (newRight > UIUtil.getScreenWidth(getContext())) {
                    newRight = UIUtil.getScreenWidth(getContext());
                    newLeft = newRight - getWidth();
                }
                if (newTop < 0) {
                    newTop = 0;
                    newBottom = 0 + getHeight();
                }
                if (newBottom > screenHeight) {
                    newBottom = screenHeight;
                    newTop = newBottom - getHeight();
                }
                layout(newLeft, newTop, newRight, newBottom);
                // The last position is updated after every move, so each delta is measured from
                // the previous event, not from DOWN.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                int rawUpX = (int) (event.getRawX() - downRawX);
                int rawUpY = (int) (event.getRawY() - downRawY);
                // Compares against the DOWN point only. A finger that moves and comes back to the
                // same spot is passed to super, like a tap.
                if (rawUpX != 0 || rawUpY != 0) {
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
