/*
 * TimerTask that scrolls the wheel by a decaying step on each run. It adds a tenth of the
 * remaining velocity to totalScrollY, posts 1000 to redraw, and subtracts that step. Once velocity
 * is at most 1, or a non-looping wheel reaches an end, it cancels and posts 3000.
 */
package app.wheel.task;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class InertiaScrollTask extends TimerTask {
    private final WheelView wheelView;
    private int startVelocity;
    private int velocity;
    private int step;

    public InertiaScrollTask(WheelView wheelView, int velocity) {
        this.wheelView = wheelView;
        this.startVelocity = velocity;
        // MAX_VALUE marks that run has not yet loaded startVelocity.
        this.velocity = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            velocity = startVelocity;
        }

        // A step that truncates to zero is bumped to ±1 so slow motion still ends. For example, a
        // start of 5 gives steps of 1 through 5, 4, 3 and 2, stopping at 1 after moving 4 in
        // total.
        step = (int) (velocity * 0.1f);
        if (step == 0) {
            if (velocity < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        if (Math.abs(velocity) <= 1) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            wheelView.setTotalScrollY(wheelView.getTotalScrollY()+step);
            if (!wheelView.isLoop()) {
                float itemHeight = wheelView.getItemHeight();
                float bottomLimit = (-(wheelView.getInitPosition()) * itemHeight);
                float topLimit = ((wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight);
                // At or past either end the step is undone, keeping the wheel inside the item
                // range.
                if (wheelView.getTotalScrollY() <= bottomLimit || wheelView.getTotalScrollY() >= topLimit) {
                    wheelView.setTotalScrollY(wheelView.getTotalScrollY()-step);
                    wheelView.cancelFuture();
                    wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            wheelView.getHandler().sendEmptyMessage(1000);
            velocity -= step;
        }
    }
}
