package com.priderex.duanhun.moment

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.util.Log
import com.priderex.duanhun.base.ViewModelEx
import com.priderex.duanhun.moment.notify.MomentNotifyMsg
import com.google.gson.Gson
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.CustomNotification

class MomentSquareViewModel(app: Application) : ViewModelEx(app) {
    companion object {
        const val TAG = "MomentSquareViewModel"
    }

    val refreshLiveData = MutableLiveData<Void>()
    private val gson = Gson()
    private val notificationObserver = Observer<CustomNotification> {
        onCustomNotification(it)
    }

    /**
     * Registered once per ViewModel. onCleared unregisters the same observer instance with false,
     * so the SDK stops delivering to it.
     */
    init {
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeCustomNotification(notificationObserver, true)
    }

    private fun onCustomNotification(it: CustomNotification) {
        Log.d(TAG, "momentNotifyObserver content: ${it.content}")
        // Only non-empty content is parsed into a MomentNotifyMsg.
        if (it.content.isNotEmpty()) {
            val msg = gson.fromJson(it.content, MomentNotifyMsg::class.java)
            dispatchNotifyMsg(msg)
        }
    }

    private fun dispatchNotifyMsg(msg: MomentNotifyMsg) {
        // Only this notify type bumps the square's red point counter
        if (msg.first == 52 && msg.second == 521) {
            // The value carries nothing. Each assignment is a signal the fragment counts as one
            // new message.
            refreshLiveData.value = null
        }
    }

    override fun onCleared() {
        super.onCleared()
        NIMClient.getService(MsgServiceObserve::class.java)
            .observeCustomNotification(notificationObserver, false)
    }
}
