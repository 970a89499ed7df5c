/*
 * Backs a moment detail screen. Each public method launches a coroutine in viewModelScope, calls
 * MomentDetailRepository or MomentRepository with the current user's uid, then publishes the
 * outcome on a pair of LiveData fields: one for the result and one for the error message. Comment
 * paging keeps its state in lastTimeStamp, so fetchFirst must run before fetchNext. Most calls run
 * on Dispatchers.IO and use postValue, while likeMoment launches without a dispatcher argument and
 * assigns value directly.
 */
package com.priderex.duanhun.moment.detail

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.priderex.duanhun.base.ViewModelEx
import com.priderex.duanhun.moment.detail.repository.MomentDetailRepository
import com.priderex.duanhun.moment.detail.repository.data.MomentComment
import com.priderex.duanhun.moment.repository.MomentRepository
import com.priderex.duanhun.moment.repository.data.MomentInfo
import com.priderex.xchat_android_core.auth.AuthModel
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MomentDetailViewModel(app: Application) : ViewModelEx(app) {

    /**
     * Paging cursor for comments. A value of 0 means no page has loaded yet. After a non-empty
     * page it holds the nextTimestamp from that page, and fetchNext passes it back to the
     * repository.
     */
    private var lastTimeStamp: Long = 0

    private val detailRepository = MomentDetailRepository()
    private val momentRepository = MomentRepository()

    val momentInfo = MutableLiveData<MomentInfo?>()
    val momentInfoError = MutableLiveData<String?>()

    // first: whether the page starts the list (no page loaded before)
    val commentsResult = MutableLiveData<Pair<Boolean, List<MomentComment>>>()
    val fetchError = MutableLiveData<String>()

    val sentComment = MutableLiveData<MomentComment?>()
    val sendCommentError = MutableLiveData<String>()

    val replyResult = MutableLiveData<MomentComment.ReplyInfo.ReplyItem?>()
    val replyError = MutableLiveData<String>()

    val likeResult = MutableLiveData<Pair<Int, Boolean>?>()
    val likeError = MutableLiveData<String>()

    val deleteResult = MutableLiveData<Int>()
    val deleteError = MutableLiveData<String>()

    fun fetchFirst(id: Int) {
        // Resetting to 0 makes the next posted page carry true as its first-page flag. The request
        // itself uses the current time rather than 0 as its timestamp.
        lastTimeStamp = 0
        fetchData(id, System.currentTimeMillis());
        Log.i(TAG, "fetchFirst")
    }

    fun fetchNext(id: Int) {
        fetchData(id, lastTimeStamp)
        Log.i(TAG, "fetchNext lastTimeStamp: $lastTimeStamp")
    }

    private fun fetchData(id: Int, ts: Long) {
        Log.i(TAG, "fetchData id: $id, timeStamp: $ts")
        viewModelScope.launch(Dispatchers.IO) {
            // Each request asks for at most 20 comments.
            val result = detailRepository.getComment(AuthModel.get().currentUid, id, ts, 20)
            if (result.isSuccess) {
                result.data.let {
                    Log.i(TAG, "fetchData success id: $id, nextTimestamp: ${it.nextTimestamp}, size: ${it.commentList.size}")
                    // An empty page is still posted so observers can stop loading. lastTimeStamp
                    // is left unchanged here, so a later fetchNext sends the same cursor again;
                    // for example, it keeps 500 after an earlier page returned nextTimestamp 500.
                    if (it.commentList.isNullOrEmpty()) {
                        commentsResult.postValue((lastTimeStamp == 0L) to emptyList())
                    } else {
                        commentsResult.postValue((lastTimeStamp == 0L) to it.commentList)
                        lastTimeStamp = it.nextTimestamp
                    }
                }
            } else {
                Log.e(TAG, "fetchData fail code: ${result.code}, err: ${result.message}")
                fetchError.postValue(result.message)
            }
        }
    }

    fun fetchMomentInfo(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = detailRepository.fetchMomentById(id)
            Log.i(TAG, "fetchMomentInfo id: $id, rsp: $response")
            if (response.isSuccess) {
                // Posts the response data even when it is null, because momentInfo is nullable.
                momentInfo.postValue(response.data)
            } else {
                momentInfoError.postValue(response.message)
            }
        }
    }

    fun sendComment(id: Int, text: String) {
        Log.i(TAG, "sendComment id: $id, text: $text")
        viewModelScope.launch(Dispatchers.IO) {
            val response = detailRepository.sendComment(AuthModel.get().currentUid, id, text)
            Log.i(TAG, "sendComment response code: ${response.code}, message: ${response.message}")
            if (response.isSuccess) {
                sentComment.postValue(response.data)
            } else {
                sendCommentError.postValue(response.message)
            }
        }
    }

    /**
     * isLike is sent as 1 or 0. On success, the pair of moment id and isLike tells observers which
     * moment changed and its new state. Assigning value directly, unlike postValue, is only
     * allowed by LiveData on the main thread.
     */
    fun likeMoment(id: Int, targetUid: Long, isLike: Boolean) {
        viewModelScope.launch {
            val response = momentRepository.likeMoment(AuthModel.get().currentUid, id, targetUid, if (isLike) 1 else 0)
            Log.i(TAG, "likeMoment rsp isSuccess: ${response.isSuccess}")
            if (response.isSuccess) {
                likeResult.value = id to isLike
            } else {
                likeError.value = response.message
            }
        }
    }

    fun replyComment(id: Int, commentId: Long, text: String) {
        Log.i(TAG, "replyComment id: $id, commentId: $commentId, text: $text")
        viewModelScope.launch(Dispatchers.IO) {
            val response = detailRepository.replyComment(AuthModel.get().currentUid, id, commentId, text)
            Log.i(TAG, "replyComment response code: ${response.code}, message: ${response.message}")
            if (response.isSuccess) {
                // Only the new reply item is published, not the whole comment, so observers must
                // attach it to the comment identified by commentId.
                replyResult.postValue(response.data)
            } else {
                replyError.postValue(response.message)
            }
        }
    }

    fun deleteMoment(id: Int) {
        Log.i(TAG, "deleteMoment deleteId: $id")
        viewModelScope.launch(Dispatchers.IO) {
            val response = momentRepository.deleteMoment(AuthModel.get().currentUid, id)
            val errorCode = response.code
            val errorMessage = response.message
            Log.i(TAG, "deleteMoment rsp code: $errorCode, err: $errorMessage")
            if (response.isSuccess) {
                // Publishes the id of the deleted moment rather than response data, so observers
                // know which moment to drop.
                deleteResult.postValue(id)
            } else {
                deleteError.postValue(response.message)
            }
        }
    }

    companion object {

        private const val TAG = "MomentDetailViewModel"
    }
}
