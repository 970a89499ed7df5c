/*
 * Pages through the newest rooms, 20 per request, through HomeModel. Each successful page is
 * posted alone to newRoomList, and failures post their message to errorMessage. currentPage tracks
 * the last page requested: refresh resets it to 1.
 */
package com.priderex.duanhun.room.show

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.priderex.xchat_android_core.home.HomeModel
import com.priderex.xchat_android_core.home.bean.NewRoomInfo

class NewRoomViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Holds only the latest page, never the accumulated list.
     */
    val newRoomList = MutableLiveData<List<NewRoomInfo>>()
    val errorMessage = MutableLiveData<String?>()

    /**
     * 0 until the first request; pages count from 1.
     */
    var currentPage = 0
        private set

    @SuppressLint("CheckResult")
    private fun loadPage(page: Int) {
        // On failure of page 3 while currentPage is still 3, the page drops back to 2, so the next
        // loadNextPage asks for 3 again. This is skipped if a refresh already reset the page.
        HomeModel.get()
                .getNewestPageRoom(page, 20)
                .onTerminateDetach()
                .subscribe(
                        { roomList: List<NewRoomInfo> ->
                            newRoomList.value = roomList
                        },
                        { err: Throwable ->
                            if (page > 1 && currentPage == page) currentPage = page - 1
                            errorMessage.value = err.message
                        })
    }

    fun refresh() {
        currentPage = 1
        loadPage(1)
    }

    fun loadNextPage() {
        // Advanced before the request, so currentPage names the page last asked for (rolled back if
        // that request fails); the fragment reads it to choose replace or append.
        val nextPage = currentPage + 1
        currentPage = nextPage
        loadPage(nextPage)
    }

    companion object
}
