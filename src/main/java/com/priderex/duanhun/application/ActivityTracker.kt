/*
 * Keeps a weak reference to the activity most recently created or resumed, and logs every
 * lifecycle callback under one tag. Nothing is tracked until registerCallbacks is given the
 * Application, so getCurrentActivity returns null before then. It can also return null once that
 * activity has been garbage collected. Pausing, stopping or destroying an activity never clears
 * the reference.
 */
package com.priderex.duanhun.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tencent.mars.xlog.Log
import java.lang.ref.WeakReference

/**
 * Logs every lifecycle callback and remembers the activity created or resumed most recently.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    // 弱引用持有当前Activity
    private var currentActivityRef: WeakReference<Activity>? = null

    // 对外提供当前Activity实例
    fun getCurrentActivity(): Activity? = currentActivityRef?.get()



     /**
      * Registers this singleton itself, so it should run once, early, before the activities of
      * interest are created.
      */
     fun registerCallbacks(app: Application) {
            app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Log.i("XChatActivityManager", "onActivityCreated Activity: $activity")
        currentActivityRef = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.i("XChatActivityManager", "onActivityDestroyed Activity: $activity")
     }

    override fun onActivityPaused(activity: Activity) {
        Log.i("XChatActivityManager", "onActivityPaused Activity: $activity")
     }

    override fun onActivityResumed(activity: Activity) {
        Log.i("XChatActivityManager", "onActivityResumed Activity: $activity")
        // Resume also overwrites the reference, so going back to an earlier activity makes it
        // current again.
        currentActivityRef = WeakReference(activity)
     }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.i("XChatActivityManager", "onActivitySaveInstanceState Activity: $activity")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.i("XChatActivityManager", "onActivityStarted Activity: $activity")

    }

    override fun onActivityStopped(activity: Activity) {
        Log.i("XChatActivityManager", "onActivityStopped Activity: $activity")

    }


}
