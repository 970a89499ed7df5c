/*
 * Backs the union detail screen by calling UnionRepository with the current uid from AuthModel and
 * posting each result to LiveData that the activity observes. Each request runs in a coroutine
 * launched in viewModelScope. Success and failure go to separate LiveData, so the screen handles
 * each outcome in its own observer.
 */
package com.priderex.duanhun.union

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.priderex.duanhun.base.ViewModelEx
import com.priderex.duanhun.union.repository.UnionRepository
import com.priderex.duanhun.union.repository.data.MyUnion
import com.priderex.xchat_android_core.auth.AuthModel
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 我的公会详情页
 */
class UnionDetailViewModel(app: Application) : ViewModelEx(app) {
    private val repository = UnionRepository()
    val cancelResult = MutableLiveData<Boolean>()
    val cancelError = MutableLiveData<String>()
    private val myUnionData = MutableLiveData<MyUnion>()
    val loadError = MutableLiveData<String>()

    /**
     * Returns the mutable LiveData itself, and the activity observes it for fetched records.
     */
    fun getMyUnion(): MutableLiveData<MyUnion> {
        return myUnionData
    }

    /**
     * With cancel false it calls applyUnion, and with true it calls updateApplyStatus. Both
     * branches report through cancelResult and cancelError, and on success cancelResult carries
     * the cancel flag.
     */
    fun apply(id: Int, cancel: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            val rsp = if (!cancel) {
                repository.applyUnion(AuthModel.get().currentUid, id)
            } else {
                repository.updateApplyStatus(AuthModel.get().currentUid, id)
            }
            Log.i(TAG, "cancelApply rsp: $rsp")
            if (rsp.isSuccess) {
                cancelResult.postValue(cancel)
            } else {
                cancelError.postValue(rsp.message)
            }
        }
    }

    /**
     * A successful response posts rsp.data to myUnionData. A failed one posts rsp.message to
     * loadError, and the activity then closes.
     */
    fun requestDetail() {
        viewModelScope.launch(Dispatchers.Main) {
            val rsp = repository.getMyUnion(AuthModel.get().currentUid)
            Log.i(TAG, "fetchMyUnion rsp: $rsp")
            if (rsp.isSuccess) {
                myUnionData.postValue(rsp.data)
            } else {
                loadError.postValue(rsp.message)
            }
        }
    }

    companion object {
        private const val TAG = "UnionDetailViewModel"
    }
}
