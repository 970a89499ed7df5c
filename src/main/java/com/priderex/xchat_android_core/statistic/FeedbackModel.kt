package com.priderex.xchat_android_core.statistic

import com.priderex.xchat_android_core.file.FileModel
import com.priderex.xchat_android_core.home.HomeModel

import io.reactivex.disposables.OooO0O0_2
import io.reactivex.o00oO0o
import io.reactivex.o0O0O00.OooO0O0.OooO00o

import java.io.File

object FeedbackModel {
    private const val TAG = "FeedbackModel"

    private var disposable: OooO0O0_2? = null

    fun commit(logUrl: String, content: String = "", contact: String = ""): o00oO0o<String> {
        return HomeModel.get().commitFeedback(content, contact, logUrl, 2)
    }

    /**
     * 压缩日志文件并上传，发出上传后的地址
     */
    fun uploadUserLog(): o00oO0o<String> {
        return o00oO0o.OooO0o<String>({ emit ->
            val filePath = LogFile.zipLogFiles()
            val file = File(filePath)
            // Only an existing, readable archive is emitted; anything else fails instead of
            // passing a missing path on.
            if (file.exists() && file.canRead()) {
                emit.onSuccess(filePath)
            } else {
                emit.tryOnError(Throwable("压缩日志文件失败!"))
            }
        }).OooOOo({ path -> FileModel.get().uploadFile(path, 4, 9) })
    }

    /**
     * Zips and uploads the logs first. The three-argument call below resolves to the other
     * overload, not this one, so it does not recurse.
     */
    fun commit(content: String = "", contact: String = ""): o00oO0o<String> {

        return uploadUserLog()
                .OooOOo { logUrl -> commit(logUrl, content, contact) }
                .Oooo000(io.reactivex.o00000O0.OooO00o.OooO0O0())
                .OooOo0O(OooO00o.OooO00o())
    }
}
