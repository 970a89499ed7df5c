/*
 * Resolves working directories on external storage when it is mounted and write permission is
 * granted. Otherwise it falls back to the app's internal cache directory.
 * hasWriteExternalPermission gates every external path. getOrCreatePath turns a path into an
 * absolute one under the storage root and hands missing directories to createDirsForPath, which
 * makes them one segment at a time.
 */
package com.priderex.xchat_android_library.utils.file;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public final class FileUtils {

    /**
     * uniqueName is appended as a child of the chosen directory but is not created here.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasWriteExternalPermission(context)) {
            cacheDir = getAppExternalCacheDir(context);
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return uniqueName != null ? new File(cacheDir, uniqueName) : cacheDir;
    }

    private static File getAppExternalCacheDir(Context context) {

        // Builds <external root>/Android/data/<package>/cache. It returns null when mkdirs fails,
        // so the caller falls back to internal cache.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                // The .nomedia marker is created only when the directory is newly made, and a
                // failure to create it is ignored.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        return appCacheDir;
    }

    public static File getExternalStorageDir(Context context,String childDirName) {

        File cacheDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasWriteExternalPermission(context)) {
            cacheDir = Environment.getExternalStorageDirectory();
        }

        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        // Unlike getDiskCacheDir, the child directory is created here, and the mkdirs result is
        // not checked. A null or empty name returns the base directory itself.
        if (!TextUtils.isEmpty(childDirName)){
            cacheDir = new File(cacheDir,childDirName);
            if (!cacheDir.exists()){
                cacheDir.mkdirs();
            }
        }

        return cacheDir;
    }

    public static File getExternalFile(Context context, String subPath) {
        File rootDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasWriteExternalPermission(context)) {
            rootDir = new File(Environment.getExternalStorageDirectory(), subPath);
        }
        // By operator precedence, this falls back when external storage is unusable or when the
        // directory is missing and cannot be made.
        if (rootDir == null || !rootDir.exists() && !rootDir.mkdirs()) {
            rootDir = context.getCacheDir();
        }
        return rootDir;
    }

    /**
     * 判断是否有权限写外部存储器
     */
    private static boolean hasWriteExternalPermission(Context context) {

        // checkCallingOrSelfPermission also counts a permission held by an IPC caller.
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取sd卡的根路径
     */
    public static String getExternalStorageRootPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
        }
        // Null when storage is not mounted.
        return sdDir != null ? sdDir.toString() : null;
    }

    /**
     * 根据传入的path,自动创建此路径的目录
     */
    private static String createDirsForPath(Context context, String path) {

        // Without permission this returns "", while a directory that cannot be made gives null.
        if (!hasWriteExternalPermission(context)) {
            return "";
        }
        String rootPath = getExternalStorageRootPath();
        // Example: root "/storage/emulated/0" and path "/storage/emulated/0/app/logs" leave
        // "/app/logs". That splits into "", "app" and "logs", so .../app and then .../app/logs are
        // made.
        path = path.replace(rootPath, "");
        String[] subPath = path.split("/");

        StringBuffer sb = new StringBuffer(rootPath);
        String parent = rootPath;

        for (String sub : subPath) {
            if ("".equals(sub)) {
                continue;
            }
            if (sub.equals(parent)) {
                continue;
            }
            sb.append("/");
            sb.append(sub);
            File toCreatePath = new File(sb.toString());

            if (!toCreatePath.exists()) {
                if (!toCreatePath.mkdirs()) {
                    return null; // directory could not be created
                }
            }
        }

        return sb.toString();
    }

    /**
     * 传入的路径不存在时，创建此路径
     */
    public static String getOrCreatePath(Context context, String path) {
        // Returns "" without permission, and null when storage is not mounted or creation fails.
        if (!hasWriteExternalPermission(context)) {
            return "";
        }
        String rootPath = getExternalStorageRootPath();
        if (rootPath == null) {
            return null;
        }
        // For a path not containing the root, "app/logs" becomes root + "/app/logs" and
        // "/app/logs" gets no extra slash.
        if (path.indexOf(rootPath) == -1) {
            path = rootPath + (path.indexOf("/") != 0 ? "/" : "") + path;
        }
        File dir = new File(path);
        // An existing path is returned as is, without checking that it is a directory.
        if (!dir.exists()) {
            path = createDirsForPath(context, path);
            if (path == null)
                return null;
        }
        return path;
    }

}
