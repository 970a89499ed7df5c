/*
 * Holds the recommend screen's state and loads it on the IO dispatcher. refresh fetches the
 * recommended rooms, while setGenderAndRefresh and loadMore fetch pages of online anchors for the
 * current gender. Results are posted to LiveData, and failures from both requests share
 * errorLiveData, so an observer cannot tell which request failed.
 */
package com.priderex.duanhun.room.recommend

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.priderex.duanhun.base.ViewModelEx
import com.priderex.duanhun.room.recommend.repository.RecommendRepository
import com.priderex.duanhun.room.recommend.repository.data.Gender
import com.priderex.duanhun.room.recommend.repository.data.RecommendAnchorInfo
import com.priderex.duanhun.room.recommend.repository.data.RecommendRoom
import com.priderex.xchat_android_core.user.UserModel
import com.tencent.mars.xlog.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecommendRoomViewModel constructor(app: Application) : com.priderex.duanhun.base.ViewModelEx(app) {
    companion object {
        private const val TAG = "RecommendRoomViewModel"
    }

    private val repository: RecommendRepository = RecommendRepository()
    var gender: Gender = Gender.ALL
        private set
    /**
     * Starts at 0, so a loadMore before any refresh requests page 1; refresh and
     * setGenderAndRefresh reset it to 1.
     */
    var page = 0
        private set

    val roomLiveData = MutableLiveData<RecommendRoom>()
    val errorLiveData = MutableLiveData<String>()
    /**
     * Each successful fetch posts only that page's list, so observers must use page to decide
     * whether to replace or append.
     */
    val anchorListLiveData = MutableLiveData<List<RecommendAnchorInfo>>()

    @SuppressLint("CheckResult")
    private fun fetchData(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val rsp = repository.fetchRecommendData()
            Log.i(TAG, "fetchData rsp isSuccess: ${rsp.isSuccess}, err: ${rsp.message}")
            if (rsp.isSuccess) {
                roomLiveData.postValue(rsp.data)
            } else {
                errorLiveData.postValue(rsp.error)
            }
        }
    }

    private fun fetchOnlineUser() {
        viewModelScope.launch(Dispatchers.IO) {
            // Falls back to uid 0 when no login user is cached; the page size is fixed at 20.
            val uid = UserModel.get().cacheLoginUserInfo?.uid ?: 0
            val rsp = repository.fetchOnlineList(uid, gender.value, page, 20)
            Log.i(TAG, "fetchOnlineUser rsp isSuccess: ${rsp.isSuccess}, err: ${rsp.message}")
            if (rsp.isSuccess) {
                anchorListLiveData.postValue(rsp.data)
            } else {
                errorLiveData.postValue(rsp.error)
            }
        }
    }

    fun loadMore() {
        // Incremented before the request starts; for example, after a refresh page is 1, so the
        // first loadMore asks for page 2.
        page++
        fetchOnlineUser()
    }

    fun refresh() {
        page = 1
        fetchData(page)
    }

    fun setGenderAndRefresh(gender: Gender) {
        page = 1
        this.gender = gender
        fetchOnlineUser()
    }

}
