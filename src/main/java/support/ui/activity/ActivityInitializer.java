package support.ui.activity;

import android.app.Activity;

import common.ui.activity.ActivityHelper;

/**
 * Per-screen set-up at the end of onCreate; the same as ActivityHelper.init.
 */
public final class ActivityInitializer {
    private ActivityInitializer() {
    }

    public static void init(Activity activity) {
        ActivityHelper.init(activity);
    }
}
