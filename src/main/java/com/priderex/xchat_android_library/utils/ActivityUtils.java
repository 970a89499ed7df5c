/*
 * Answers two lifecycle questions about activities: whether one is still usable, judged from its
 * finishing and destroyed flags, and whether an activity, or one named by class, is the top
 * activity of the most recent running task reported by the ActivityManager. The two top-activity
 * checks share the same lookup and differ only in where the compared class name comes from.
 */
package com.priderex.xchat_android_library.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.priderex.xchat_android_library.utils.log.LogUtils;

import java.util.List;
import java.util.Objects;

/**
 * <br> ClassName:   ActivityUtils
 */
public class ActivityUtils {

    /**
     * 判断Activity是否仍然存活(未finishing且未Destroy)
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isActivityAlive(Activity activity) {
        // A null activity counts as not alive, so a possibly cleared reference can be passed
        // straight in.
        if (activity == null) {
            return false;
        }
        try {
            if (activity.isFinishing()) {
                LogUtils.logInfo(activity, "activity is finishing");
                return false;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // isDestroyed() exists only from API 17, so on older releases the finishing flag is
            // the only check and an activity that is not finishing is reported alive.
            if (sdkInt >= 17) {
                if (activity.isDestroyed()) {
                    LogUtils.logInfo(activity, "activity is isDestroyed");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.logError(ActivityUtils.class, e);
        }
        return true;
    }


    /**
     * 判断当前Activity是不是正显示的Activty
     *
     * @param activity 需要判断的Activity
     * @return true-是 false-不是 <br>
     */
    public static boolean isTopActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        @SuppressWarnings("deprecation")
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        String cmpNameTemp = null;

        // Only one entry is requested; the running task list is ordered most recent first, so its
        // topActivity is the one in the foreground. A null or empty list leads to false.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (null != runningTasks && !runningTasks.isEmpty()) {
            cmpNameTemp = (runningTasks.get(0).topActivity).getClassName();
        }
        if (null == cmpNameTemp) {
            return false;
        }

        // Compares fully qualified class names, so any instance of the same activity class
        // matches, not only this particular instance.
        return Objects.equals(cmpNameTemp, activity.getComponentName().getClassName());
    }

    /**
     * 判断当前Activity是不是正显示的Activty
     *
     * @param context   上下文
     * @param className 需要判断的Activity className
     * @return true-是 false-不是 <br>
     */
    public static boolean isTopActivityByName(Context context, String className) {
        // A null class name can never match, so the method returns false before querying the
        // system service.
        if (className == null)
            return false;
        @SuppressWarnings("deprecation")
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String cmpNameTemp = null;

        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (null != runningTasks && !runningTasks.isEmpty()) {
            cmpNameTemp = (runningTasks.get(0).topActivity).getClassName();
        }
        if (null == cmpNameTemp) {
            return false;
        }

        // className must be the fully qualified name, as ComponentName.getClassName() returns it,
        // for the match to succeed.
        return Objects.equals(cmpNameTemp, className);
    }
}
