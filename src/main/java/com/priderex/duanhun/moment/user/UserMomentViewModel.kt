/*
 * Loads pages of one user's moments for the uid in currentUid, and sends the logged-in user's uid
 * from AuthModel with each request. loadFirstPage asks for page 1 and loadNextPage asks for the
 * page after currentPage. fetchData runs the request on the IO dispatcher and posts either the
 * page's list or the error message to the LiveData fields. currentUid must be set before either
 * load call.
 */
package com.priderex.duanhun.moment.user

import android.app.Application
import com.priderex.duanhun.moment.MomentViewModel
import com.priderex.xchat_android_core.auth.AuthModel
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserMomentViewModel(app: Application) : MomentViewModel(app) {

    var currentUid: Long = 0

    /**
     * postValue is used because this runs off the main thread; each post carries only the page
     * just fetched, and null or empty data is posted as an empty list.
     */
    private fun fetchData(pageNo: Int) {
        Log.i(TAG, "fetchData pageNo: $pageNo")
        viewModelScope.launch(Dispatchers.IO) {
            val responseData = repository.getUserMomentList(currentUid, AuthModel.get().currentUid, pageNo, PAGE_SIZE)
            if (responseData.isSuccess) {
                Log.i(TAG, "fetchData success data: ${responseData.data}")
                if (responseData.data.isNullOrEmpty()) {
                    momentsLiveData.postValue(emptyList())
                } else {
                    momentsLiveData.postValue(responseData.data)
                }
                // Updated only on success, so a failed page is asked for again by the next
                // loadNextPage.
                currentPage = pageNo
            } else {
                Log.e(TAG, "fetchData fail code: ${responseData.code}, err: ${responseData.message}")
                errorLiveData.postValue(responseData.message)
            }
        }
    }

    override fun loadFirstPage() {
        Log.i(TAG, "fetchFirst currentUid: $currentUid")
        fetchData(1)
    }

    override fun loadNextPage() {
        Log.i(TAG, "fetchNext currentIndex: $currentPage, currentUid: $currentUid")
        // With currentPage at 2 this requests 3; if that fails, currentPage stays 2 and the next
        // call requests 3 again.
        fetchData(currentPage + 1)
    }

    companion object {
        private const val TAG = "UserMomentViewModel"
        private const val PAGE_SIZE = 20
    }
}
