/*
 * Gathers app and device facts: the app version from PackageManager, total memory, locale, screen
 * metrics, network state, the Android user id and the IMEI. Methods without a Context parameter
 * take the context from the NetworkContext singleton, so it must be set up before getDensityDpi,
 * getScreenSize or isGmsSystemApp run. Total memory is looked up once and kept in a static map,
 * while the other values are fetched anew on each call. Caught failures are logged through Logger2
 * and turned into fallback values such as null, "", 0 or 1 instead of being thrown.
 */
package app.device;

import app.crypto.check.NetworkUtil2;
import app.context.NetworkContext;
import common.log.Logger2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceUtil {

    /**
     * Static cache shared by all callers; only the "TotalMem" entry, a Long, is ever stored.
     */
    private static Map<String, Object> cache = new HashMap<>();

    public static String getShortVersionName(Context context) {
        String versionName = getVersionName(context);
        if (versionName != null) {
            // num counts dots; once three are seen the loop stops with i one past the third dot.
            int num = 0;
            int i = 0;
            for (; i < versionName.length(); i++) {
                if (3 == num) {
                    break;
                }
                if (versionName.charAt(i) == '.') {
                    num++;
                }
            }
            if (3 == num) {
                versionName = versionName.substring(0, i - 1);
            }
        }
        return versionName;
    }

    public static String getDeviceId() {
        return getDeviceIdString();
    }

    public static long getTotalMem(Context context) {

        // A cached value skips the lookup; only positive results are stored, so a failed read of 0
        // is tried again on the next call.
        Long totalMem = (Long) cache.get("TotalMem");
        if (totalMem != null) {

        } else {

            // API 16 and later report the total through ActivityManager; older versions parse
            // /proc/meminfo instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                totalMem = getTotalMemFromActivityManager(context);
            } else {
                totalMem = readMemInfoTotal(context);
            }
            if (totalMem > 0) {
                cache.put("TotalMem", totalMem);
            }
        }

        Logger2.i("DeviceUtil", "getTotalMem, totalMem:" + totalMem);
        return totalMem;
    }

    public static String getBuildDisplay() {
        //build可读版本
        return Build.DISPLAY;
    }

    public static int getVersionCode(Context context) {
        int versionCode;

        try {
            versionCode = Integer
                    .parseInt("" + context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION).versionCode);
        } catch (PackageManager.NameNotFoundException | NumberFormatException ex) {
            versionCode = 1;
        }

        return versionCode;
    }

    public static String getLocale() {
        String script = "";
        String language = "";
        String country = "";

        Locale locale = Locale.getDefault();

        if (locale != null) {
            language = locale.getLanguage();
            // Locale.getScript exists from API 21; before that the script stays "" and the shorter
            // form is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                script = locale.getScript();
            }
            country = locale.getCountry();

        } else {
            language = "en";
            country = "US";
        }

        // Gives "en_US" without a script and "zh_Hans_CN" with one.
        if (TextUtils.isEmpty(script)) {
            return language + "_" + country;
        } else {
            return language + "_" + script + "_" + country;
        }
    }

    public static String getDensityDpi() {

        // The context comes from the NetworkContext singleton, not from a parameter.
        final Context context = NetworkContext.getInstance().getContext();
        DisplayMetrics dm = getDisplayMetrics(context);
        if (dm == null) {
            return "";
        }
        int densityDpi = dm.densityDpi;
        return String.valueOf(densityDpi);
    }

    public static String getVersionName(Context context) {
        String versionName;
        try {
            // String concatenation turns a null versionName into the text "null", so null is
            // returned only when the package lookup fails.
            versionName = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        return versionName;
    }

    public static String getScreenSize() {
        DisplayMetrics dm = getDisplayMetrics(NetworkContext.getInstance().getContext());
        if (dm == null) {
            return "";
        }
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return String.valueOf(width) + "_" + String.valueOf(height);
    }

    @SuppressLint({"NewApi"})
    private static long getTotalMemFromActivityManager(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            return outInfo.totalMem;
        } catch (Exception e) {
            Logger2.e("DeviceUtil", e.getMessage());
            return 0;
        }
    }

    public static boolean isNetworkConnected() {
        // Returns false before asking for a context when the NetworkContext singleton is not set
        // up.
        if (NetworkContext.getInstance() == null) {
            return false;
        } else {
            return NetworkUtil2.isNetworkConnected(NetworkContext.getInstance().getContext());
        }
    }

    private static long readMemInfoTotal(Context context) {

        BufferedReader reader = null;
        long total = 0;
        FileInputStream fis = null;
        try {
            // Only the first line is read; on Linux it is the MemTotal line, such as "MemTotal:
            // 2048000 kB", with the size in kilobytes.
            fis = new FileInputStream("/proc/meminfo");
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String line = reader.readLine();
            if (line != null) {
                // Splitting on runs of whitespace gives "MemTotal:", "2048000" and "kB", so index
                // 1 holds the number.
                total = Long.parseLong(line.split("\\s+")[1]);
            }
        } catch (NumberFormatException e) {
            Logger2.e("DeviceUtil", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger2.e("DeviceUtil", e.getMessage());
        } catch (FileNotFoundException e) {
            Logger2.e("DeviceUtil", e.getMessage());
        } catch (IOException e) {
            Logger2.e("DeviceUtil", e.getMessage());
        } finally {
            // Each close has its own try, so a failure closing the reader still lets the stream be
            // closed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger2.e("DeviceUtil", e.getMessage());
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger2.e("DeviceUtil", e.getMessage());
                }
            }
        }
        // Kilobytes to bytes: 2048000 kB gives 2097152000; a failed read leaves total at 0.
        return total * 1024;
    }

    public static int getCurrentUserId() {
        int uid = 0;
        try {
            Class userHandle = Class.forName("android.os.UserHandle");

            // The static UserHandle.myUserId is reached by reflection; because the method is
            // static, the class object passed to invoke as receiver is ignored.
            Method getCurrentOwnerUserId = userHandle.getMethod("myUserId");
            uid = (int) getCurrentOwnerUserId.invoke(userHandle);

        } catch (IllegalArgumentException e) {
            Logger2.e("DeviceUtil", "get current uid IllegalArgumentException! "
                    + "" + e.toString());
        } catch (ClassNotFoundException e) {

            Logger2.e("DeviceUtil", "get current uid ClassNotFoundException! " + ""
                    + e.toString());
        } catch (NoSuchMethodException e) {

            Logger2.e("DeviceUtil", "get current uid NoSuchMethodException! " + ""
                    + e.toString());
        } catch (InvocationTargetException e) {

            Logger2.e("DeviceUtil", "get current uid InvocationTargetException! "
                    + "" + e.toString());
        } catch (IllegalAccessException e) {

            Logger2.e("DeviceUtil", "get current uid IllegalAccessException! " + ""
                    + e.toString());
        }
        // Stays 0 when any of the caught reflection failures occurs, which getDeviceIdString
        // treats like user 0 and gives no suffix.
        return uid;
    }

    public static boolean isGmsSystemApp() {
        Context context = NetworkContext.getInstance().getContext();
        PackageManager pm = context.getPackageManager();

        try {
            // All three packages must be installed, or NameNotFoundException gives false; when
            // they all exist, only the FLAG_SYSTEM bit of the third one decides the result.
            PackageInfo packageInfo1 = pm.getPackageInfo("com.google.android.gsf.login", PackageManager.GET_INSTRUMENTATION);
            PackageInfo packageInfo2 = pm.getPackageInfo("com.google.android.gsf", PackageManager.GET_INSTRUMENTATION);
            PackageInfo packageInfo3 = pm.getPackageInfo("com.google.android.gms", PackageManager.GET_INSTRUMENTATION);
            ApplicationInfo ai = packageInfo3.applicationInfo;
            return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.e("DeviceUtil", e.getMessage());
            return false;
        }
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // A missing window service or display gives null, which the callers turn into "".
        if (wm == null) {
            return null;
        }

        Display displayer = wm.getDefaultDisplay();
        if (displayer != null) {
            DisplayMetrics dm = new DisplayMetrics();
            displayer.getMetrics(dm);
            return dm;
        } else {
            return null;
        }
    }

    public static String getDeviceIdString() {
        int currentUserId = getCurrentUserId();

        // The same fixed string is used on every device; a non-zero user id is appended, so user
        // 10 gives "000000000000000_10".
        String deviceId = "000000000000000";
        if (0 != currentUserId) {
            deviceId = deviceId + "_" + currentUserId;
        }
        return deviceId;
    }

    public static String getOsRelease() {
        // Surrounding whitespace is removed from the release string.
        return Build.VERSION.RELEASE.trim();
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    /**
     * The IMEI, or "" when the phone service is missing or refuses it (it needs READ_PHONE_STATE
     * and, from Android 10, a privileged app).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and later use getImei, earlier versions getDeviceId; a missing service or a
            // null result becomes "" below.
            String imei = tm == null ? null : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            Logger2.e("DeviceUtil", "getImei: " + e.getMessage());
            return "";
        }
    }

}
