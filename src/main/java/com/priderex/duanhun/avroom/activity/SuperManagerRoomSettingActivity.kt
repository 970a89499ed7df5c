/*
 * Lets a super manager act on the current room: hide or unhide it, open its blacklist, unlock a
 * password-protected room, or close it. onCreate must run initViews before initData, because
 * initData writes into the views and fills roomUid, which the hide and close requests later read.
 * Each kind of server request keeps its own Disposable, which is disposed before a new request of
 * that kind starts and again in onDestroy. Unlock and close first ask for confirmation, then show
 * a wait dialog, and on success send a chat-room tip message from the current user.
 */
package com.priderex.duanhun.avroom.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.minebex.xinyue.R
import com.priderex.duanhun.AppNavigator
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.common.widget.dialog.DialogHelper
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.manager.AvRoomDataManager
import com.priderex.xchat_android_core.manager.IMNetEaseManager
import com.priderex.xchat_android_core.room.model.RoomSettingModel
import com.priderex.xchat_android_library.utils.EmptyUtils
import com.suke.widget.SwitchButton
import io.reactivex.disposables.Disposable

class SuperManagerRoomSettingActivity : BaseActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, SuperManagerRoomSettingActivity::class.java))
        }
    }

    private lateinit var unlockImage: ImageView
    private lateinit var closeImage: ImageView
    private lateinit var blacklistContainer: View
    private lateinit var hideRoomSwitch: SwitchButton
    private lateinit var unlockContainer: View
    private lateinit var unlockLine: View

    /**
     * Uid of the managed room, copied from the current room info in initData; it stays 0 when
     * there is no current room.
     */
    private var roomUid: Long = 0

    private var hideRoomDisposable: Disposable? = null

    private var closeRoomDisposable: Disposable? = null

    private var unlockRoomDisposable: Disposable? = null

    private val roomSettingModel = RoomSettingModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_new_supper_setting)
        initTitleBar("官方管理")
        initViews()
        initData()
    }

    /**
     * Pending hide, unlock and close requests are dropped so their callbacks never reach a destroyed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideRoomDisposable?.dispose()

        closeRoomDisposable?.dispose()
        unlockRoomDisposable?.dispose()
    }

    private fun initViews() {
        unlockContainer = findViewById(R.id.cntunlock)
        hideRoomSwitch = findViewById(R.id.hideroom)
        blacklistContainer = findViewById(R.id.cntblcklist)
        unlockImage = findViewById(R.id.img_unlock)
        closeImage = findViewById(R.id.img_close)
        unlockLine = findViewById(R.id.view_line_unlock)

        // The checked state maps to the flag sent to the server: checked sends 1 and unchecked
        // sends 0, the same mapping initData reads back from hideFlag.
        hideRoomSwitch.setOnCheckedChangeListener { view, isChecked ->
            var tips = if (isChecked) "隐藏" else "取消隐藏"
            // Disposing the earlier request first means fast toggling keeps only the latest
            // request and its toast alive.
            hideRoomDisposable?.dispose()
            hideRoomDisposable = roomSettingModel.hideRoom(roomUid, if (isChecked) 1 else 0)
                    .onTerminateDetach()
                    .compose(bindToLifecycle<String>())
                    .subscribe({ toast(tips + "成功") }, { onError(it) })
        }

        blacklistContainer.setOnClickListener {
            AppNavigator.openRoomBlackList(this)
        }

        unlockImage.setOnClickListener {
            // Unlocking runs only after the user confirms; cancel does nothing.
            dialogManager.showOkCancelDialogDefault("确定要解锁此房间吗",
                    "确定", "取消",
                    object : DialogHelper.DialogListener {
                        override fun onConfirm() {
                            unlockRoom()
                        }

                        override fun onCancel() {}
                    })
        }

        closeImage.setOnClickListener {
            // As with unlock, closing waits for confirmation, and cancel leaves the room as it is.
            dialogManager.showOkCancelDialogDefault("确定要关闭此房间吗",
                    "确定", "取消",
                    object : DialogHelper.DialogListener {
                        override fun onConfirm() {
                            closeRoom()
                        }

                        override fun onCancel() {}
                    })
        }


    }

    /**
     * Reads the current room once; if there is none, the views keep their layout defaults and
     * roomUid stays 0.
     */
    private fun initData() {
        AvRoomDataManager.get().mCurrentRoomInfo?.let {
            // A room without a password has nothing to unlock, so both the unlock row and its
            // divider line are hidden.
            if (EmptyUtils.isEmpty(it.roomPwd)) {
                unlockContainer.visibility = View.GONE
                unlockLine.visibility = View.GONE
            }

            hideRoomSwitch.isChecked = it.hideFlag == 1
            roomUid = it.uid
        }
    }

    /**
     * Interpolates the throwable itself, so the toast shows its toString, class name included,
     * rather than only the message.
     */
    private fun onError(throwable: Throwable) {
        toast("操作失败: $throwable")
    }

    /**
     * Unlike closeRoom, this takes the uid straight from the current room info rather than
     * roomUid, and it does nothing, not even show the wait dialog, when there is no current room.
     */
    private fun unlockRoom() {
        AvRoomDataManager.get().mCurrentRoomInfo?.let {
            dialogManager.showWaitDialog(this)
            unlockRoomDisposable?.dispose()
            // The callback receives either a result or a throwable, and both paths dismiss the
            // wait dialog first.
            unlockRoomDisposable = roomSettingModel.unlockRoom(it.uid)
                    .subscribe { _, throwable ->
                        throwable?.let {
                            dialogManager.dismissSafely()
                            toast(throwable.message)
                        } ?: run {
                            dialogManager.dismissSafely()
                            // Hiding the unlock button after success stops it from being pressed
                            // again.
                            unlockImage.visibility = View.GONE
                            // The tip message's result and error are both ignored, so a failed
                            // send does not change the unlock outcome.
                            IMNetEaseManager.get().sendChatRoomTipMsg(AuthModel.get().getCurrentUid(), 50, 502).subscribe({}, {})
                            toast("解锁成功")
                        }
                    }

        }

    }

    private fun closeRoom() {
        dialogManager.showWaitDialog(this)
        closeRoomDisposable?.dispose()
        closeRoomDisposable = roomSettingModel.closeRoom(roomUid)
                .onTerminateDetach()
                .compose(bindToLifecycle<String>())
                .subscribe({
                    dialogManager.dismissSafely()
                    // The tip message is sent and the screen finishes right away, without waiting
                    // for the send to complete.
                    IMNetEaseManager.get().sendChatRoomTipMsg(AuthModel.get().getCurrentUid(), 50, 510).subscribe({}, {})
                    finish()
                }, {
                    // On failure the screen stays open, so the user can try again.
                    toast("关闭房间失败: $it")
                    dialogManager.dismissSafely()
                })
    }


}
