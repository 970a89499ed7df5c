/*
 * A drawer panel of extra "me" entries: it inflates its layout, sends taps on each row's arrow,
 * icon or label to a screen, and for most rows then closes the enclosing DrawerLayout. While
 * attached, it adds two listeners to its parent. One logs drawer events. The other queries the
 * current user's invite code each time the drawer opens and reveals the my-invite row when a code
 * exists. A MainScope is created on attach and cancelled on detach, which ties the union lookup
 * and the invite query to the view's time in the window. The view must be a direct child of a
 * DrawerLayout, because attach casts its parent without a check.
 */
package com.priderex.duanhun.home.me

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.DrawerLayout
import android.util.AttributeSet
import android.view.View
import com.minebex.xinyue.R
import com.priderex.duanhun.AppNavigator
import com.priderex.duanhun.common.widget.dialog.DialogHelper
import com.priderex.duanhun.decoration.view.DecorationStoreActivity
import com.priderex.duanhun.home.me.invite.InviteRepository
import com.priderex.duanhun.home.me.invite.MyInviteCodeActivity
import com.priderex.duanhun.ui.webview.CommonWebViewActivity
import com.priderex.duanhun.union.repository.UnionRepository
import com.priderex.duanhun.union.repository.data.MyUnion
import com.priderex.duanhun.youngboy.YoungBoyModelActivity
import com.priderex.xchat_android_core.UriProvider
import com.priderex.xchat_android_core.auth.AuthModel
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class DrawerMeMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), View.OnClickListener {

    companion object {
        private const val TAG = "DrawerMeMoreView"
    }

    /**
     * One repository instance is reused for the invite-code query on every drawer opening.
     */
    private val inviteRepository = InviteRepository()

    /**
     * Set in init, so it exists before any click or drawer callback can reach it.
     */
    private lateinit var loadingDialog: DialogHelper

    /**
     * A new MainScope is made on each attach because detach cancels the old one, and a cancelled
     * scope cannot start new coroutines.
     */
    private var scope: CoroutineScope = MainScope()

    /**
     * The listeners are held in fields so the same instances added on attach can be removed on
     * detach.
     */
    private val drawerLogListener = DrawerLogListener()

    // Each time the drawer opens, the invite entry is looked up for the user logged in then.
    private val inviteDrawerListener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            request(scope, AuthModel.get().currentUid)
        }
    }

    init {
        inflate(context, R.layout.layout_new_me_more_drawer, this)
        // Only direct children get this listener. Deeper descendants of the layout get none from
        // here, and onClick picks the action by the tapped view's id.
        run {
            (0 until childCount).forEach {
                getChildAt(it).setOnClickListener(this)
            }
        }
        // Setting a listener makes the panel clickable, so taps on its background are consumed
        // instead of reaching views beneath the drawer.
        setOnClickListener(this)
        loadingDialog = DialogHelper(context)
        loadingDialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Throws ClassCastException if the parent is not a DrawerLayout.
     */
    private fun closeParentDrawers() {
        val drawParent = parent as DrawerLayout
        drawParent.closeDrawers()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scope = MainScope()
        val drawParent = parent as DrawerLayout
        drawParent.addDrawerListener(drawerLogListener)
        drawParent.addDrawerListener(inviteDrawerListener)
    }

    override fun onDetachedFromWindow() {
        (parent as? DrawerLayout)?.let {
            it.removeDrawerListener(drawerLogListener)
            it.removeDrawerListener(inviteDrawerListener)
        }
        // Cancels the union lookup and invite query coroutines started from this scope.
        scope.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Logs every drawer callback under TAG. onDrawerSlide fires at each step of a drag, so it logs
     * often.
     */
    class DrawerLogListener : DrawerLayout.DrawerListener {
        override fun onDrawerStateChanged(newState: Int) {
            Log.d(TAG, "onDrawerStateChanged newState: $newState")
        }

        override fun onDrawerClosed(drawerView: View) {
            Log.d(TAG, "onDrawerClosed")
        }

        override fun onDrawerOpened(drawerView: View) {
            Log.d(TAG, "onDrawerOpened")
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            Log.d(TAG, "onDrawerSlide")
        }
    }

    /**
     * Each row maps three ids (arrow icon, icon, label) to one action. Every branch except limit
     * mode closes the parent drawers after starting its screen. The invite-code and my-invite rows
     * open the same activity, with the flag false and true respectively.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_identify_right_ico,
            R.id.img_identify,
            R.id.tv_identify -> {
                CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage())
                closeParentDrawers()
            }
            R.id.img_limit_mode_right_ico,
            R.id.img_limit_mode,
            R.id.tv_limit_mode -> {
                YoungBoyModelActivity.start(context)
            }
            R.id.img_official_link_right_ico,
            R.id.img_official_link,
            R.id.tv_official_link -> {
                AppNavigator.openContactLink(context)
                closeParentDrawers()
            }
            R.id.img_union_right_ico,
            R.id.img_union,
            R.id.tv_union -> {
                fetchMyUnion()
                closeParentDrawers()
            }
            R.id.img_decorate_right_ico,
            R.id.img_decorate,
            R.id.tv_decorate -> {
                DecorationStoreActivity.launch(context, AuthModel.get().currentUid)
                closeParentDrawers()
            }
            R.id.img_level_right_ico,
            R.id.img_level,
            R.id.tv_level -> {
                CommonWebViewActivity.start(context, UriProvider.getMyLevelURL())
                closeParentDrawers()
            }
            R.id.img_setting_right_ico,
            R.id.img_setting,
            R.id.tv_setting -> {
                AppNavigator.openNewSetting(context)
                closeParentDrawers()
            }
            R.id.img_invite_code_right_ico,
            R.id.img_invite_code,
            R.id.tv_invite_code -> {
                MyInviteCodeActivity.start(context, false)
                closeParentDrawers()
            }
            R.id.img_my_invite_right_ico,
            R.id.img_my_invite,
            R.id.tv_my_invite -> {
                MyInviteCodeActivity.start(context, true)
                closeParentDrawers()
            }
        }
    }

    /**
     * Shows the wait dialog, then fetches the current user's union on the IO dispatcher. A
     * successful response with data whose status equals statusApply or statusPass opens that
     * union's detail. Any other status, a failed call or null data opens the general union screen.
     * The dialog is dismissed after navigating.
     */
    private fun fetchMyUnion() {
        loadingDialog.showWaitDialog(context)
        scope.launch(Dispatchers.IO) {
            val id = AuthModel.get().currentUid
            val ret = UnionRepository().getMyUnion(id)
            Log.i(TAG, "fetchMyUnion rsp: $ret")

            val tryJump2UnionDetail = ret.isSuccess && ret.data != null
            if (tryJump2UnionDetail) {
                val isUsualDetail =
                    ret.data!!.status == MyUnion.CREATOR.statusApply || ret.data!!.status == MyUnion.CREATOR.statusPass
                if (isUsualDetail) {
                    AppNavigator.openUnionDetailFor(context, ret.data!!)
                } else {
                    AppNavigator.openUnion(context)
                }
            } else {
                AppNavigator.openUnion(context)
            }
            loadingDialog.dismissSafely()
        }
    }

    // Shows the "my invite" entry once the user has an invite code.
    private fun request(coroutineScope: CoroutineScope, uid: Long) {
        // Runs on the scope passed in, which is the view's MainScope, so the findViewById updates
        // happen on the main thread. The rows are only ever made visible here; a later empty
        // result does not hide them again.
        coroutineScope.launch {
            val ret = inviteRepository.queryMyInviteCode(uid)
            if (ret.isSuccess && ret.data.inviteCode.isNotEmpty()) {
                findViewById<View>(R.id.img_my_invite).visibility = View.VISIBLE
                findViewById<View>(R.id.tv_my_invite).visibility = View.VISIBLE
            }
            loadingDialog.dismissSafely()
        }
    }
}
