/*
 * Loads room listings for one entertainment tab and publishes them to observers through LiveData.
 * loadFirstPage fetches page 1 of rooms together with action and hot-top-list data as one combined
 * request. loadNextPage fetches only the rooms for a later page. Both reshape rooms into
 * two-per-row items with toRows and tag the result with the tab id in position, while a failing
 * stream posts (tabId, message) to errorData instead. Each load keeps its Disposable, and
 * onCleared disposes them when the ViewModel goes away.
 */
package com.priderex.duanhun.room.entertainment

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.priderex.xchat_android_core.home.ActionModel
import com.priderex.xchat_android_core.home.HotModel
import com.priderex.xchat_android_core.home.IHotModel
import com.priderex.xchat_android_core.home.bean.HomeRoomInfo
import com.tencent.mars.xlog.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Single

class EntertainmentRoomViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
    }

    /**
     * Shared source of room and top-list requests for both loads.
     */
    private val hotModel: IHotModel = HotModel.get()

    private var firstPageDisposable: Disposable? = null
    private var nextPageDisposable: Disposable? = null

    /**
     * Receives page 1 results; observers tell tabs apart by TabInfo2.position.
     */
    val firstPageData = MutableLiveData<TabInfo2>()
    val nextPageData = MutableLiveData<TabInfo2>()
    /**
     * The first value is the tab id and the second is the error message, with a fallback text when
     * the throwable has none.
     */
    val errorData = MutableLiveData<Pair<Int, String>>()

    /** 将一维列表合成为每项 2 个房间的二维列表 */
    private fun toRows(tabId: Int, list: List<HomeRoomInfo>): List<MainTabRoomItem> {
        if (list.isEmpty()) return emptyList()
        val result = ArrayList<MainTabRoomItem>()
        // An odd-length list leaves one room over; for example, 5 rooms give rows (0,1), (2,3) and
        // then (4, null).
        val remainder = list.size % 2
        for (i in 0 until list.size / 2) {
            result.add(MainTabRoomItem(tabId, list[i * 2], list[i * 2 + 1]))
        }
        if (remainder > 0) {
            result.add(MainTabRoomItem(tabId, list.last(), null))
        }
        return result
    }

    /** 获取首页数据 */
    @SuppressLint("CheckResult")
    fun loadFirstPage(tabId: Int) {
        // zip waits for all three requests, and if any one of them errors the whole result goes to
        // errorData. A result that arrives but reports isSuccess false only leaves its own field
        // unset. The first page always asks for page 1 with 30 rooms.
        firstPageDisposable = Single.zip(
            hotModel.getHomeRoomData(tabId, 1, 30),
            ActionModel.getActions(),
            hotModel.getHotTopList(),
            { roomsResult, actionsResult, topListResult ->
                val tabInfo = TabInfo2()
                Log.i("EntertainmentRoomViewModel", "fetchFirstPage roomsResult: $roomsResult, tabId: $tabId")
                if (roomsResult.isSuccess) {
                    tabInfo.items = toRows(tabId, roomsResult.data)
                }
                Log.i("EntertainmentRoomViewModel", "fetchFirstPage actionsResult: $actionsResult")
                if (actionsResult.isSuccess) {
                    tabInfo.actionInfo = actionsResult.data
                }
                Log.i("EntertainmentRoomViewModel", "fetchFirstPage topListResult: $topListResult")
                if (topListResult.isSuccess) {
                    tabInfo.topListInfo = topListResult.data
                }
                tabInfo.position = tabId
                tabInfo
            }).onTerminateDetach()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
                firstPageData.value = it
                Log.i("EntertainmentRoomViewModel", "fetchFirstPage success")

            }, { throwable ->
                errorData.value = Pair(tabId, throwable.message ?: "未知错误")
                Log.i("EntertainmentRoomViewModel", "fetchFirstPage fail err: ${throwable.message}")
            })
    }

    /** 获取下一页数据 */
    @SuppressLint("CheckResult")
    fun loadNextPage(tabId: Int, page: Int) {
        // Uses the same page size of 30 as the first page; the caller supplies page, so paging
        // state lives outside this class.
        nextPageDisposable = hotModel.getHomeRoomData(tabId, page, 30).onTerminateDetach()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ serviceResult ->
                val tabInfo = TabInfo2().apply {
                    if (serviceResult.isSuccess) {
                        items = toRows(tabId, serviceResult.data)
                    }
                    position = tabId
                }
                // Posted even when the request reports failure, in which case items stays unset.
                nextPageData.value = tabInfo
                Log.i("EntertainmentRoomViewModel", "fetchNextPage success roomList size: ${tabInfo.items?.size}, tabId: $tabId")
            }, { throwable ->
                errorData.value = Pair(tabId, throwable.message ?: "未知错误")
                Log.i("EntertainmentRoomViewModel", "fetchNextPage fail err: ${throwable.message}")
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any request still running so its callbacks no longer touch this ViewModel's
        // LiveData.
        firstPageDisposable?.dispose()
        nextPageDisposable?.dispose()
    }
}
