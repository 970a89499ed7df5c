/*
 * Offers an emulator-specific build of the app when it runs on an emulator, downloads it and hands
 * it to the system installer. checkEmulator shows a confirm dialog whose DownloadConfirmListener
 * calls startDownload, which downloads the fixed emulator URL into a cache file named by the URL's
 * MD5, or installs at once if that file already exists. When the download finishes, installIfReady
 * starts installation; on Android O and later a missing install permission sends the user to
 * settings, and the host activity must forward its onActivityResult here so installApk is retried
 * with the remembered path.
 */
package com.priderex.duanhun.update;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.crypto.Md5Util;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class ApkUpdater {
    private static final String TAG = "EmulatorDetector";
    /**
     * Must match between the settings request in installApk and the check in onActivityResult.
     */
    private static final int REQUEST_INSTALL = 4626;
    /**
     * Kept so pauseDownload can reach the running download; null until downloadApk starts one.
     */
    private BaseDownloadTask downloadTask;
    private Activity activity;
    private DialogHelper callback;
    /**
     * Remembered by installApk so onActivityResult can retry the same file after the settings
     * screen returns.
     */
    private String apkPath;

    public ApkUpdater(Activity activity, DialogHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Installs only when the target file exists and is readable, so a finish with no usable file
     * does nothing.
     */
    private void installIfReady(BaseDownloadTask task) {
        File outfile = new File(task.getPath());
        if (outfile.exists() && outfile.canRead()) {
            installApk(outfile.getAbsolutePath());
        }
    }

    private void showEmulatorWarning() {
        boolean isEmulator = com.snail.antifake.deviceid.AndroidDeviceIMEIUtil.isRunOnEmulator(activity);
        Log.i(TAG, "checkAbi isEmulator: " + isEmulator + ", abi: arm64");
        // Nothing is shown off an emulator or when no DialogHelper was given.
        if (isEmulator && callback != null) {
            callback.showTitledConfirmDialog(
                    "提示",
                    "检测到运行环境为模拟器,但安装App为非模拟器专用,这可能会导致App卡顿等异常问题," +
                            "为了提升使用体验,我们强烈建议模拟器上使用模拟器专用包," +
                            "点击确定后开始为您下载模拟器专用包,或点击取消后自行到官网下载对应模拟器包",
                    "确定", "取消",
                    new DownloadConfirmListener(this)
            );
        }
    }

    /**
     * Picks one of three routes by API level: O and later need canRequestPackageInstalls and a
     * content URI; above M but below O a content URI is used with no permission check; M and below
     * pass a file URI. For example SDK 25 takes the middle route.
     */
    private void installApk(String path) {
        apkPath = path;
        Log.i(TAG, "installApk path: " + path);
        File apk = new File(path);
        if (apk.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // setFlags replaces all flags, so the read-grant flag is added afterwards with
            // addFlags.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
                if (hasInstallPermission) {
                    // The authority is the package name plus ".fileprovider" and must match a
                    // provider declared by the app for getUriForFile to succeed.
                    Uri contentUri = FileProvider.getUriForFile(
                            activity.getApplicationContext(),
                            activity.getPackageName() + ".fileprovider",
                            apk
                    );
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Starts only if some activity can handle the intent; otherwise nothing is
                    // shown and nothing throws.
                    if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                        activity.startActivity(intent);
                    }
                } else {
                    // Ask for the "install unknown apps" permission; the result comes back in onActivityResult
                    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                    Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    activity.startActivityForResult(permissionIntent, REQUEST_INSTALL);
                }
            } else {
                // SDK_INT > M means Android N or later here, where a content URI with a read grant
                // is used.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    Uri contentUri = FileProvider.getUriForFile(
                            activity.getApplicationContext(),
                            activity.getPackageName() + ".fileprovider",
                            apk
                    );
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(
                            Uri.fromFile(apk),
                            "application/vnd.android.package-archive"
                    );
                }
                if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    activity.startActivity(intent);
                }
            }
        } else {
            Log.e(TAG, "installApk fail file not exist");
        }
    }

    /**
     * The same URL always maps to the same file, so an earlier finished download is reused with no
     * network access; dir is the download's target file, not a folder.
     */
    private void downloadApk(String url) {
        File dir = new File(
                BasicConfig.INSTANCE.getCacheDir("apk"),
                Md5Util.md5OfString(url)
        );
        if (dir.exists() && dir.canRead()) {
            installApk(dir.getAbsolutePath());
        } else {
            Log.i(TAG, "downloadApk url: " + url);
            // The progress dialog is shown before the task starts; progress events fill it and
            // completed dismisses it.
            callback.showProgressDialog(activity, "下载中:", false);
            callback.setProgressMessage("下载中: ");
            downloadTask = FileDownloader.getImpl()
                    .create(url)
                    .setPath(dir.getAbsolutePath())
                    .setListener(new FileDownloadListener() {
                        // Target of the WebsiteOpenListener built in error below.
                        public void openWebsite() {
                            launchWebsite();
                        }

                        private void launchWebsite() {
                            Uri uri = Uri.parse(UriProvider.WEBSITE_URL);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }

                        // Only dismisses the dialog; installing is left to the finish listener
                        // added at the end of the chain.
                        @Override
                        protected void completed(BaseDownloadTask task) {
                            Log.i(TAG, "downloadApk completed path: " + task.getPath());
                            if (callback != null) {
                                callback.dismissSafely();
                            }
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            Log.e(TAG, "downloadApk err: " + e.getMessage());
                            if (callback != null) {
                                // Confirming opens the website through openWebsite; cancel goes to
                                // DialogListenerDefaults.
                                callback.showOkCancelDialogDefault(
                                        "抱歉 下载失败,点击确定后将会带您到官网下载",
                                        "确定", "取消",
                                        new WebsiteOpenListener(this::openWebsite)
                                );
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            Log.i(TAG, "paused soFarBytes: %d, totalBytes: %d", soFarBytes, totalBytes);
                        }

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            Log.i(TAG, "pending soFarBytes: %d, totalBytes: %d", soFarBytes, totalBytes);
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            Log.d(TAG, "progress soFarBytes: %d, totalBytes: %d", soFarBytes, totalBytes);
                            if (callback != null) {
                                // Sets the maximum on every event, so 2,000,000 of 8,000,000
                                // reported bytes shows the bar a quarter full.
                                callback.setProgressMax(totalBytes);
                                callback.updateProgress(soFarBytes);
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            Log.e(TAG, "warn url: " + task.getPath());
                        }
                    })
                    .addFinishListener(this::installIfReady);
            downloadTask.start();
        }
    }

    private void downloadDefaultApk() {
        downloadApk(UriProvider.EMULATOR_APK_URL);
    }

    public void checkEmulator() {
        showEmulatorWarning();
    }

    /**
     * The host activity must call this from its own onActivityResult; any other request code or
     * result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_INSTALL) {
            installApk(apkPath);
        }
    }

    /**
     * Does nothing if no download has been started.
     */
    public void pauseDownload() {
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    /**
     * Always downloads the emulator URL; the warning dialog's confirm lands here.
     */
    public void startDownload() {
        downloadDefaultApk();
    }

    /**
     * Lets a dialog listener open the website without holding an ApkUpdater; the download listener
     * supplies one by method reference.
     */
    public interface WebsiteOpener {
        void openWebsite();
    }
}
