/*
 * Runs the settings screen of a voice room: it shows the current RoomInfo in switches and labels,
 * and turns each edit (name, password, tag, gift effect, screen) into a server request. Owners
 * send through updateRoomInfo and admins through updateRoomByAdmin. Both resend every field from
 * the cached roomInfo with only the edited one changed, then pass the returned RoomInfo to
 * bindRoomInfo, so roomInfo follows the last successful reply. Tag names arrive through
 * requestTagList into roomSettingTabs, which the tag dialog and findTagId read. onCreate must call
 * initListener before bindRoomInfo, since that is where the lateinit views are looked up.
 */
package com.priderex.duanhun.avroom.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.AppNavigator
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.base.TitleBar
import com.priderex.duanhun.common.widget.dialog.DialogHelper
import com.priderex.duanhun.room.dialog.LabelSelectDialog
import com.priderex.xchat_android_core.UriProvider
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.manager.AvRoomDataManager
import com.priderex.xchat_android_core.manager.IMNetEaseManager
import com.priderex.xchat_android_core.room.bean.RoomInfo
import com.priderex.xchat_android_core.room.bean.RoomSettingTabInfo
import com.priderex.xchat_android_core.room.model.AvRoomModel
import com.priderex.xchat_android_core.room.model.RoomSettingModel
import com.priderex.xchat_android_core.user.UserModel
import com.priderex.xchat_android_library.utils.crypto.DesCipher
import com.suke.widget.SwitchButton
import io.reactivex.disposables.CompositeDisposable

class RoomNewSettingActivity : BaseActivity() {

    private lateinit var roomNameEdit: TextView
    private lateinit var roomPwdSwitch: SwitchButton
    private lateinit var roomGiftSwitch: SwitchButton
    private lateinit var screenSwitch: SwitchButton
    private lateinit var tvLabel: TextView
    private lateinit var cntScreen: View
    private lateinit var cntAdmin: View
    private lateinit var cntBg: View
    private lateinit var cntTags: View
    private lateinit var cntRoomPwd: View
    private lateinit var tvRoomPwd: TextView


    /**
     * Null until onCreate copies the current room, then replaced by each reply in bindRoomInfo;
     * while null, every edit handler does nothing.
     */
    private var roomInfo: RoomInfo? = null
    /**
     * Stays null until requestTagList succeeds, so on failure the tag row only shows a toast.
     */
    private var roomSettingTabs: List<RoomSettingTabInfo>? = null
    private val roomSettingModel = RoomSettingModel()

    /**
     * Holds the update and tag-list subscriptions so onDestroy can cancel them; the screen request
     * is tied to the lifecycle instead.
     */
    private val disposables = CompositeDisposable()

    private fun setRoomSettingTabs(list: List<RoomSettingTabInfo>) {
        roomSettingTabs = list
    }


    /**
     * Opened by tapping the shown password or its modify button. The input is encrypted with
     * DesCipher.encrypt and sent with all other fields unchanged; unlike the switch path,
     * cancelling leaves the switch as it is.
     */
    private fun showRoomPwdDialog() {
        getDialogManager().showPicVerifyDialog("提示", "确定", "取消", "请输入房间上锁密码", "", object : DialogHelper.InputDialogListener {
            override fun onConfirmInput(input: String?) {
                roomPwdSwitch.isChecked = true
                roomInfo?.run {
                    getDialogManager().showWaitDialog(this@RoomNewSettingActivity)
                    if (AvRoomDataManager.get().isRoomOwner) {
                        updateRoomInfo(title, roomDesc, introduction, DesCipher.encrypt(input), roomTag, tagId, roomGiftSwitch.isChecked, audioQuality)
                    } else if (AvRoomDataManager.get().isRoomAdmin) {
                        updateRoomByAdmin(uid, title, roomDesc, introduction, DesCipher.encrypt(input), roomTag, tagId, roomGiftSwitch.isChecked, audioQuality)
                    }
                }
            }

            override fun onConfirm() {}

            override fun onCancel() {}
        })
    }

    /**
     * Returns afterTitle only when a check record exists, its check flag is true and afterTitle is
     * non-empty; otherwise returns "", which bindRoomInfo reads as "use roomInfo.title".
     */
    private fun getCheckRoomTitle(): String {
        var title = ""
        AvRoomModel.get().checkRoom?.takeIf { it.check }?.checkRoom?.let {
            if (!TextUtils.isEmpty(it.afterTitle)) {
                title = it.afterTitle
            }
        }
        return title
    }

    /**
     * Linear search by name, and the first match wins. Returns 0 when the list is null, empty or
     * has no match. Example: with tabs (3, "Chat") and (5, "Music"), "Music" gives 5 and "Game"
     * gives 0.
     */
    private fun findTagId(tag: String): Int {
        return roomSettingTabs?.run {
            if (isEmpty()) {
                0
            } else {
                for (tab in this) {
                    if (tab.name == tag) return tab.id
                }
                0
            }
        } ?: 0
    }

    /**
     * Turning the switch on asks for a password, and cancelling turns it back off. Turning it off
     * sends an empty password.
     */
    private fun onRoomPwdCheckedChanged(checked: Boolean) {
        if (checked) {
            getDialogManager().showPicVerifyDialog("提示", "确定", "取消", "请输入房间上锁密码", "", object : DialogHelper.InputDialogListener {
                override fun onConfirmInput(input: String?) {
                    roomPwdSwitch.isChecked = true
                    roomInfo?.run {
                        getDialogManager().showWaitDialog(this@RoomNewSettingActivity)
                        if (AvRoomDataManager.get().isRoomOwner) {
                            updateRoomInfo(title, roomDesc, introduction, DesCipher.encrypt(input), roomTag, tagId, roomGiftSwitch.isChecked, audioQuality)
                        } else if (AvRoomDataManager.get().isRoomAdmin) {
                            updateRoomByAdmin(uid, title, roomDesc, introduction, DesCipher.encrypt(input), roomTag, tagId, roomGiftSwitch.isChecked, audioQuality)
                        }
                    }
                }

                override fun onConfirm() {}

                override fun onCancel() {
                    roomPwdSwitch.isChecked = false
                }
            })
        } else {
            roomInfo?.run {
                // The empty password is only sent when the room currently has a password, so
                // switching off a room that has none makes no request.
                if (!roomPwd.isNullOrEmpty()) {
                    getDialogManager().showWaitDialog(this@RoomNewSettingActivity)
                    if (AvRoomDataManager.get().isRoomOwner) {
                        updateRoomInfo(title, roomDesc, introduction, "", roomTag, tagId, roomGiftSwitch.isChecked, audioQuality)
                    } else if (AvRoomDataManager.get().isRoomAdmin) {
                        updateRoomByAdmin(uid, title, roomDesc, introduction, "", roomTag, tagId, roomGiftSwitch.isChecked, audioQuality)
                    }
                }
            }
        }
    }

    /**
     * Turning effects off first asks for confirmation, and cancelling re-checks the switch;
     * turning them on sends at once. No wait dialog is shown here, but the update callbacks still
     * call dismissSafely.
     */
    private fun onRoomGiftCheckedChanged(checked: Boolean) {
        if (!checked) {
            getDialogManager().showTitledSpannableDialog("提示", SpannableString("关闭后将看不到礼物特效，运作更加流畅，是否确认关闭礼物特效"), "确定", "取消", object : DialogHelper.DefaultDialogListener() {
                override fun onConfirm() {
                    if (AvRoomDataManager.get().isRoomOwner) {
                        roomInfo?.run {
                            updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId, false, audioQuality)
                        }
                    } else if (AvRoomDataManager.get().isRoomAdmin) {
                        roomInfo?.run {
                            updateRoomByAdmin(uid, title, roomDesc, introduction, roomPwd, roomTag, tagId, false, audioQuality)
                        }
                    }
                }

                override fun onCancel() {
                    roomGiftSwitch.isChecked = true
                }

            })
        } else {
            if (AvRoomDataManager.get().isRoomOwner) {
                roomInfo?.run {
                    updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId, true, audioQuality)
                }
            } else if (AvRoomDataManager.get().isRoomAdmin) {
                roomInfo?.run {
                    updateRoomByAdmin(uid, title, roomDesc, introduction, roomPwd, roomTag, tagId, true, audioQuality)
                }
            }
        }
    }

    /**
     * checked means the screen is open, matching bindRoomInfo's !isCloseScreen, so closeScreen
     * gets !checked. On success the returned room is passed to closeOpenScreen.
     */
    private fun onScreenCheckedChanged(checked: Boolean) {
        AvRoomModel.get().closeScreen(roomInfo!!.roomId, !checked).compose(bindToLifecycle()).subscribe { roomInfo, throwable ->
            if (throwable == null) {
                IMNetEaseManager.get().closeOpenScreen(roomInfo.roomId, roomInfo)
                        .subscribe()
            } else {
                toast(throwable.message)
                // The effect is turned off around the rollback so that, per the note in
                // initListener, setting isChecked does not report a change and start another
                // request.
                screenSwitch.setEnableEffect(false)
                screenSwitch.isChecked = !checked
                screenSwitch.setEnableEffect(true)
            }
        }
    }

    /**
     * An empty title is replaced by the cached nick plus the fixed suffix, e.g. nick "Amy" becomes
     * "Amy的房间"; with no cached user, "" is sent. Success or failure, the wait dialog is dismissed.
     * On success the name field shows the title just sent rather than the server's, unless that
     * title was empty.
     */
    private fun updateRoomInfo(title: String, roomDesc: String?, introduction: String?, roomPwd: String?, roomTag: String?, tagId: Int, hasGiftEffect: Boolean, audioQuality: Int) {
        var title = title
        val currentUid = AuthModel.get().currentUid
        if ("" == title) {
            val cacheUserInfo = UserModel.get().getCacheUserInfoByUid(currentUid)
            if (cacheUserInfo != null) {
                title = cacheUserInfo.nick + "的房间"
            }
        }
        val fubs = roomSettingModel.updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId, currentUid, AuthModel.get().ticket, hasGiftEffect, audioQuality)
                .doAfterSuccess { AvRoomModel.get().getCheckRoom(currentUid, true).subscribe() }
                .subscribe { roomInfo, throwable ->
                    if (throwable != null) {
                        getDialogManager().dismissSafely()
                        toast(throwable.message)
                    } else {
                        getDialogManager().dismissSafely()
                        bindRoomInfo(roomInfo, title)
                    }
                }
        disposables.add(fubs)
    }

    /**
     * Same flow as updateRoomInfo for admins, except that the room's uid (roomInfo.uid at every
     * call site) goes first, separate from the current user's uid.
     */
    private fun updateRoomByAdmin(uid: Long, title: String, roomDesc: String?, introduction: String?, roomPwd: String?, roomTag: String?, tagId: Int, hasGiftEffect: Boolean, audioQuality: Int) {
        var title = title
        val currentUid = AuthModel.get().currentUid
        if ("" == title) {
            val cacheUserInfo = UserModel.get().getCacheUserInfoByUid(currentUid)
            if (cacheUserInfo != null) {
                title = cacheUserInfo.nick + "的房间"
            }
        }
        val fubs = roomSettingModel.updateByAdmin(uid, title, roomDesc, introduction, roomPwd, roomTag, tagId, currentUid, AuthModel.get().ticket, hasGiftEffect, audioQuality)
                .doAfterSuccess { AvRoomModel.get().getCheckRoom(currentUid, true).subscribe() }
                .subscribe { roomInfo, throwable ->
                    if (throwable != null) {
                        getDialogManager().dismissSafely()
                        toast(throwable.message)
                    } else {
                        getDialogManager().dismissSafely()
                        bindRoomInfo(roomInfo, title)
                    }
                }
        disposables.add(fubs)
    }

    /**
     * Called once from onCreate. A failure only toasts, so tags cannot be chosen until the screen
     * is opened again.
     */
    private fun requestTagList() {
        val fubs = roomSettingModel.requestTagAll(AuthModel.get().ticket).subscribe { list, throwable ->
            if (throwable != null) {
                toast(throwable.message)
            } else {
                setRoomSettingTabs(list)
            }
        }
        disposables.add(fubs)
    }

    /**
     * Stores roomInfo last, after the views are updated. A stored password is shown decrypted with
     * decryptWithThirdKey, and its row is hidden when there is none.
     */
    private fun bindRoomInfo(roomInfo: RoomInfo, checkedTitle: String) {
        roomNameEdit.setText(if (TextUtils.isEmpty(checkedTitle)) roomInfo.title else checkedTitle)
        tvLabel.text = roomInfo.roomTag
        roomGiftSwitch.setChecked(roomInfo.isHasAnimationEffect)
        if (TextUtils.isEmpty(roomInfo.roomPwd)) {
            roomPwdSwitch.isChecked = false
            cntRoomPwd.visibility = View.GONE
        } else {
            roomPwdSwitch.isChecked = true
            cntRoomPwd.visibility = View.VISIBLE
            tvRoomPwd.text = DesCipher.decryptWithThirdKey(roomInfo.roomPwd)
        }
        screenSwitch.isChecked = !roomInfo.isCloseScreen
        this.roomInfo = roomInfo
    }

    /**
     * The background colour is only applied when non-zero, so 0 keeps the bar's own colour; the
     * back arrow calls onLeftClickListener.
     */
    override fun initTitleBar(title: String?) {
        val titleBar = findViewById<View>(R.id.title_bar) as TitleBar
        mTitleBar = titleBar
        if (titleBar != null) {
            titleBar.setTitle(title)
            titleBar.setImmersive(false)
            titleBar.setDivider(null)
            getCommonBackgroundColor().let { color ->
                if (color != 0) {
                    titleBar.setCommonBackgroundColor(color)
                }
            }
            titleBar.setTitleColor(resources.getColor(R.color.white))
            titleBar.setLeftImageResource(R.drawable.arrow_left_white)
            titleBar.setLeftClickListener {
                onLeftClickListener()
            }
        }
    }

    fun initListener() {
        roomPwdSwitch = findViewById(R.id.roompsw)
        // The switch reports a change made in code (isChecked = ...) when its animation ends, as if
        // tapped: without the animation only a tap reports, and a password just set is not cleared.
        roomPwdSwitch.setEnableEffect(false)
        roomGiftSwitch = findViewById(R.id.roomgift)
        screenSwitch = findViewById(R.id.screen)
        roomNameEdit = findViewById(R.id.roomnameedit)

        tvLabel = findViewById(R.id.tv_label)
        cntScreen = findViewById(R.id.cntscreen)
        cntAdmin = findViewById(R.id.cntadmin)
        cntTags = findViewById(R.id.cnttags)
        cntBg = findViewById(R.id.cntbg)
        cntRoomPwd = findViewById(R.id.cntroompwd)
        tvRoomPwd = findViewById(R.id.tv_pwd)
        findViewById<View>(R.id.rltname)
                .setOnClickListener(View.OnClickListener { v -> AppNavigator.openModifyRoomName(this@RoomNewSettingActivity, 10086) })
        findViewById<View>(R.id.cntadmin)
                .setOnClickListener(View.OnClickListener { v -> AppNavigator.openRoomManagerList(this@RoomNewSettingActivity) })
        findViewById<View>(R.id.cntblcklist)
                .setOnClickListener(View.OnClickListener { v -> AppNavigator.openRoomBlackList(this@RoomNewSettingActivity) })
        // The background is changed in a web page; this screen handles no result from it.
        cntBg.setOnClickListener { v -> AppNavigator.openWebView(this@RoomNewSettingActivity, UriProvider.getModifyRoomBgURL()) }
        findViewById<View>(R.id.tv_pwd)
                .setOnClickListener(View.OnClickListener { v -> showRoomPwdDialog() })
        findViewById<View>(R.id.tv_modify_pwd)
                .setOnClickListener(View.OnClickListener { v -> showRoomPwdDialog() })
        findViewById<View>(R.id.cnttags)
                .setOnClickListener { v ->
                    if (roomSettingTabs.isNullOrEmpty()) {
                        toast("获取标签失败")
                    } else {
                        val list = ArrayList<String>()
                        for (info in roomSettingTabs!!) {
                            list.add(info.name)
                        }
                        // Preselects the room's current tag, or index 0 when it is empty or
                        // unknown; e.g. with list ["Chat", "Music"] and roomTag "Music",
                        // selectIndex is 1.
                        var selectIndex = 0
                        roomInfo?.run {
                            if (!TextUtils.isEmpty(roomTag)) {
                                if (list.contains(roomTag)) selectIndex = list.indexOf(roomTag)
                            }
                        }
                        val dialog = LabelSelectDialog.newInstance(selectIndex, list)
                        dialog.setOnConfirmListener { s: String ->
                            roomInfo?.run {
                                getDialogManager().showWaitDialog(this@RoomNewSettingActivity)
                                if (AvRoomDataManager.get().isRoomOwner) {
                                    // The dialog returns only a name, so the id is looked up
                                    // again; an unknown name sends id 0.
                                    updateRoomInfo(title, roomDesc, introduction, roomPwd, s, findTagId(s), roomGiftSwitch.isChecked, audioQuality)
                                } else if (AvRoomDataManager.get().isRoomAdmin) {
                                    updateRoomByAdmin(uid, title, roomDesc, introduction, roomPwd, s, findTagId(s), roomGiftSwitch.isChecked, audioQuality)
                                }
                            }

                        }
                        dialog.show(supportFragmentManager, "RoomLabelDialog")
                    }
                }

        // Listeners are attached after the views exist; bindRoomInfo later sets the switches from
        // code.
        roomPwdSwitch.setOnCheckedChangeListener { view, isChecked -> onRoomPwdCheckedChanged(isChecked) }
        roomGiftSwitch.setOnCheckedChangeListener { view, isChecked -> onRoomGiftCheckedChanged(isChecked) }
        screenSwitch.setOnCheckedChangeListener { view, isChecked -> onScreenCheckedChanged(isChecked) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with a non-empty "content" extra leads to a request; an empty name is
        // ignored.
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            //成功修改房间名称
            val roomName = data?.getStringExtra("content") ?: ""
            if (roomName.isNotEmpty()) {
                roomInfo?.run {
                    getDialogManager().showWaitDialog(this@RoomNewSettingActivity)
                    if (AvRoomDataManager.get().isRoomOwner) {
                        updateRoomInfo(roomName, roomDesc, introduction, roomPwd, roomTag, tagId, roomGiftSwitch.isChecked, audioQuality)
                    } else if (AvRoomDataManager.get().isRoomAdmin) {
                        updateRoomByAdmin(uid, roomName, roomDesc, introduction, roomPwd, roomTag, tagId, roomGiftSwitch.isChecked, audioQuality)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_new_setting)
        initTitleBar("房间设置")
        initListener()
        requestTagList()
        // If no current room is held, nothing is bound and every edit handler does nothing.
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        roomInfo?.run {
            bindRoomInfo(this, getCheckRoomTitle())
        }
        // Non-owners lose the screen, admin, tag and background rows; the name, password, gift and
        // blacklist rows stay.
        if (!AvRoomDataManager.get().isRoomOwner) {
            cntScreen.visibility = View.GONE
            cntAdmin.visibility = View.GONE
            cntTags.visibility = View.GONE
            cntBg.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending requests so their callbacks do not touch views after the screen is gone.
        disposables.dispose()
    }

    companion object {
        /**
         * Starts the screen with no extras; all data comes from AvRoomDataManager in onCreate.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RoomNewSettingActivity::class.java))
        }
    }
}
