/*
 * Backs the union list screen by loading pages of 20 unions and sending join requests, both on the
 * IO dispatcher, then posting the outcomes to LiveData. Successes and failures go to separate
 * pairs: unionList with fetchError, and joinResult with joinError. page holds the last page
 * requested: refresh resets it to 1, and loadMore advances it before fetching.
 */
package com.priderex.duanhun.union

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.priderex.duanhun.base.ViewModelEx
import com.priderex.duanhun.union.repository.UnionRepository
import com.priderex.duanhun.union.repository.data.UnionCell
import com.priderex.xchat_android_core.auth.AuthModel
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UnionListViewModel(app: Application) : ViewModelEx(app) {

    companion object {
    }

    private val repository = UnionRepository()

    val joinResult = MutableLiveData<Boolean>()
    val joinError = MutableLiveData<String?>()

    val unionList = MutableLiveData<List<UnionCell>?>()
    val fetchError = MutableLiveData<String?>()

    var page = 0
        private set

    @SuppressLint("CheckResult")
    private fun fetchData(page: Int) {
        // Because this runs off the main thread, results go out through postValue. Each post
        // carries only the list for the page just fetched, not the lists gathered so far.
        viewModelScope.launch(Dispatchers.IO) {
            val rsp = repository.fetchUnions(page, 20)
            Log.i("UnionListViewModel", "fetchData rsp: $rsp")
            if (rsp.isSuccess) {
                unionList.postValue(rsp.data)
            } else {
                fetchError.postValue(rsp.message)
            }
        }
    }

    fun onJoin(guildId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The join request is made for the uid that AuthModel reports as current.
            val uid = AuthModel.get().getCurrentUid()
            val rsp = repository.applyUnion(uid, guildId)
            Log.i("UnionListViewModel", "applyUnion rsp: $rsp")
            if (rsp.isSuccess) {
                joinResult.postValue(rsp.data)
            } else {
                joinError.postValue(rsp.message)
            }
        }
    }

    fun loadMore() {
        // The page is incremented before the fetch, so from page 1 this requests page 2. page
        // stays at 2 even if that fetch fails.
        fetchData(++page)
    }

    fun refresh() {
        page = 1
        fetchData(page)
    }

}
