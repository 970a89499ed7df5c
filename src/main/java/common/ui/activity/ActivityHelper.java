package common.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Per-screen set-up after setContentView for screens that draw their bars with ImmersionBar: the
 * window is laid out under a transparent status bar, so the content root is made to fit the
 * system windows, which pads it below the status bar (and above the navigation bar).
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void init(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View root = content.getChildAt(0);
        root.setFitsSystemWindows(true);
        root.requestApplyInsets();
    }
}
