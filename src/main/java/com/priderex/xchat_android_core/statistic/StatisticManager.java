/*
 * Acts as a lazily created, process-wide entry point. It forwards page, event and activity
 * lifecycle calls to StatisticModel and log operations to LogModel. Most log operations run on the
 * io scheduler inside LogModel, while sendAliyunLog writes one xlog line holding the wrapper's
 * topic and content. The upload path zips the log directory, uploads the archive through FileModel
 * and deletes the local zip once a URL comes back. Server statistics are sent, and their outcome
 * is only logged.
 */
package com.priderex.xchat_android_core.statistic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.statistic.protocol.LogProtocol;
import com.priderex.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.tencent.mars.xlog.Log;

import io.reactivex.Single;

import java.io.File;
import java.util.Map;

@Keep
public class StatisticManager {
    private static final String TAG = "StatisticManager";
    private final StatisticModel mStatisticModel;
    private final LogModel mLogModel;

    /**
     * volatile makes the double-checked locking in Instance publish a fully built manager to other
     * threads.
     */
    private volatile static StatisticManager mInstance;

    private StatisticManager() {
        mStatisticModel = new StatisticModel();
        mLogModel = new LogModel();
    }

    /**
     * The first call builds LogModel, whose handler needs a Looper, so the first call must come
     * from a thread that has one, such as the main thread.
     */
    public static StatisticManager Instance() {
        if (mInstance == null) {
            synchronized (StatisticManager.class) {
                if (mInstance == null) {
                    mInstance = new StatisticManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 页面开始
     *
     * @param context
     * @param pageName 自定义页面名称
     */
    public void onPageStart(Context context, String pageName) {
        mStatisticModel.onPageStart(context, pageName);
    }

    /**
     * 页面结束，与onPageStart成对调用
     *
     * @param context
     * @param pageName 自定义页面名称
     */
    public void onPageEnd(Context context, String pageName) {
        mStatisticModel.onPageEnd(context, pageName);
    }

    /**
     * 设置事件时间，如收集点击数
     *
     * @param context
     * @param event   自定义的事件
     */
    public void onEvent(Context context, StatisticsProtocol.Event event, String label, Map<String, String> map) {
        // event must be non-null, because its name is read before forwarding, and the same holds
        // for onEventStart and onEventEnd.
        mStatisticModel.onEvent(context, event.getName(), label, map);
    }

    /**
     * 开始事件
     *
     * @param context 调用了onResume() 方法的界面或者Activity
     * @param event   自定义的事件
     */
    public void onEventStart(Context context, StatisticsProtocol.Event event, String label) {
        mStatisticModel.onEventStart(context, event.getName(), label);
    }

    /**
     * 结束事件
     *
     * @param context 调用了onResume() 方法的界面或者Activity
     * @param event   自定义的事件
     */
    public void onEventEnd(Context context, StatisticsProtocol.Event event, String label, Map<String, String> map) {
        mStatisticModel.onEventEnd(context, event.getName(), label, map);
    }

    /**
     * Activity恢复时调用
     *
     * @param context
     */
    public void onResume(Context context) {
        mStatisticModel.onResume(context);
    }

    /**
     * Activity暂停时调用，与onResume成对使用
     *
     * @param context
     */
    public void onPause(Context context) {
        mStatisticModel.onPause(context);
    }

    /********************************         日志相关         **********************************/

    /**
     * 输出阿里云日志内容
     *
     * @param logWrapper
     */
    public void sendAliyunLog(LogWrapper logWrapper) {
        // Logs at info level with the topic value, or null when the wrapper has no topic key,
        // followed by the toString of the whole map.
        Log.i(TAG, "log info:{ topic=%1$s,log= %2$s} ", logWrapper.GetContent().get(LogProtocol.CommonKey.KEY_TOPIC.getName()), logWrapper.GetContent().toString());
    }

    public void logToLocalFileAndSendAliyun(LogWrapper logWrapper){
        // The wrapper goes to LogModel first, and then the same wrapper is logged through
        // sendAliyunLog.
        mLogModel.logToLocalFile(logWrapper);
        sendAliyunLog(logWrapper);
    }

    public void logToLocalFile(String string) {
        mLogModel.logToLocalFile(string);
    }

    /**
     * 删除多余的日志文件
     */
    public Single<Boolean> deleteLogFiles() {
        return mLogModel.deleteLogFiles();
    }

    /**
     * 排序日志文件，排序后取最新的
     */
    public void sortLogFileByLastModified() {
        mLogModel.sortLogFileByLastModified();
    }

    /**
     * 将统计的消息 以 key value 形式传给服务器
     *
     * @param map 统计相关的参数
     */
    @SuppressLint("CheckResult")
    public void sendStatisticToService(Map<String, String> map) {
        // Subscribes with a BiConsumer, so both outcomes are handled here. A null or empty map
        // arrives as an error and is logged as a failed send.
        mLogModel.sendStatisticToService(map)
                .subscribe((aBoolean, throwable) -> {
                    if (throwable != null) {
                        Log.e(TAG, "向服务端发送日志失败....");
                        throwable.printStackTrace();
                    } else {
                        Log.i(TAG, "向服务端发送日志成功:%s", map.toString());
                    }
                });
    }


    /**
     *  压缩日志文件并上传到七牛
     */
    @SuppressLint("CheckResult")
    public void uploadLog2QiNiu() {
        // The filter drops an empty path or a missing file, which makes toSingle fail with
        // NoSuchElementException. That error, like an upload failure, only reaches
        // printStackTrace.
        mLogModel.zipLogFiles()
                .filter(filePath -> !TextUtils.isEmpty(filePath) && new File(filePath).exists())
                .toSingle()
                .flatMap(filePath -> FileModel.get().uploadFile(filePath)
                        .doOnSuccess(url -> {
                            Log.i(TAG, "上传七牛日志成功回调：" + url);
                            File file = new File(filePath);
                            // The local zip is removed only after a successful upload, so a failed
                            // upload leaves the zip on disk.
                            if (file.exists() && file.delete()) {
                                Log.e(TAG, "删除上传日志本地文件成功!");
                            }
                        }))
                .subscribe(url -> {
                }, Throwable::printStackTrace);

    }


}
