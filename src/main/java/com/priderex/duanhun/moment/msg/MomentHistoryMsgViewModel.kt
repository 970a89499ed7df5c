/*
 * Fetches pages of interaction messages for the current user and clears them, reporting each
 * result through LiveData. Every request runs in viewModelScope on Dispatchers.Default and
 * publishes with postValue, so observers receive results on the main thread. Paging uses a cursor:
 * requestId holds the msgId of the last item of the latest non-empty page and is sent as the start
 * of the next fetch, while the first page uses 0.
 */
package com.priderex.duanhun.moment.msg

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.priderex.duanhun.base.ViewModelEx
import com.priderex.duanhun.moment.msg.repository.MomentHistoryMsgRepository
import com.priderex.duanhun.moment.msg.repository.data.MomentHistoryMsg
import com.priderex.xchat_android_core.auth.AuthModel
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class MomentHistoryMsgViewModel(app: Application) : ViewModelEx(app) {

    private val repository = MomentHistoryMsgRepository()

    val messagesLiveData = MutableLiveData<List<MomentHistoryMsg>>()
    val fetchErrorLiveData = MutableLiveData<String>()
    val clearSuccessLiveData = MutableLiveData<Void>()
    val clearErrorLiveData = MutableLiveData<String>()

    /**
     * Cursor for fetchNext. It stays 0 until a non-empty page arrives, and neither fetchFirst nor
     * clearMessage resets it.
     */
    private var requestId = 0L
    /**
     * True until the first fetchNext call, which sets it false right after launching the request;
     * nothing sets it back to true.
     */
    var hasMore = true
        private set

    fun fetchNext() {
        Log.i(TAG, "fetchNext reqId: $requestId")
        fetchData(requestId)
        // The request has only been launched at this point, so hasMore is already false when its
        // page is posted.
        hasMore = false
    }

    fun fetchFirst() {
        Log.i(TAG, "fetchFirst")
        fetchData(0)
    }

    fun clearMessage() {
        Log.i(TAG, "clearMessage")
        viewModelScope.launch(Dispatchers.Default) {
            val authModel = AuthModel.get()
            val currentUid = authModel.currentUid
            val resp = repository.clearMessage(currentUid)
            if (resp.isSuccess) {
                Log.i(TAG, "clearMessage success")
                // Void has no value, so posting null only signals that the clear succeeded.
                clearSuccessLiveData.postValue(null)

            } else {
                Log.e(TAG, "clearMessage fail code: ${resp.code}, err: ${resp.message}")
                clearErrorLiveData.postValue(resp.message)
            }
        }
    }

    private fun fetchData(reqId: Long) {
        Log.i(TAG, "fetchData id: $reqId")
        viewModelScope.launch(Dispatchers.Default) {
            val authModel = AuthModel.get()
            val currentUid = authModel.currentUid

            // The page size is 20. For example, if the first page (reqId 0) ends with msgId 512,
            // the next fetchNext sends 512.
            val response = repository.getHistoryMsg(currentUid, reqId, 20)
            if (response.isSuccess) {
                Log.i(TAG, "fetchData success data: ${response.data}")

                val data = response.data
                if (data.isNullOrEmpty()) {
                    // Null and empty data both become an empty list so the activity treats them
                    // alike, and requestId keeps its old value.
                    messagesLiveData.postValue(listOf())
                } else {
                    messagesLiveData.postValue(data)
                    requestId = data.last().msgId
                }

            } else {
                Log.e(TAG, "fetchData fail code: ${response.code}, err: ${response.message}")
                fetchErrorLiveData.postValue(response.message)
            }
        }
    }

    companion object {
        private const val TAG = "MomentHistoryMsgViewModel"
    }

}
