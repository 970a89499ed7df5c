/*
 * Routes the scroll tasks' message codes on this handler's thread. Code 1000 redraws the wheel,
 * 2000 starts a fling-style smooth scroll and 3000 calls onItemSelected.
 */
package app.wheel.task;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {
    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any other code is ignored.
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case 3000:
                wheelView.onItemSelected();
                break;
        }
    }
}
