/*
 * Pages through the followed-users moment feed 20 items at a time, using the last item's dynamicId
 * as the cursor for the next request. Results and error messages go to the inherited live data.
 */
package com.priderex.duanhun.moment.follow

import android.app.Application

import com.priderex.duanhun.moment.MomentViewModel
import com.tencent.mars.xlog.Log

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class FollowMomentViewModel(app: Application) : MomentViewModel(app) {

    companion object {
        private const val TAG = "FollowMomentViewModel"
    }

    /**
     * Cursor for the next page; it stays unchanged when a fetch fails or returns an empty list.
     */
    private var dynamicId = 0

    // true when the last successful fetch was the first page
    private var canLoadMore = true

    private fun fetchData(id: Int) {
        Log.i(TAG, "fetchData id: $id")
        // Runs off the main thread, so results are published with postValue rather than setValue.
        viewModelScope.launch(context = Dispatchers.Default) {
            val result = repository.getFollowMoment(id, 20)
            if (result.isSuccess) {
                Log.i(TAG, "fetchData success data: ${result.data}")
                if (result.data?.dynamicList != null && result.data!!.dynamicList!!.isNotEmpty()) {
                    momentsLiveData.postValue(result.data!!.dynamicList!!)
                    // Example: a page ending with dynamicId 57 makes the next loadNextPage call
                    // getFollowMoment(57, 20).
                    dynamicId = result.data!!.dynamicList!!.last().dynamicId
                    Log.i(TAG, "fetchData dynamicId: $dynamicId")
                } else {
                    momentsLiveData.postValue(listOf())
                }
                // Only id 0 sets this true, and failed fetches leave it unchanged.
                canLoadMore = id == 0
            } else {
                Log.e(TAG, "fetchData fail code: ${result.code}, err: ${result.message}")
                errorLiveData.postValue(result.message)
            }
        }
    }

    override fun loadFirstPage() {
        Log.i(TAG, "fetchFirst")
        fetchData(0)
    }

    override fun loadNextPage() {
        Log.i(TAG, "fetchNext dynamicId: $dynamicId")
        fetchData(dynamicId)
    }

    override fun isFirstPage() = canLoadMore

}
