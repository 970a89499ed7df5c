/*
 * Loads the half-hour rank data for the room held in AvRoomDataManager and publishes it through
 * LiveData for the dialog. Each call to fetchRankList subscribes to RoomRankModel once. It puts a
 * result into rankData, or an error message into errorMessage.
 */
package com.priderex.duanhun.avroom.rank

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.priderex.xchat_android_core.manager.AvRoomDataManager
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourDataInfo
import com.priderex.xchat_android_core.room.model.RoomRankModel
import com.priderex.xchat_android_library.utils.ToastUtils

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class RoomHourRankViewModel(app: Application) : AndroidViewModel(app) {

    val errorMessage = MutableLiveData<String>()
    val rankData = MutableLiveData<RoomRankHalfHourDataInfo>()

    fun fetchRankList() {
        // When there is no current room, nothing is requested and neither LiveData changes.
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        if (roomInfo != null) {
            RoomRankModel.get().getRoomRankHalfHourList(roomInfo.uid)
                    .subscribe(object : SingleObserver<RoomRankHalfHourDataInfo> {
                        override fun onSuccess(t: RoomRankHalfHourDataInfo) {
                            // setValue delivers to active observers right away and keeps the value
                            // for later ones, which is what the dialog checks before fetching.
                            rankData.value = t
                        }

                        override fun onError(e: Throwable) {
                            // The message may be null; the same text is posted to errorMessage and
                            // also shown as a toast.
                            errorMessage.value = e.message
                            ToastUtils.showToast(e.message)
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
        }
    }

}
