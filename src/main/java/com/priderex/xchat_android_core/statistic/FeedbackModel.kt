/*
 * Sends user feedback with an attached log: uploadUserLog zips the local logs, checks the archive
 * and uploads it, emitting the uploaded address. The two-argument commit feeds that address into
 * the three-argument commit, which submits content and contact through HomeModel.
 */
package com.priderex.xchat_android_core.statistic

import com.priderex.xchat_android_core.file.FileModel
import com.priderex.xchat_android_core.home.HomeModel

import io.reactivex.disposables.Disposable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

object FeedbackModel {
    private const val TAG = "FeedbackModel"

    private var disposable: Disposable? = null

    fun commit(logUrl: String, content: String = "", contact: String = ""): Single<String> {
        return HomeModel.get().commitFeedback(content, contact, logUrl, 2)
    }

    /**
     * 压缩日志文件并上传，发出上传后的地址
     */
    fun uploadUserLog(): Single<String> {
        return Single.create<String>({ emit ->
            val filePath = LogFile.zipLogFiles()
            val file = File(filePath)
            // When the zip is missing or unreadable, the Single fails instead of uploading, and
            // tryOnError drops the error quietly if the subscriber has already gone.
            if (file.exists() && file.canRead()) {
                emit.onSuccess(filePath)
            } else {
                emit.tryOnError(Throwable("压缩日志文件失败!"))
            }
        }).flatMap({ path -> FileModel.get().uploadFile(path, 4, 9) })
    }

    fun commit(content: String = "", contact: String = ""): Single<String> {

        // subscribeOn affects the whole upstream, so zipping and the subscription to both uploads
        // start on an IO thread; observeOn moves only the final result to the main thread.
        return uploadUserLog()
                .flatMap { logUrl -> commit(logUrl, content, contact) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
