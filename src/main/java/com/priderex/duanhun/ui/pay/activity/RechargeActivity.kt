/*
 * Runs the gold-coin recharge screen, showing the user's nick, avatar and gold balance, a grid of
 * charge packages and two payment-channel toggles. onCreate binds views and attaches itself to the
 * presenter, then initData registers with EventBus and asks the presenter for packages, user and
 * wallet data, and pay-channel settings. The presenter answers through showChargeList,
 * showUserInfo, showWalletInfo and showPayShowCfgs. selectedCharge and the two buttons' selected
 * flags connect the grid and channel taps to the commit button, which starts PaymentActivity.
 * Outcomes come back through onActivityResult and through EventBus events for WeChat responses and
 * wallet changes.
 */
package com.priderex.duanhun.ui.pay.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderex.duanhun.base.BaseMvpActivity
import com.priderex.duanhun.base.TitleBar
import com.priderex.duanhun.bills.activities.RechargeBillActivity
import com.priderex.duanhun.common.widget.CircleImageView
import com.priderex.duanhun.common.widget.dialog.DialogHelper
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.ui.pay.ChargeAdapter
import com.priderex.duanhun.ui.pay.mvp.ChargeView
import com.priderex.duanhun.ui.pay.presenter.ChargePresenter
import com.priderex.duanhun.ui.webview.CommonWebViewActivity
import com.priderex.xchat_android_core.UriProvider
import com.priderex.xchat_android_core.pay.PayModel
import com.priderex.xchat_android_core.pay.PaymentActivity
import com.priderex.xchat_android_core.pay.bean.ChargeBean
import com.priderex.xchat_android_core.pay.bean.PayShowCfg
import com.priderex.xchat_android_core.pay.bean.PaymentResult
import com.priderex.xchat_android_core.pay.bean.WalletInfo
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent
import com.priderex.xchat_android_core.pay.event.WXPayRspEvent
import com.priderex.xchat_android_core.user.bean.UserInfo
import com.priderex.xchat_android_library.base.factory.RequiresPresenter
import com.priderex.xchat_android_library.utils.EmptyUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ChargeView so that the presenter, once attached in onCreate, can push loaded data
 * back into the show and error methods below.
 */
@RequiresPresenter(ChargePresenter::class)
class RechargeActivity : BaseMvpActivity<ChargeView, ChargePresenter>(), ChargeView {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeActivity::class.java))
        }
    }

    /**
     * The same list object is handed to ChargeAdapter, so showChargeList appends into it and
     * onItemClick indexes it by adapter position.
     */
    private val chargeList: MutableList<ChargeBean> = ArrayList()
    private lateinit var wxPayButton: Button
    private lateinit var aliPayButton: Button
    private lateinit var commitButton: TextView
    private lateinit var chargeRecyclerView: RecyclerView
    private lateinit var titleBar: TitleBar
    private lateinit var accountText: TextView
    private lateinit var moneyText: TextView
    private lateinit var headImage: CircleImageView

    private var chargeAdapter: ChargeAdapter? = null
    /**
     * The package the commit button pays for; while null, before the list loads or when it loaded
     * empty, commit does nothing.
     */
    private var selectedCharge: ChargeBean? = null
    private var walletInfo: WalletInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_recharge)

        wxPayButton = findViewById(R.id.wxpay)
        aliPayButton = findViewById(R.id.alipay)
        commitButton = findViewById(R.id.commint)
        chargeRecyclerView = findViewById(R.id.recycleView)
        titleBar = findViewById(R.id.title_bar)
        accountText = findViewById(R.id.tv_wallet_user_account)
        moneyText = findViewById(R.id.tv_wallet_user_money)
        headImage = findViewById(R.id.img_wallet_user_head)

        // Attached before initData because initData fires presenter loads whose callbacks land on
        // this view.
        mvpPresenter.attachMvpView(this)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initData, so the subscriber methods stop receiving events
        // once the screen is gone.
        EventBus.getDefault().unregister(this)
    }

    fun initData() {
        initTitleBar("金币充值")
        // Registering enables onWalletInfoUpdate and onWxRecharge for the life of the screen.
        EventBus.getDefault().register(this)
        setupChargeList()
        bindClickListeners()
        getMvpPresenter().loadUserAndWallet()
        getMvpPresenter().loadShowPay()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupChargeList() {
        // Alipay starts as the chosen channel until showPayShowCfgs applies the server's check
        // flags.
        wxPayButton.isSelected = false
        aliPayButton.isSelected = true
        // Three packages per row.
        chargeRecyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        chargeAdapter = ChargeAdapter(chargeList)
        chargeRecyclerView.adapter = chargeAdapter
        chargeAdapter?.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        titleBar.addAction(object : TitleBar.TextAction("账单") {
            override fun performAction(view: View) {
                RechargeBillActivity.start(this@RechargeActivity)
            }
        })
        // Together with the two loads in initData, this makes three presenter requests at startup.
        getMvpPresenter().loadChargeList()
    }

    private fun bindClickListeners() {
        wxPayButton.setOnClickListener(this)
        aliPayButton.setOnClickListener(this)
        commitButton.setOnClickListener(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showChargeList(list: List<ChargeBean>?) {
        // The first item is preselected. With six packages, index 0 is flagged and stored as
        // selectedCharge. Items are appended rather than replacing earlier ones, and a null or
        // empty list shows the no-data state.
        if (list != null && list.isNotEmpty()) {
            list.forEachIndexed { index, item ->
                if (index == 0) {
                    item.isSelected = true
                    selectedCharge = item
                }
            }
            chargeList.addAll(list)
            chargeAdapter?.notifyDataSetChanged()
            hideStatus()
        } else {
            showNoData()
        }
    }

    override fun showError(msg: String?) {
        toast(msg)
    }

    override fun showUserInfo(userInfo: UserInfo) {
        accountText.text = userInfo.nick
        val avatarUrl = userInfo.avatar
        ImageLoader.loadAvatar(this, avatarUrl, headImage)
    }

    override fun showWalletInfo(walletInfo: WalletInfo) {
        this.walletInfo = walletInfo
        moneyText.text = walletInfo.goldNum
    }

    override fun onWalletError(msg: String?) {
        toast(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWalletInfoUpdate(event: UpdateWalletInfoEvent?) {
        // The event's content is not read; the balance comes from PayModel's current wallet, and a
        // null wallet leaves the display unchanged.
        PayModel.get().currentWalletInfo?.let { showWalletInfo(it) }
    }

    override fun showPayShowCfgs(data: MutableList<PayShowCfg>) {
        // Channel 1 drives the WeChat button and channel 2 the Alipay button; other ids are
        // ignored. check sets the selection and enable sets visibility, so both buttons can end up
        // selected.
        data.forEach {
            if (it.channelId == 1) {
                wxPayButton.isSelected = it.check
                wxPayButton.visibility = if (it.enable) View.VISIBLE else View.GONE
            } else if (it.channelId == 2) {
                aliPayButton.isSelected = it.check
                aliPayButton.visibility = if (it.enable) View.VISIBLE else View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxRecharge(event: WXPayRspEvent?) {
        // A null event yields a null code and falls through to the failure toast; WeChat uses 0
        // for success and -2 for user cancel.
        val errCode = event?.code
        if (errCode == 0) {
            toast("充值成功!")
        } else if (errCode == -2) {
            toast("充值已取消!")
        } else {
            toast("充值失败, ${event?.errMsg}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1000 with extras is handled, and a missing result parcel returns
        // silently.
        if (requestCode == 1000) {
            if (data != null && data.extras != null) {
                val result = data.getParcelableExtra<PaymentResult>("key_pay_result") ?: return
                // Payment refused until the user completes real-name certification
                if (result.code == "60011") {
                    dialogManager?.showCustomConfirmDialog(
                        getString(R.string.tips_need_to_certification2),
                        getString(R.string.go_to_certification),
                        object : DialogHelper.DefaultDialogListener() {
                            override fun onConfirm() {
                                CommonWebViewActivity.start(
                                    this@RechargeActivity,
                                    UriProvider.getMengshengRealNamePage()
                                )
                            }
                        }
                    )
                } else if (result.code == "25000") {
                    // Code 25000 shows the server's message in a titled dialog whose listener does
                    // nothing on either button.
                    dialogManager.showTitledConfirmDialog(
                        "充值失败", result.msg, "知道了", "去关闭",
                        ChargeFailDialogListener()
                    )
                } else {
                    // Every other code, success included, just toasts the returned message.
                    toast(result.msg)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        when (id) {
            R.id.wxpay -> {
                // Tapping the button that is already selected is a no-op; otherwise the two
                // buttons act as a radio pair.
                if (wxPayButton.isSelected) return
                wxPayButton.isSelected = true
                aliPayButton.isSelected = false
            }
            R.id.alipay -> {
                if (aliPayButton.isSelected) return
                wxPayButton.isSelected = false
                aliPayButton.isSelected = true
            }
            R.id.commint -> {
                val charge = selectedCharge ?: return
                // Any state other than WeChat selected maps to Alipay, including when neither
                // button is selected.
                val payChannel = if (wxPayButton.isSelected) "wx" else "alipay"
                // The product id is sent as a string; the app pay API is used unless the server
                // turned on Sand WeChat pay.
                PaymentActivity.start(
                    this, payChannel,
                    charge.chargeProdId.toString(), getMvpPresenter().isSandpayAvailable()
                )
            }
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores taps that arrive before any package has loaded.
        if (EmptyUtils.isEmpty(chargeList)) {
            return
        }
        // The position indexes chargeList directly, so the adapter must show that list in the same
        // order.
        selectedCharge = chargeList[position]
        // Clears every other flag, so exactly one item is marked selected, matching the position
        // passed to the adapter.
        chargeList.forEachIndexed { index, item ->
            item.isSelected = position == index
        }
        chargeAdapter?.let {
            it.setSelectedPosition(position)
            it.notifyDataSetChanged()
        }
    }

    /**
     * Both callbacks are empty, so either button only dismisses the charge-failure dialog.
     */
    class ChargeFailDialogListener : DialogHelper.DialogListener {
        override fun onConfirm() {
        }

        override fun onCancel() {
        }
    }
}
