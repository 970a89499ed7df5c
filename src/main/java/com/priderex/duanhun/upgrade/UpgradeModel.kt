/*
 * Checks the server for a newer app version, fetches the APK and offers it to the user through
 * UpgradeDialog. checkUpgrade starts the chain. A getVersion status of 3 or 4 leads to
 * getNewestVersion, whose result is cached in newestVersionInfo and then routed by status. Status
 * 4 downloads first and shows the dialog with the local file, and status 3 shows a forced dialog
 * after a 3-second delay. File checks compare md5 values against the cached newestVersionInfo, so
 * it has to be set before a download is verified. installApk hands a finished file to the system
 * package installer.
 */
package com.priderex.duanhun.upgrade

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.content.FileProvider

import com.priderex.duanhun.application.ActivityTracker
import com.priderex.xchat_android_core.bean.VersionInfo
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.utils.net.RxHelper
import com.priderex.xchat_android_library.executor.ThreadManager
import com.priderex.xchat_android_library.network.client.HttpManager
import com.priderex.xchat_android_library.utils.config.BasicConfig
import com.priderex.xchat_android_library.utils.crypto.Md5Util
import com.tencent.mars.xlog.Log

import io.reactivex.Single

import java.io.File

import retrofit2.http.GET

object UpgradeModel {
    /**
     * Result of the latest getNewestVersion call; verifyApkFile reads its updateFileMd5 to accept
     * or reject cached and downloaded files.
     */
    private var newestVersionInfo: NewestVersionInfo? = null
    /**
     * Most recently started download task; each downloadApk call overwrites it.
     */
    private var downloadTask: BaseDownloadTask? = null
    private val api = HttpManager.create(UpgradeApi::class.java)
    /**
     * Set by the first showUpgradeDialog call and never cleared here, so later checks in the same
     * process show no dialog.
     */
    private var upgradeShown = false

    interface UpgradeApi {
        @GET("/api/web/version/get")
        fun getVersion(): Single<ServiceResult<VersionInfo>>

        @GET("/api/web/version/getNewestVersion")
        fun getNewestVersion(): Single<ServiceResult<NewestVersionInfo>>
    }

    /**
     * Forwards byte progress to the optional callback and only logs the other states. Success
     * reaches callers through the finish listener added in downloadApk, not through completed().
     */
    private class ApkDownloadListener(private val onProgress: ((Int, Int) -> Unit)?) : FileDownloadListener() {
        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            Log.i(
                "UpgradeModel",
                "pending soFarBytes: %d, totalBytes: %d",
                soFarBytes,
                totalBytes
            )
        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            Log.d(
                "UpgradeModel",
                "progress soFarBytes: %d, totalBytes: %d",
                soFarBytes,
                totalBytes
            )
            // Values are passed unchanged in (soFarBytes, totalBytes) order.
            onProgress?.invoke(soFarBytes, totalBytes)
        }

        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            Log.i(
                "UpgradeModel",
                "paused soFarBytes: %d, totalBytes: %d",
                soFarBytes,
                totalBytes
            )
        }

        override fun completed(task: BaseDownloadTask) {
            Log.i("UpgradeModel", "downloadApk completed path: " + task.path)
        }

        override fun error(task: BaseDownloadTask, e: Throwable) {
            Log.e("UpgradeModel", "downloadApk err: " + e.message)
        }

        override fun warn(task: BaseDownloadTask) {
            Log.e("UpgradeModel", "warn url: " + task.path)
        }
    }

    /**
     * The dialog needs a support FragmentManager, so a non-FragmentActivity leaves the info cached
     * but shows nothing.
     */
    private fun checkUpgradeFromActivity(newestVersionInfo: NewestVersionInfo) {
        val currentActivity = ActivityTracker.getCurrentActivity()
        if (currentActivity is FragmentActivity) {
            handleUpgradeInfo(newestVersionInfo)
        }
    }

    /**
     * Called from the task's finish listener. A file whose md5 does not match is deleted, so the
     * next downloadApk fetches it again instead of finding it. The caller hears only about
     * verified files.
     */
    private fun invokeWithDownloadPath(listener: ((String) -> Unit)?, task: BaseDownloadTask) {
        val file = File(task.path)
        if (!verifyApkFile(file)) {
            Log.e("UpgradeModel", "downloadApk md5 mismatch path: " + task.path)
            file.delete()
            return
        }
        listener?.invoke(task.path)
    }

    // Compares the file's md5 with the one of the newest version
    private fun verifyApkFile(path: File): Boolean {
        val md5 = Md5Util.md5File(path)
        return md5 == newestVersionInfo?.updateFileMd5
    }

    @SuppressLint("CheckResult")
    fun checkUpgrade() {
        // Entry point of the chain. The subscription is not kept, so the request cannot be
        // cancelled once started.
        api.getVersion()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .compose(RxHelper.handleBeanData())
            .subscribe(
                { info -> handleCheckUpgrade(info) },
                { e -> handleCheckUpgradeError(e) }
            )
    }

    private fun handleCheckUpgrade(info: VersionInfo) {
        Log.i("UpgradeModel", "checkUpgrade rsp: $info")
        // Only statuses 3 and 4 lead further; any other status ends the check with a log line.
        if (info.status == 3 || info.status == 4) {
            requestNewestVersionInfo()
        }
    }

    private fun handleCheckUpgradeError(throwable: Throwable) {
        Log.e("UpgradeModel", "checkUpgrade err: " + throwable.message)
    }

    @SuppressLint("CheckResult")
    private fun requestNewestVersionInfo() {
        // The successful result goes to handleNewestVersionInfo, which caches it before any
        // download or dialog.
        api.getNewestVersion()
            .compose(RxHelper.handleBeanData())
            .compose(RxHelper.handleSchedulers())
            .subscribe(
                { newestVersionInfo -> handleNewestVersionInfo(newestVersionInfo) },
                { e -> handleNewestVersionInfoError(e) })
    }

    private fun handleNewestVersionInfo(info: NewestVersionInfo) {
        Log.i("UpgradeModel", "checkUpgradeApkInfo rsp: $info")
        // Stored before routing, because the cached-file check and post-download verification in
        // downloadApk compare against this value.
        newestVersionInfo = info
        checkUpgradeFromActivity(info)
    }

    private fun handleNewestVersionInfoError(throwable: Throwable) {
        Log.e("UpgradeModel", "checkUpgradeApkInfo err: " + throwable.message)
    }

    private fun handleUpgradeInfo(info: NewestVersionInfo) {
        Log.i("UpgradeModel", "onCheckUpgrade rsp: $info")
        val apkUrl = info.updateDownloadLink
        // A missing or empty link stops both paths, including the forced one, since the dialog and
        // download need a URL.
        if (apkUrl.isNullOrEmpty()) {
            Log.e("UpgradeModel", "get upgrade url fail")
            return
        }
        // For status 4 with a link, the APK is downloaded, or a verified cached copy is reused,
        // and the dialog then gets the local path. For status 3, the dialog opens after 3000 ms
        // with only the URL. Other statuses do nothing.
        when (info.status) {
            4 -> showUpgradeAfterDownloadSuccess(apkUrl, info)
            3 -> ThreadManager.getInstance().mainThread.postDelayed({
                showUpgradeDialogDelayed(
                    info,
                    apkUrl
                )
            }, 3000)
        }
    }

    private fun showUpgradeDialogDelayed(
        info: NewestVersionInfo, apkUrl: String
    ) {
        val activity = ActivityTracker.getCurrentActivity()
        // The activity is looked up again after the delay because the one seen earlier may be
        // gone. Showing is skipped once the FragmentManager state is saved.
        if (activity !is FragmentActivity || activity.isDestroyed || activity.supportFragmentManager.isStateSaved
        ) return
        showUpgradeDialog(activity.supportFragmentManager, info, apkUrl)
    }

    private fun showUpgradeDialog(
        manager: FragmentManager, info: NewestVersionInfo, apkUrl: String = "", filePath: String = ""
    ) {
        Log.i("UpgradeModel", "showUpgradeDialog showUpgrade: $upgradeShown")
        if (upgradeShown) {
            return
        }
        // Set before showing, so any later call returns at the check above.
        upgradeShown = true
        // Size stays 0 when no local file is given, as on the status 3 path.
        var fileSize = 0L
        if (filePath.isNotEmpty()) {
            fileSize = File(filePath).length()
        }
        // Only status 3 is forced; the status 4 path passes false.
        val forceUpgrade = info.status == 3
        UpgradeDialog.show(
            UpgradeDialog.UpgradeInfo(
                ver = info.updateVersion,
                size = fileSize,
                content = info.updateVersionDesc,
                downloadUrl = apkUrl,
                localApk = filePath,
                forceUpdate = forceUpgrade
            ), manager
        )
    }

    private fun showUpgradeAfterDownloadSuccess(apkUrl: String, versionInfo: NewestVersionInfo) {
        downloadApk(apkUrl, null) { path ->
            Log.i(
                "UpgradeModel",
                "download apk file success, url: $apkUrl, path: $path"
            )
            // Posting to the main thread covers both callers of this lambda: the immediate call
            // for a cached file and the finish-listener call after a download. The delay matches
            // the 3000 ms used on the status 3 path.
            ThreadManager.getInstance()
                .mainThread
                .postDelayed({
                    val activity =
                        ActivityTracker.getCurrentActivity()
                    if (activity !is FragmentActivity || activity.isDestroyed
                    ) return@postDelayed
                    // 下载完成后,需要再次检测一下
                    val manager = activity.supportFragmentManager
                    if (manager.isStateSaved) return@postDelayed
                    showUpgradeDialog(manager, versionInfo, apkUrl, path)
                }, 3000)
        }
    }

    fun downloadApk(
        url: String,
        progressListener: ((Int, Int) -> Unit)?,
        completeListener: ((String) -> Unit)?
    ) {
        val targetPath = BasicConfig.INSTANCE.getCacheDir("apk")
        // The file name is the md5 of the URL, so the same link always maps to the same cache
        // file. A second call for it returns the path at once if the md5 check passes.
        val path = Md5Util.md5OfString(url)
        val saveFile = File(targetPath, path)
        if (saveFile.exists() && verifyApkFile(saveFile)) {
            Log.i("UpgradeModel", "startDownloadApk file exist")
            completeListener?.invoke(saveFile.absolutePath)
            return
        }
        Log.i("UpgradeModel", "downloadApk url: $url")
        // Progress goes through ApkDownloadListener, while completeListener receives the path only
        // after verification in invokeWithDownloadPath.
        val task: BaseDownloadTask = FileDownloader.getImpl()
            .create(url)
            .setPath(saveFile.absolutePath)
            .setListener(ApkDownloadListener(progressListener))
            .addFinishListener { task ->
                invokeWithDownloadPath(completeListener, task)
            }
        task.start()
        downloadTask = task
    }

    fun installApk(filePath: String) {
        Log.i("UpgradeModel", "installApk path: $filePath")
        val appContext = BasicConfig.INSTANCE.appContext
        val file = File(filePath)
        if (!file.exists()) {
            Log.e("UpgradeModel", "installApk fail file not exist")
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val type = "application/vnd.android.package-archive"
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    appContext,
                    appContext.packageName + ".fileprovider",
                    file
                ), type
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.setDataAndType(Uri.fromFile(file), type)
        }
        val resolveInfo = appContext.packageManager.queryIntentActivities(intent, 0)
        // Starting only when some activity resolves the intent avoids ActivityNotFoundException.
        // Without a match, the call returns silently.
        if (resolveInfo.size > 0) {
            appContext.startActivity(intent)
        }
    }
}
