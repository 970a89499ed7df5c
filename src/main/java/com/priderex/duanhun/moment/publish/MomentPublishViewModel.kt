/*
 * Publishes a moment: publish uploads the chosen local image paths and, only if every one comes
 * back, passes the text and returned picture list to publishMoment, which calls the repository and
 * reports through publishSuccess or publishError. A partial or failed upload instead posts the
 * moment to failedMoment with whatever was uploaded. The Rx upload call is bridged into a
 * coroutine on viewModelScope, and its subscription is kept so onCleared can dispose it.
 */
package com.priderex.duanhun.moment.publish

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.priderex.duanhun.base.ViewModelEx
import com.priderex.duanhun.moment.publish.repository.MomentPublishRepository
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.file.FileModel
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class MomentPublishViewModel constructor(app: Application) : ViewModelEx(app) {

    private val repository = MomentPublishRepository()

    val publishSuccess = MutableLiveData<Void>()

    val publishError = MutableLiveData<String>()

    class Moment {
        var text: String = ""
        var pics: List<String> = emptyList()
    }

    val failedMoment = MutableLiveData<Moment>()

    private var disposable: Disposable? = null

    /**
     * Never throws: an upload error resumes with an empty list, the same as an empty input, so
     * callers detect failure only by comparing sizes.
     */
    private suspend fun uploadPhotos(list: List<String>): List<String> {
        return suspendCancellableCoroutine { continuation ->
            if (list.isEmpty()) {
                continuation.resume(emptyList())
                Log.e(TAG, "uploadPhoto fail empty list")
            } else {
                // Only the latest subscription is kept in disposable, and onCleared disposes that
                // one.
                disposable = FileModel.get().uploadMultiFile(list, 1, 4)
                    .subscribe({
                        continuation.resume(it)
                        Log.i(TAG, "uploadPhoto success data: $it")
                    }, {
                        continuation.resume(emptyList())
                        Log.e(TAG, "uploadPhoto fail err: ${it.message}")
                    })
            }
        }
    }

    fun publish(txt: String, pic: List<String>) {
        Log.i(TAG, "publish: txt: $txt, pic size: ${pic.size}")
        viewModelScope.launch {
            val publishList = uploadPhotos(pic)
            val moment = Moment()
            moment.text = txt
            moment.pics = publishList
            // Example: 3 paths with a failed upload give 0 results, and 0 != 3, so failedMoment
            // fires; with no pictures both sizes are 0 and a text-only moment is published.
            if (publishList.size == pic.size) {
                publishMoment(moment)
                Log.i(TAG, "upload all photo success begin publish moment")
            } else {
                failedMoment.value = moment
                Log.e(TAG, "uploadPhoto not complete success upload size: ${pic.size}, success size: ${publishList.size}")
            }
        }
    }

    fun publishMoment(moment: Moment) {
        viewModelScope.launch {
            // 0: text only, 2: with pictures
            val type = if (moment.pics.isEmpty()) 0 else 2
            val result = repository.publish(
                AuthModel.get().currentUid, type, moment.text,
                moment.pics
            )
            if (result.isSuccess) {
                // Void carries no data, so null is posted only to trigger observers.
                publishSuccess.value = null
                Log.i(TAG, "publish moment success")
            } else {
                publishError.value = result.message
                Log.e(TAG, "publish moment fail code: ${result.code} err: ${result.message}")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    companion object {
        private const val TAG = "MomentPublishViewModel"
    }
}
