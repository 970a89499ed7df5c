/*
 * Developer screen that switches the server environment and then restarts the app. The radio group
 * is set to the current Env before its listener is attached. Choosing another option changes Env
 * and logs out, then finishes every live activity found by reflection on the framework's
 * ActivityThread. It then kills the app's other processes, starts a fresh launch of the launcher
 * activity and exits the current process. The screen also loads two remote images with rounded
 * corners into its preview views.
 */
package com.priderex.duanhun.ui.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.minebex.xinyue.R;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.Env;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.prefs.SharedDataPrefs;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LabActivity extends BaseActivity {

    /**
     * Order matters here: the restart intent is started before System.exit, because nothing after
     * the exit call runs in this process.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void killAppAndExit() {
        List<Activity> activities = getAllActivities();
        // Activities are finished first, then each listed process whose pid differs from this one
        // is killed. The current process is spared so it can still start the restart intent.
        for (Activity activity : activities) {
            activity.finish();
        }

        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
            if (processInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(processInfo.pid);
            }
        }
        launchRestartIntent();
        System.exit(0);
    }

    /**
     * makeRestartActivityTask builds an intent that clears the task and starts the launcher
     * component as its new root.
     */
    private void launchRestartIntent() {
        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
    }

    /**
     * @return 获取所有存活的Activity
     */
    public List<Activity> getAllActivities() {
        // Reads the mActivities map of the current ActivityThread through reflection and takes the
        // activity field out of each record value. Any exception, such as a missing field, is
        // printed, and the list collected so far is returned, possibly empty, so the caller just
        // finishes fewer activities.
        List<Activity> list = new ArrayList<Activity>();
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method m = activityThreadClass.getDeclaredMethod("currentActivityThread");
            m.setAccessible(true);
            Object currentActivityThread = m.invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(currentActivityThread);
            for (Object entry : activities.entrySet()) {
                Object activityRecord = ((Map.Entry) entry).getValue();
                Field activityField = activityRecord.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                list.add(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);
        SharedDataPrefs.getInstance(BasicConfig.INSTANCE.getAppContext()).getInt("enviroment");
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        RadioButton productRb = (RadioButton) findViewById(R.id.product);
        RadioButton devRb = (RadioButton) findViewById(R.id.dev);
        RadioButton testRb = (RadioButton) findViewById(R.id.test);
        Env.EnvType currentEnv = Env.getCurrentEnv();
        // With no current environment, an error toast is shown and the method returns early,
        // leaving no option checked and no listener attached.
        if (currentEnv == null) {
            toast("发生了一个错误，请找开发");
            return;
        }
        // Release maps to the product option, Test to the test option and every other type to dev.
        // The option is checked before the listener is set, so this initial selection does not
        // trigger an environment change.
        if (currentEnv.code == Env.EnvType.Release.code) {
            productRb.setChecked(true);
        } else if (currentEnv.code == Env.EnvType.Test.code) {
            testRb.setChecked(true);
        } else {
            devRb.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mirrors the mapping above in reverse: any id other than dev or test selects
                // Release.
                if (checkedId == R.id.dev) {
                    Env.changeEnv(Env.EnvType.Debug);
                } else if (checkedId == R.id.test) {
                    Env.changeEnv(Env.EnvType.Test);
                } else {
                    Env.changeEnv(Env.EnvType.Release);
                }

                // Logout and finish are issued before killAppAndExit, because that call ends the
                // process.
                AuthModel.get().logout();
                finish();
                killAppAndExit();
                toast("请杀死应用，然后重启");
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.img_cover);
        ImageView imageView1 = (ImageView) findViewById(R.id.img_cover1);
        // Both images get a 17dp corner radius, converted to pixels for the current screen
        // density.
        GlideApp.with(context)
                .load("https://image.app.example/MTgyNDk0ZmZhMDdfaWgzcTlh_2_989738?imageslim")
                .transform(new RoundedCorners(DensityUtils.dip2px(context, 17.0F)))
                .into(imageView);

        GlideApp.with(context)
                .load("https://upfile.asqql.com/2009pasdfasdfic2009s305985-ts/2020-6/2020678493837817.gif")
                .transform(new RoundedCorners(DensityUtils.dip2px(context, 17.0F)))
                .into(imageView1);

    }
}
