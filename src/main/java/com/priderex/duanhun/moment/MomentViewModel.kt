/*
 * Serves a paged moment feed, plus like and delete actions, to the UI through LiveData. Each
 * action launches a coroutine in viewModelScope that calls MomentRepository. It then reports
 * either success or the response message on LiveData fields kept separate for each action. Paging
 * state is the single currentPage counter, which moves only after a successful load. A failed load
 * can therefore be retried with the same page number.
 */
package com.priderex.duanhun.moment

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.priderex.duanhun.base.ViewModelEx
import com.priderex.duanhun.moment.repository.MomentRepository
import com.priderex.duanhun.moment.repository.data.MomentInfo
import com.priderex.xchat_android_core.auth.AuthModel
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class MomentViewModel(app: Application) : ViewModelEx(app) {
    protected val repository = MomentRepository()

    val momentsLiveData = MutableLiveData<List<MomentInfo>>()
    val errorLiveData = MutableLiveData<String>()
    val likeResultLiveData = MutableLiveData<Pair<Int, Boolean>>()
    val likeErrorLiveData = MutableLiveData<String>()
    val deletedIdLiveData = MutableLiveData<Int>()
    val deleteErrorLiveData = MutableLiveData<String>()
    /**
     * Starts at 1 and is written only by a successful fetchData, so isFirstPage reflects the last
     * page that actually loaded.
     */
    protected var currentPage = 1

    open fun isFirstPage(): Boolean {
        return currentPage == 1
    }

    open fun loadFirstPage() {
        Log.i(TAG, "fetchFirst")
        fetchData(1)
    }

    open fun loadNextPage() {
        Log.i(TAG, "fetchNext currentIndex: $currentPage")
        // For example, after page 3 has loaded this requests page 4; if that fails, currentPage
        // stays 3.
        fetchData(currentPage + 1)
    }

    private fun fetchData(pageNo: Int) {
        Log.i(TAG, "fetchData pageNo: $pageNo")
        viewModelScope.launch(Dispatchers.IO) {
            val data = repository.getMomentList(pageNo, 20)
            if (data.isSuccess) {
                Log.i(TAG, "fetchData success pageNo: $pageNo, data: ${data.data}")
                // Set before the emptiness check, so an empty page still advances the counter.
                currentPage = pageNo
                val moments = data.data
                // A null or empty result is posted as emptyList(), so observers get a list and
                // never null on success.
                if (moments.isNullOrEmpty()) {
                    momentsLiveData.postValue(emptyList())
                } else {
                    momentsLiveData.postValue(moments)
                }
            } else {
                Log.e(TAG, "fetchData fail code: ${data.code}, err: ${data.message}")
                errorLiveData.postValue(data.message)
            }
        }
    }

    fun likeMoment(id: Int, userId: Long, isLike: Boolean) {
        // This coroutine is given no IO dispatcher, and its results are assigned with value
        // instead of postValue.
        viewModelScope.launch {
            val mLoginModel = AuthModel.get()
            // isLike true sends operation 1; false sends 0.
            val operation = if (isLike) 1 else 0
            val result = repository.likeMoment(mLoginModel.currentUid, id, userId, operation)
            Log.i(TAG, "likeMoment rsp isSuccess: ${result.isSuccess}")
            if (result.isSuccess) {
                // The pair holds the moment id and its new like state, so observers can update
                // that single item.
                likeResultLiveData.value = Pair(id, isLike)
            } else {
                likeErrorLiveData.value = result.message
            }
        }
    }

    fun deleteMoment(deleteId: Int) {
        Log.i(TAG, "deleteMoment deleteId: $deleteId")
        viewModelScope.launch(Dispatchers.IO) {
            val uid = AuthModel.get().currentUid
            val data = repository.deleteMoment(uid, deleteId)
            Log.i(TAG, "deleteMoment rsp code: ${data.code}, err: ${data.message}")
            if (data.isSuccess) {
                // Posts the id that was requested, not a value taken from the response.
                deletedIdLiveData.postValue(deleteId)
            } else {
                deleteErrorLiveData.postValue(data.message)
            }
        }
    }

    companion object {
        private const val TAG = "MomentViewModel"
    }
}
