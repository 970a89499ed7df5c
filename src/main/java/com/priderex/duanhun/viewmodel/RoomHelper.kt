/*
 * Gets the uid of a voice room for the logged-in user, opening a new room when the server reports
 * none usable, and hands that uid to an OnUidListener. createRoom shows a progress dialog and gets
 * the user's info from the cache or, failing that, by fetching it with the current uid.
 * checkCertificationAndCreate then uses the certification state to continue, stop at a prompt, or
 * let the user choose. requestRoomInfoFromService2 reuses a valid existing room; otherwise
 * openRoomInternal opens one, and on code 1500 quitRoom runs and then opening is retried. No state
 * is kept between calls: the DialogHelper and listener travel through the whole asynchronous
 * chain, and every path that ends the chain dismisses the progress dialog.
 */
package com.priderex.duanhun.viewmodel

import android.content.Context
import com.minebex.xinyue.R
import com.priderex.duanhun.common.widget.dialog.DialogHelper
import com.priderex.duanhun.ui.webview.CommonWebViewActivity
import com.priderex.xchat_android_core.UriProvider
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.certification.CertificationModel
import com.priderex.xchat_android_core.room.bean.RoomInfo
import com.priderex.xchat_android_core.room.bean.RoomResult
import com.priderex.xchat_android_core.room.model.AvRoomModel
import com.priderex.xchat_android_core.user.UserModel
import com.priderex.xchat_android_core.user.bean.UserInfo
import com.priderex.xchat_android_library.network.client.callback.ResultCallback
import com.priderex.xchat_android_library.utils.ToastUtils
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable
import io.reactivex.SingleObserver

/**
 * Has no instance members; everything is reached through the companion object.
 */
class RoomHelper {
    /**
     * Called at most once per createRoom run, and only on success, with the room uid from either
     * the room lookup or the open-room result.
     */
    interface OnUidListener {
        fun onUidReceived(uid: Long)
    }

    companion object {
        private const val TAG = "RoomHelper"

        /**
         * The progress dialog is shown before anything else, so each later branch must dismiss it;
         * a cached user skips the network fetch.
         */
        fun createRoom(context: Context, dialogManger: DialogHelper, listener: OnUidListener?) {
            dialogManger.showProgressDialog(context, "请稍后...")
            val loginUserInfo = UserModel.get().cacheLoginUserInfo
            if (loginUserInfo != null) {
                checkCertificationAndCreate(loginUserInfo, context, dialogManger, listener)
            } else {
                val uid = AuthModel.get().currentUid
                // A non-positive uid is treated as not logged in and ends the flow with a toast.
                if (uid <= 0) {
                    dialogManger.dismissSafely()
                    ToastUtils.showToast("登陆异常,请退出重新登陆后再进房间!")
                    return
                }
                Log.i(TAG, "createRoom")
                UserModel.get().getUserInfo(uid, true)
                        .subscribe(object : SingleObserver<UserInfo> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            // A failed fetch ends the flow without calling the listener.
                            override fun onError(e: Throwable) {
                                dialogManger.dismissSafely()
                                Log.e(TAG, "createRoom onError err: " + e.message)
                                ToastUtils.showToast("网络异常(-4), 请重试")
                            }

                            override fun onSuccess(userInfo: UserInfo) {
                                Log.i(TAG, "createRoom getUserInfo onSuccess")
                                checkCertificationAndCreate(userInfo, context, dialogManger, listener)
                            }
                        })
            }

        }

        /**
         * Certified users always proceed. For uncertified users, type 0 and any value other than 1
         * or 2 proceed too. Type 1 only offers the real-name page, and type 2 also lets Cancel
         * continue. For example, isCertified false with type 2 and Cancel shows progress again and
         * requests room info.
         */
        private fun checkCertificationAndCreate(loginUserInfo: UserInfo, context: Context, dialogManger: DialogHelper, listener: OnUidListener?) {
            // Read from the CertificationModel singleton on every call, so a changed type applies
            // to the next attempt.
            val certificateType = CertificationModel.get().certificationType
            Log.i(TAG,
                    "createRoom isCertified: ${loginUserInfo.isCertified}, certificateType: $certificateType")
            if (loginUserInfo.isCertified) {
                requestRoomInfoFromService2(loginUserInfo.uid, dialogManger, listener)
            } else {
                when (certificateType) {
                    0 ->
                        requestRoomInfoFromService2(loginUserInfo.uid, dialogManger, listener)
                    1 -> {
                        // The progress dialog is removed before the confirm dialog is shown, so it
                        // does not stay on screen beneath it.
                        dialogManger.dismissSafely()
                        dialogManger.showCustomConfirmDialog(
                                "根据国家法律要求，需要实名认证才可以创建语音房间",
                                context.getString(R.string.go_to_certification),
                                object : DialogHelper.DefaultDialogListener() {
                                    override fun onConfirm() {
                                        // Confirming only opens the real-name page; no room is
                                        // created and the listener is not called.
                                        CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage())
                                    }
                                })
                    }
                    2 -> {
                        dialogManger.dismissSafely()
                        dialogManger.showCustomConfirmDialog(
                                "根据国家法律要求，需要实名认证才可以创建语音房间",
                                context.getString(R.string.go_to_certification),
                                object : DialogHelper.DefaultDialogListener() {
                                    override fun onConfirm() {
                                        CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage())
                                    }

                                    override fun onCancel() {
                                        // Progress is shown again because it was dismissed before
                                        // the prompt, and the remaining steps dismiss it when they
                                        // finish.
                                        dialogManger.showProgressDialog(context, "请稍后...")
                                        requestRoomInfoFromService2(loginUserInfo.uid, dialogManger, listener)
                                    }
                                })
                    }
                    else ->
                        requestRoomInfoFromService2(loginUserInfo.uid, dialogManger, listener)
                }
            }
        }

        /**
         * Sends the uid as a string; a valid RoomInfo means the room already exists and its uid is
         * returned without opening a new one.
         */
        private fun requestRoomInfoFromService2(uid: Long, dialogManger: DialogHelper, listener: OnUidListener?) {
            Log.i(TAG, "createRoom requestRoomInfoFromService")
            AvRoomModel.get().requestRoomInfoFromService(uid.toString(), object : ResultCallback<RoomInfo> {
                override fun onSuccess(data: RoomInfo) {
                    Log.i(TAG, "createRoom requestRoomInfoFromService onSuccess data.isValid: " + data.isValid)
                    if (data.isValid) {
                        dialogManger.dismissSafely()
                        listener?.onUidReceived(data.uid)
                    } else {
                        // The progress dialog stays up while a room is opened.
                        openRoomInternal(dialogManger, listener)
                    }
                }

                // The server's error text is shown to the user as is.
                override fun onFail(code: Int, error: String) {
                    dialogManger.dismissSafely()
                    ToastUtils.showToast(error)
                    Log.e(TAG, "createRoom requestRoomInfoFromService onFail code: $code, error: $error")
                }

            })
        }

        private fun openRoomInternal(dialogManger: DialogHelper, listener: OnUidListener?) {

            Log.i(TAG, "openRoom")
            // The owner uid is read again from AuthModel here rather than taken from the user info
            // used earlier.
            AvRoomModel.get().openRoom(AuthModel.get().currentUid, 3, "", "", "", "")
                    .subscribe(object : SingleObserver<RoomResult> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(roomResult: RoomResult) {
                            Log.i(TAG, "openRoom onSuccess roomResult: " + roomResult.code)
                            // Both conditions are needed: a success with null data falls through
                            // to the code check and then to the generic toast.
                            if (roomResult.isSuccess && roomResult.data != null) {
                                dialogManger.dismissSafely()
                                listener?.onUidReceived(roomResult.data.uid)
                            } else if (roomResult.code == 1500) {
                                quitRoom(dialogManger, listener)
                            } else {
                                dialogManger.dismissSafely()
                                ToastUtils.showToast("未知错误")
                            }
                        }

                        override fun onError(e: Throwable) {
                            dialogManger.dismissSafely()
                            ToastUtils.showToast(e.message)
                            Log.e(TAG, "openRoom onSuccess onError err: " + e.message)
                        }
                    })
        }

        /**
         * The returned string is ignored; success simply re-enters openRoomInternal.
         */
        private fun quitRoom(dialogManger: DialogHelper, listener: OnUidListener?) {
            Log.i(TAG, "quitRoom")
            AvRoomModel.get().quitRoomForOurService(object : ResultCallback<String> {
                override fun onSuccess(data: String?) {
                    Log.i(TAG, "quitRoom onSuccess")
                    openRoomInternal(dialogManger, listener)
                }

                // A failed quit ends the flow without retrying the open.
                override fun onFail(code: Int, error: String) {
                    dialogManger.dismissSafely()
                    ToastUtils.showToast(error)
                    Log.i(TAG, "quitRoom onFail code :" + code + ", error: " + error)
                }
            })
        }
    }
}
