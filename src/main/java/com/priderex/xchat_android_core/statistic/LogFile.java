/*
 * Manages the local log directory taken from BasicConfig: writeLog writes to one file per
 * current-date string, deleteLogFiles prunes files by last-modified order, and zipLogFiles packs
 * the directory for upload. sortLogFileByLastModified supplies the newest-first order that pruning
 * counts against. zipLogFiles flushes the xlog buffer and then prunes before it zips, so the
 * archive holds recently buffered entries and only the files left after pruning.
 */
package com.priderex.xchat_android_core.statistic;

import android.support.annotation.Keep;

import com.priderex.xchat_android_library.utils.FileIOUtils;
import com.priderex.xchat_android_library.utils.TimeUtils;
import com.priderex.xchat_android_library.utils.ZipUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.file.FileUtils;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

@Keep
public final class LogFile {
    private static final String TAG = "LogFile";
    /**
     * 保留7个日志文件
     */
    private static final int MAX_LOG_FILE = 7;

    private static final String PREFIXION = "erban-";
    private static final String SUFFIX = ".log";
    private static final String ZIP_PREFIXION = "minebex-android-log";
    private static final String SUFFIX_ZIP = ".zip";


    /**
     * 删除多余的日志文件
     */
    static boolean deleteLogFiles() {
        File[] files = sortLogFileByLastModified();
        boolean deleted = false;

        // With 10 files sorted newest first, indices 0 to 6 are kept and only 7, 8 and 9 are
        // candidates. With 7 files or fewer, or with no directory, nothing is deleted and false is
        // returned.
        if (files != null && files.length > MAX_LOG_FILE) {
            for (int i = 0, j = files.length; i < j; i++) {
                if (i <= MAX_LOG_FILE - 1) {
                    continue;
                }

                File file = files[i];
                // Names containing mmap or agora are never deleted here, yet they still take one
                // of the seven kept slots when they fall among the newest.
                if (file.exists() && (!file.getName().contains("mmap") &&
                        !file.getName().contains("agora"))) {
                    boolean delete = file.delete();
                    if (delete) {
                        Log.d(TAG, "删除多余" + MAX_LOG_FILE + "个日志记录文件成功：" + file.getAbsolutePath());
                    }
                    // Continues through every surplus file in one call.
                    deleted |= delete;
                }
            }
        }

        return deleted;
    }

    /**
     * 按修改日期的时间,从新到旧,排序
     */
    private static class LogFileComparator implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            // Orders files by descending lastModified, so newer files sort first and equal times
            // compare as 0.
            if (file1.lastModified() > file2.lastModified()) {
                return -1;
            } else if (file1.lastModified() < file2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * 获取日志文件
     */
    private static File getLogFile() throws IOException {
        // The name changes only when TimeUtils.getCurrentDate() changes, so all writes that share
        // the same date string land in the same file.
        File file = new File(BasicConfig.INSTANCE.getLogDir(), getLogStrFile());
        if (!file.exists()) {
            // A failed create is only logged, and the file is returned anyway for writeLog to use.
            boolean newFile = file.createNewFile();
            Log.d(TAG, "创建日志文件:" + file.getAbsolutePath() + (newFile ? "成功" : "失败"));
        }

        return file;
    }

    /**
     * 获取日志文件名
     */
    private static String getLogStrFile() {
        return PREFIXION + TimeUtils.getCurrentDate() + SUFFIX;
    }

    private static String getLogZipStrFile() {
        return ZIP_PREFIXION + TimeUtils.getCurrentDate() + SUFFIX_ZIP;
    }

    /**
     * 按最后一次修改时间，排序日志文件，排序后最新的在首位
     */
    static File[] sortLogFileByLastModified() {
        File file = BasicConfig.INSTANCE.getLogDir();
        // Returns null when the configured log dir is null or is not a directory, and
        // deleteLogFiles treats that as nothing to delete.
        if (file != null && file.isDirectory() && file.exists()) {
            File[] files = file.listFiles();
            Arrays.sort(files, new LogFileComparator());
            return files;
        }
        return null;
    }

    /**
     * 写入日志到文件
     */
    static void writeLog(String log) throws IOException {
        FileIOUtils.writeStringToFile(getLogFile(), log);
    }

    /**
     * 压缩日志文件
     *
     * @return 生成的 zip文件
     */
    public static String zipLogFiles() {
        // 上传前,先刷新
        Log.appenderFlushSync(true);
        // 删除多余的日志文件,保留7个
        deleteLogFiles();
        BasicConfig basicConfig = BasicConfig.INSTANCE;
        File zipFile = FileUtils.getDiskCacheDir(basicConfig.getAppContext(), getLogZipStrFile());
        // Returns the string result of ZipUtils.zipFile, which uploadLog2QiNiu treats as a path
        // and checks for emptiness and existence before uploading.
        return ZipUtils.zipFile(basicConfig.getLogDir().getAbsolutePath(), zipFile.getAbsolutePath(), "mmap");
    }

}
