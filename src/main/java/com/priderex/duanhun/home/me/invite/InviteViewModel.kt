/*
 * Exposes the logged-in user's invite status, invite code and save outcome to the UI through three
 * LiveData fields. Each method starts a coroutine in viewModelScope that calls the repository and
 * sets its field on the main thread. When no login user is cached, the method returns at once and
 * observers get no update.
 */
package com.priderex.duanhun.home.me.invite

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.priderex.duanhun.base.ViewModelEx
import com.priderex.xchat_android_core.user.UserModel
import kotlinx.coroutines.launch

class InviteViewModel(app: Application): ViewModelEx(app) {

    private val repository = InviteRepository()

    val inviteCodeLiveData = MutableLiveData<String>()
    val inviteStatusLiveData = MutableLiveData<Int>()
    val saveMessageLiveData = MutableLiveData<String>()

    fun queryMyInviteStatus() {
        val user = UserModel.get().cacheLoginUserInfo ?: return
        val uid = user.uid
        viewModelScope.launch {
            val result = repository.queryMyInviteStatus(uid)
            if (result.isSuccess) {
                // On success, a true payload becomes 0 and false becomes 1. On failure, the
                // server's error code is stored instead, so this one field carries both the mapped
                // flags and raw error codes.
                inviteStatusLiveData.value = if (result.data) 0 else 1
            } else {
                inviteStatusLiveData.value = result.code
            }
        }
    }

    fun queryMyInviteCode() {
        val user = UserModel.get().cacheLoginUserInfo ?: return
        val uid = user.uid
        viewModelScope.launch {
            val result = repository.queryMyInviteCode(uid)
            if (result.isSuccess) {
                inviteCodeLiveData.value = result.data.inviteCode
            } else {
                // A failed query is published as an empty code, so it looks the same as an empty
                // code returned by the server.
                inviteCodeLiveData.value = ""
            }
        }
    }

    fun saveInviteCode(inviteCode: String) {
        val user = UserModel.get().cacheLoginUserInfo ?: return
        val uid = user.uid
        viewModelScope.launch {
            val result = repository.saveInviteCode(uid, inviteCode)
            if (result.isSuccess) {
                // An empty string means the save succeeded; on failure the server's message is
                // posted instead.
                saveMessageLiveData.value = ""
            } else {
                saveMessageLiveData.value = result.message
            }
        }
    }
}
