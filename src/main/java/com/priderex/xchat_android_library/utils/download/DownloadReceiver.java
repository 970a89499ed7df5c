/*
 * Handles DownloadManager broadcasts. When a completed download's id is in DownloadRecordStore and
 * its file is an APK, it opens the system viewer on it. It then drops the id from the store, while
 * downloads not in the store are ignored.
 */
package com.priderex.xchat_android_library.utils.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priderex.xchat_android_library.utils.log.LogUtils;

/**
 * 下载完成后收到广播，判断是否是app，如果是应用，直接安装
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d(this, "DM onReceive: %s", intent);
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // The id falls back to -1 when the extra is absent, and that value is looked up in the
            // store like any other id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Ids missing from the store return here, so such downloads are neither opened nor
            // removed from it.
            if (!DownloadRecordStore.isDownloaded(downloadId)) {
                return;
            }
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // equalsIgnoreCase gives false for a null MIME type, so a download without a known
            // type is never opened.
            if ("application/vnd.android.package-archive".equalsIgnoreCase(dm.getMimeTypeForDownloadedFile(downloadId))) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // A receiver context is not an activity, so starting one from here needs
                // FLAG_ACTIVITY_NEW_TASK.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(dm.getUriForDownloadedFile(downloadId
                ), dm.getMimeTypeForDownloadedFile(downloadId));
                context.startActivity(install);
            }
            // The record is removed whether or not the file was an APK.
            DownloadRecordStore.removeDownloadRecord(context, downloadId);
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {

        }
    }
}
