/*
 * TimerTask that eases the wheel toward rest. The first run clamps the start velocity to ±2000.
 * Each run subtracts velocity/100 from totalScrollY, posts 1000 to redraw and moves velocity 20
 * closer to zero. Once the magnitude is at most 20, it cancels and posts 2000.
 */
package app.wheel.task;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {
    private final WheelView wheelView;
    private final float initialVelocity;
    private float velocity;

    public SmoothScrollTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.initialVelocity = velocity;
        // This float sentinel marks that run has not yet loaded initialVelocity.
        this.velocity = 2147483647.0f;
    }

    @Override
    public final void run() {
        if (velocity == 2147483647.0f) {
            if (Math.abs(initialVelocity) > 2000.0f) {
                velocity = initialVelocity > 0.0f ? 2000.0f : -2000.0f;
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0.0f && Math.abs(velocity) <= 20.0f) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(2000);
        } else {
            // For example, 3000 clamps to 2000, so the first run moves 20 and leaves 1980. Below
            // 100 the move truncates to 0 while velocity still decays.
            int i = (int) (velocity / 100.0f);
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
            if (!wheelView.isLoop()) {
                float itemHeight = wheelView.getItemHeight();
                float bottomLimit = (-(wheelView.getInitPosition()) * itemHeight);
                float topLimit = ((wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight);

                // Within a quarter item of an end, that limit becomes the pre-step position, so a
                // step toward that end is undone.
                if (wheelView.getTotalScrollY() - itemHeight * 0.25 < bottomLimit) {
                    bottomLimit = wheelView.getTotalScrollY() + i;
                }
                else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > topLimit) {
                    topLimit = wheelView.getTotalScrollY() + i;
                }

                if (wheelView.getTotalScrollY() <= bottomLimit) {
                    // Setting ±40 leaves ±20 after the decay below, so the next run stops.
                    velocity = 40.0f;
                    wheelView.setTotalScrollY((int) bottomLimit);
                }
                else if (wheelView.getTotalScrollY() >= topLimit) {
                    wheelView.setTotalScrollY((int) topLimit);
                    velocity = -40.0f;
                }
            }
            if (velocity < 0.0f) {
                velocity += 20.0f;
            }
            else {
                velocity -= 20.0f;
            }
            wheelView.getHandler().sendEmptyMessage(1000);
        }
    }
}
