/*
 * Gesture listener that forwards a fling's vertical velocity to the wheel's scrollBy and consumes
 * the event.
 */
package app.wheel.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheelView;

    public WheelGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Horizontal velocity and both motion events are ignored.
        wheelView.scrollBy(velocityY);
        return true;
    }
}
