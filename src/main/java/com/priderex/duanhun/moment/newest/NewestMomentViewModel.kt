/*
 * Loads the newest moments for the current user in pages of 20, using the last item's dynamicId as
 * the cursor for the next page. Both load methods call fetchNewestData, which runs on a
 * Default-dispatcher coroutine and posts either the list or the error message to the LiveData
 * fields inherited from MomentViewModel.
 */
package com.priderex.duanhun.moment.newest

import android.app.Application

import com.priderex.duanhun.moment.MomentViewModel
import com.priderex.xchat_android_core.auth.AuthModel
import com.tencent.mars.xlog.Log

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class NewestMomentViewModel(app: Application) : MomentViewModel(app) {

    /**
     * Holds the cursor, which is the dynamicId of the last item of the latest non-empty page; 0
     * requests the first page.
     */
    private var momentId = 0
    private var hasMore = true

    override fun loadFirstPage() {
        Log.i("NewestMomentViewModel", "fetchFirst")
        fetchNewestData(0)
    }

    override fun loadNextPage() {
        Log.i("NewestMomentViewModel", "fetchNext momentId: $momentId")
        fetchNewestData(momentId)
    }

    override fun isFirstPage(): Boolean {
        return hasMore
    }

    private fun fetchNewestData(id: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            val result = repository.getMomentPage(AuthModel.get().currentUid, id, 20)
            if (result.isSuccess) {
                Log.i("NewestMomentViewModel", "fetchNewestData success data: ${result.data}")
                val data = result.data
                if (!data?.dynamicList.isNullOrEmpty()) {
                    momentsLiveData.postValue(data?.dynamicList)
                    momentId = data?.dynamicList!!.last().dynamicId
                    Log.i("NewestMomentViewModel", "fetchData momentId: $momentId")
                } else {
                    // A null or empty list posts an empty list and leaves momentId unchanged.
                    momentsLiveData.postValue(listOf())
                }
                // True only after a request with id 0, so loadNextPage with id 57 sets it false.
                hasMore = id == 0
            } else {
                Log.e("NewestMomentViewModel", "fetchNewestData fail code: ${result.code}, err: ${result.message}")
                errorLiveData.postValue(result.message)
            }
        }
    }

    companion object {

    }
}
