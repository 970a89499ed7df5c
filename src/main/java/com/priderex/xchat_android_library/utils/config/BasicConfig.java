package com.priderex.xchat_android_library.utils.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

/**
 * Process-wide configuration: the application context, the build flags and the app's directories.
 * The Application fills it in first (setAppContext, setDebuggable, setCheck, setChannel); every
 * other part reads it through INSTANCE.
 */
public enum BasicConfig {
    INSTANCE;

    private Context appContext;
    private boolean debuggable;
    /**
     * True in a build sent for store review: features hidden from reviewers check it.
     */
    private boolean check;
    private String channel;
    private File rootDir;
    private File logDir;

    public void setAppContext(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The app's own storage root: the external files dir when there is one, else the internal
     * files dir.
     */
    public File getRootDir() {
        if (rootDir == null) {
            File dir = appContext.getExternalFilesDir(null);
            rootDir = dir != null ? dir : appContext.getFilesDir();
        }
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    public void setRootDir(File rootDir) {
        this.rootDir = rootDir;
    }

    public File getLogDir() {
        if (logDir == null) {
            logDir = new File(getRootDir(), "logs");
        }
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return logDir;
    }

    public void setLogDir(File logDir) {
        this.logDir = logDir;
    }

    /**
     * Directory for the RTC engine's log; callers append the file name, so the path ends with a
     * separator.
     */
    public String getAgoraLogDir() {
        File dir = new File(getLogDir(), "agora");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A named sub-directory of the app's cache dir ("apk", "svga", "mp4"), created when missing.
     */
    public String getCacheDir(String name) {
        File base = appContext.getExternalCacheDir();
        if (base == null) {
            base = appContext.getCacheDir();
        }
        File dir = TextUtils.isEmpty(name) ? base : new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getLocalVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
