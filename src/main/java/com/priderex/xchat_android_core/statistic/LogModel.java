/*
 * Runs log and statistic side effects off the caller's thread. Pruning, writing, sorting and
 * zipping are wrapped in Singles on the io scheduler and delegate to LogFile. Statistic parameters
 * go to the server through AvRoomModel's room service. Writes swallow an IOException after
 * printing it, while the other Singles pass their results or errors to the subscriber.
 */
package com.priderex.xchat_android_core.statistic;

import android.os.Handler;
import android.os.Message;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.tencent.mars.xlog.Log;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import retrofit2.http.GET;

/**
 * <p> 日志的数据处理 </p>
 */
class LogModel {
    private static final String TAG = "LogModel";
    private static final String SERVICE_ERROR = "服务器异常";
    /* Service API*/
    interface Api {
        /**
         * 获取阿里云日志上传凭证
         */
        @GET("aliyun/log/gettoken")
        Single<ServiceResult<AliyunLogToken>> getAliyunToken();
    }

    private AliyunLogToken mAliyunLogToken;

    private final String endpoint = "https://cn-qingdao.log.aliyuncs.com";
    private final String project = "examplelog";
    private final String logStore = "examplelog";//日志库名称


    private String sourceIP;
    /**
     * Holds LogModel only through a WeakReference, so a queued message does not keep the model
     * reachable.
     */
    private static class IPHandler extends Handler {
        private WeakReference<LogModel> mWeakReference;
        private IPHandler(LogModel mode) {
            mWeakReference = new WeakReference<>(mode);
        }

        @Override
        public void handleMessage(Message msg) {
	        super.handleMessage(msg);
        }
    }

    /**
     * The no-argument Handler constructor binds to the current thread's Looper and throws on a
     * thread without one. LogModel must therefore be built on a thread with a Looper, such as the
     * main thread.
     */
    LogModel() {
        new IPHandler(this);
    }
    /**
     * 删除多余的本地日志文件
     */
    Single<Boolean> deleteLogFiles() {
        //删除指定数量的日志文件，具体数量通过LogFile获取
        return Single.<Boolean>create(emitter -> emitter.onSuccess(LogFile.deleteLogFiles()))
                .subscribeOn(Schedulers.io());
    }

    /**
     * 将日志写入本地文件
     */
    void logToLocalFile(String msg) {
        // The write runs on an io thread, and an IOException is printed and then dropped, so the
        // caller never learns that a write failed.
        Single.create(emitter -> {
            try {
                LogFile.writeLog(msg);
                Log.d(TAG, "写入日志成功:" + msg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 统计数据数据发送
     *
     * @param params 搜集的数据
     */
    Single<Object> sendStatisticToService(Map<String, String> params) {
        // Null or empty params fail at once with an error and make no network call.
        if (params == null || params.size() == 0) return Single.error(new Throwable("params == null"));
        return AvRoomModel.get()
                .getmRoomService()
                .sendStatisticToService(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(ServiceResult -> {
                    // A successful result is passed on as its data, or as the string 成功 when the
                    // data is null. An unsuccessful result becomes an error carrying the server
                    // message, or SERVICE_ERROR when the result itself is null.
                    if (ServiceResult != null && ServiceResult.isSuccess()) {
                        return Single.create(emitter -> emitter.onSuccess((ServiceResult.getData() != null ? ServiceResult.getData() : "成功")));
                    } else return Single.error(new Throwable(ServiceResult == null ? SERVICE_ERROR : ServiceResult.getMessage()));
                });
    }


    void sendAliyunLog(final LogWrapper logWrapper) {
    }


    /**
     * 打包日志文件
     */
    Single<String> zipLogFiles() {
        // Zipping reads and compresses the whole log directory, so it runs on the io scheduler and
        // emits the path exactly as LogFile.zipLogFiles returns it.
        return Single.<String>create(emitter -> emitter.onSuccess(LogFile.zipLogFiles()))
                .subscribeOn(Schedulers.io());
    }

    void logToLocalFile(LogWrapper logWrapper) {
    }

    void sortLogFileByLastModified() {
        Single.create(emitter -> LogFile.sortLogFileByLastModified())
                .subscribeOn(Schedulers.io())
                .subscribe();

    }

}
