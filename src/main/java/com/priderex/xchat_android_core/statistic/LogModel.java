package com.priderex.xchat_android_core.statistic;

import android.os.Handler;
import android.os.Message;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.tencent.mars.xlog.Log;

import io.reactivex.o00000O0.OooO00o;
import io.reactivex.o00oO0o;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import retrofit2.o0OO00O.OooOO0;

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
        @OooOO0("aliyun/log/gettoken")
        o00oO0o<ServiceResult<AliyunLogToken>> getAliyunToken();
    }

    private AliyunLogToken mAliyunLogToken;

    private final String endpoint = "https://cn-qingdao.log.aliyuncs.com";
    private final String project = "examplelog";
    private final String logStore = "examplelog";//日志库名称


    private String sourceIP;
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

    LogModel() {
        new IPHandler(this);
    }
    /**
     * 删除多余的本地日志文件
     */
    o00oO0o<Boolean> deleteLogFiles() {
        //删除指定数量的日志文件，具体数量通过LogFile获取
        return o00oO0o.OooO0o(emitter -> emitter.onSuccess(LogFile.deleteLogFiles()))
                .Oooo000(OooO00o.OooO0O0());
    }

    /**
     * 将日志写入本地文件
     */
    void logToLocalFile(String msg) {
        // This is fire-and-forget. A write failure is only printed, the subscription is discarded,
        // and nothing reports back to the caller.
        o00oO0o.OooO0o(emitter -> {
            try {
                LogFile.writeLog(msg);
                Log.d(TAG, "写入日志成功:" + msg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).Oooo000(OooO00o.OooO0O0()).OooOoOO();
    }

    /**
     * 统计数据数据发送
     *
     * @param params 搜集的数据
     */
    o00oO0o<Object> sendStatisticToService(Map<String, String> params) {
        // Null or empty params fail at once with an error Single, and no request is sent.
        if (params == null || params.size() == 0) return o00oO0o.OooOOOO(new Throwable("params == null"));
        return AvRoomModel.get()
                .getmRoomService()
                .sendStatisticToService(params)
                .Oooo000(OooO00o.OooO0O0())
                .Oooo(OooO00o.OooO0O0())
                .OooOOo(ServiceResult -> {
                    // A null result becomes an error carrying SERVICE_ERROR. A success with null
                    // data emits "成功" instead, because an RxJava Single cannot emit null.
                    if (ServiceResult != null && ServiceResult.isSuccess()) {
                        return o00oO0o.OooO0o(emitter -> emitter.onSuccess((ServiceResult.getData() != null ? ServiceResult.getData() : "成功")));
                    } else return o00oO0o.OooOOOO(new Throwable(ServiceResult == null ? SERVICE_ERROR : ServiceResult.getMessage()));
                });
    }


    void sendAliyunLog(final LogWrapper logWrapper) {
    }


    /**
     * 打包日志文件
     */
    o00oO0o<String> zipLogFiles() {
        // Flushing, trimming and zipping all run inside this Single, so nothing happens until it
        // is subscribed.
        return o00oO0o.OooO0o(emitter -> emitter.onSuccess(LogFile.zipLogFiles()))
                .Oooo000(OooO00o.OooO0O0());
    }

    void logToLocalFile(LogWrapper logWrapper) {
    }

    void sortLogFileByLastModified() {
        o00oO0o.OooO0o(emitter -> LogFile.sortLogFileByLastModified())
                .Oooo000(OooO00o.OooO0O0())
                .OooOoOO();

    }

}
