/*
 * Shows the user's cars in a swipe-to-refresh list and lets each row be bought, renewed, put into
 * use or taken out of use. Every load goes through the presenter's loadMyCars, which initiate, the
 * swipe gesture, onReloadData and each visible-hint change start. Results come back through
 * showCarList or onError. refreshSeats passes each list to the host activity's badge, the count
 * listener, the selected car and the adapter. Row clicks lead to showBuyDialog or useCar, which
 * call CarModel. useCar changes the adapter's rows in place, and a successful purchase reloads the
 * list. onSetListener reaches the adapter through a null-safe call, so the row click listener is
 * attached only if onFindViews has already built the adapter.
 */
package com.priderex.duanhun.decoration.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import android.widget.Toast

import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseMvpFragment
import com.priderex.duanhun.common.widget.dialog.DialogHelper
import com.priderex.duanhun.decoration.CarInfoCallback
import com.priderex.duanhun.decoration.DecorationStoreView
import com.priderex.duanhun.decoration.SeatAndDreeActivity
import com.priderex.duanhun.decoration.SeatHousePresenter
import com.priderex.duanhun.decoration.adapter.MySeatAdapter
import com.priderex.duanhun.ui.pay.activity.RechargeActivity
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.decoration.car.CarModel
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo
import com.priderex.xchat_android_core.user.UserModel
import com.priderex.xchat_android_library.base.factory.RequiresPresenter
import com.priderex.xchat_android_library.utils.ListUtils

@RequiresPresenter(SeatHousePresenter::class)
class SeatHouseFragment : BaseMvpFragment<DecorationStoreView, SeatHousePresenter>(), DecorationStoreView {
    /**
     * Assigned in onAttach and null before it. setUserVisibleHint and refreshSeats check it, so
     * calls made before attach skip the load and the badge update.
     */
    private var seatActivity: SeatAndDreeActivity? = null
    /**
     * 座驾信息回调
     */
    private var carView: CarInfoCallback? = null
    /**
     * Readable from outside, but only setupRecyclerView assigns it.
     */
    var seatAdapter: MySeatAdapter? = null
        private set
    /**
     * On success this gets the list size minus its first entry. On error it gets the adapter's
     * current row count.
     */
    private var countListener: OnCountChangedListener? = null

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Makes sure showLoading in onActivityCreated runs at most once, and only if the fragment is
     * visible at that moment.
     */
    private var firstLoad = true

    interface OnCountChangedListener {
        fun onCountChanged(count: Int)
    }

    fun setCountListener(listener: OnCountChangedListener?) {
        countListener = listener
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_seathouse
    }

    override fun initiate() {
        mvpPresenter.loadMyCars()
    }

    override fun onFindViews() {
        swipeRefresh = mView.findViewById(R.id.swiperefresh)
        recyclerView = mView.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        setupRecyclerView()
    }

    override fun onSetListener() {
        // showCarList and onError both stop this refresh spinner, so every reload must end in one
        // of them.
        swipeRefresh.setOnRefreshListener { mvpPresenter.loadMyCars() }
        seatAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val info = adapter.data[position] as CarInfo
            when (view.id) {
                // Both buttons open the same dialog, whose text depends on the car's status.
                R.id.buy, R.id.contuiebuy -> showBuyDialog(info)
                R.id.use -> useCar(info)
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host must be a SeatAndDreeActivity, because any other activity type makes this cast
        // throw.
        seatActivity = activity as SeatAndDreeActivity?
    }

    override fun onReloadData() {
        super.onReloadData()
        showLoading()
        mvpPresenter.loadMyCars()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (firstLoad && userVisibleHint) {
            firstLoad = false
            showLoading()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads every time the page becomes visible, not just the first time.
        if (isVisibleToUser && seatActivity != null) {
            mvpPresenter.loadMyCars()
        }
    }

    /**
     * The badge count on the host activity comes from the new list, which setNewData below then
     * shows. countListener and the selected car skip its first entry, the "no car" entry that the
     * server's list starts with.
     */
    fun refreshSeats(seatInfos: List<CarInfo>?) {
        // The badge counts the full list, first entry included, and is set only while the page is
        // visible.
        if (userVisibleHint && seatActivity != null) {
            seatActivity!!.setDressCount(if (seatInfos != null) seatInfos.size else 0)
        }
        // For a null or empty list the listener gets 0 and the selected car is left as it was.
        if (seatInfos == null || ListUtils.isEmpty(seatInfos)) {
            if (countListener != null) {
                countListener!!.onCountChanged(0)
            }
        } else {
            // For example, a server list of 4 entries gives 3 here, so the listener gets 3 while
            // the badge shows 4.
            val usingSeats = seatInfos.drop(1)
            notifyUsingSeat(usingSeats)
            if (countListener != null) {
                countListener!!.onCountChanged(usingSeats.size)
            }
        }
        // The adapter receives the full list, first entry included.
        seatAdapter?.setNewData(seatInfos)
    }

    override fun showCarList(seatInfos: List<CarInfo>) {
        swipeRefresh!!.isRefreshing = false
        refreshSeats(seatInfos)
    }

    override fun onError(throwable: Throwable) {
        swipeRefresh!!.isRefreshing = false
        if (countListener != null) {
            // This fallback counts every row the adapter already holds, first entry included. With
            // 4 rows it reports 4, where a successful load of the same list reports 3.
            if (seatAdapter == null || seatAdapter!!.data == null) {
                countListener!!.onCountChanged(0)
            } else {
                countListener!!.onCountChanged(seatAdapter!!.data.size)
            }
        }
        // Shows the throwable's toString text, class name included.
        toast(throwable.toString())
    }

    private fun setupRecyclerView() {
        seatAdapter = MySeatAdapter()
        recyclerView!!.adapter = seatAdapter
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        if (seatAdapter != null) {
            seatAdapter!!.bindToRecyclerView(recyclerView)
        }
        //默认没有数据显示
        if (seatAdapter != null) {
            seatAdapter!!.setEmptyView(R.layout.layout_addmusic_empty)
        }
        // When no empty view exists, the tips label is left untouched.
        val emptyView = if (seatAdapter != null) seatAdapter!!.emptyView else null
        if (emptyView == null) {
            return
        }
        val tvTips: TextView = emptyView.findViewById(R.id.tv_tips)
        tvTips.text = "没有数据"
    }

    /**
     * 启动座驾的方法
     */
    @SuppressLint("CheckResult")
    private fun useCar(seatInfo: CarInfo) {
        // Sending 0 takes the car out of use, and any other id puts that car into use. For
        // example, tapping "use" on car 12 while it is in use sends 0, and otherwise it sends 12.
        val targetId: Int
        targetId = if (seatInfo.isUsing) {
            0
        } else {
            seatInfo.carId
        }
        if (dialogManager != null) {
            dialogManager!!.showProgressDialog(context, "请稍后")
        }
        val s = CarModel.get().driveThisCar(targetId)
        s?.subscribe { result, throwable ->
            if (dialogManager != null) {
                dialogManager!!.dismissSafely()
            }
            //处理结果
            if (result != null && result.isSuccess) {
                // seatInfo.isUsing still holds the state from before the request, because the loop
                // below changes flags only on the adapter's rows.
                if (seatInfo.isUsing) {
                    if (dialogManager != null) dialogManager!!.showTipDialog(
                            "取消使用成功",
                            "确定",
                            object : android.content.DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {}
                            })
                } else {
                    if (dialogManager != null) dialogManager!!.showTipDialog(
                            "使用成功",
                            "确定",
                            object : android.content.DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {}
                            })
                }
                // Marks as in use exactly the rows whose carId equals targetId and clears the
                // rest. For example, targetId 12 sets row 12 to 1 and every other row to 0.
                var i = 0
                val len = (if (seatAdapter == null) 0 else seatAdapter!!.data.size)
                while (i < len) {
                    val info: CarInfo? = seatAdapter!!.data?.get(i)
                    info?.setUsing(if (info.carId == targetId) 1 else 0)
                    i++
                }
                seatAdapter?.notifyDataSetChanged()
                // Fetches the current user's info again and ignores the result.
                UserModel.get().requestUserInfo(AuthModel.get().currentUid).subscribe()
                // carView is set only through newInstance, so a fragment built any other way
                // skips this callback.
                carView?.onCarSelected(seatInfo)
            } else if (result != null && !result.isSuccess) {
                // All three failure branches show the same network-error toast.
                Toast.makeText(context, "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show()
            } else if (throwable != null) {
                Toast.makeText(context, "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 显示购买座驾对话框
     */
    private fun showBuyDialog(carInfo: CarInfo?) {
        // A car with a null value or an id of 0 or below opens no dialog.
        if (carInfo != null && carInfo.carId > 0) {
            //显示确认框
            var msg = ""
            // Status 3 means renewal, which uses renewPrice. Any other status means a repeat
            // purchase, which uses price.
            msg = if (carInfo.status == 3) {
                """
                     您将续费“${carInfo.name}”
                     ${carInfo.renewPrice}金币有效期${carInfo.days}天
                     """.trimIndent()
            } else {
                """
                   您将再次购买“${carInfo.name}”
                   ${carInfo.price}金币有效期${carInfo.days}天
                   """.trimIndent()
            }
            val spanText = SpannableString(msg)
            // The colour starts just after the closing quote and ends at the last "币". For
            // "…“X”\n100金币有效期30天" it covers "\n100金币", which is the price line up to the currency
            // word.
            spanText.setSpan(ForegroundColorSpan(Color.parseColor("#F8D583")), msg.indexOf("”", 0, false) + 1, msg.lastIndexOf("币") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (dialogManager != null) {
                dialogManager!!.showTitledSpannableDialog(
                        "购买提示",
                        spanText,
                        "确定",
                        "取消",
                        object : DialogHelper.DialogListener {
                            @SuppressLint("CheckResult")
                            override fun onConfirm() {
                                if (dialogManager != null) {
                                    dialogManager!!.showWaitDialog(context)
                                }
                                // If no model instance exists, the wait dialog stays open and no
                                // request is sent.
                                if (CarModel.get() == null) {
                                    return
                                }
                                val sr = CarModel.get().buyThisCar(carInfo.carId)
                                sr?.subscribe { carInfoServiceResult: ServiceResult<*>?, throwable: Throwable? ->
                                    if (dialogManager != null) {
                                        dialogManager!!.dismissSafely()
                                    }
                                        if (throwable != null) {
                                            toast("购买失败：网络异常！")
                                        } else if (carInfoServiceResult != null) {
                                            // Code 2103 offers the recharge screen and 6202
                                            // reports the car as withdrawn. These codes are
                                            // checked before isSuccess.
                                            if (carInfoServiceResult.code == 2103) {
                                                if (dialogManager != null) {
                                                    dialogManager!!.showConfirmCancelDialog(
                                                            "余额不足，请充值",
                                                            true,
                                                            object : DialogHelper.DefaultDialogListener() {
                                                                override fun onConfirm() {
                                                                    RechargeActivity.start(mContext)
                                                                }
                                                            })
                                                }
                                            } else if (carInfoServiceResult.code == 6202) {
                                                if (dialogManager != null) {
                                                    dialogManager!!.showCancelOnlyDialog("该车辆已下架，无法购买！", true, null)
                                                }
                                            } else if (carInfoServiceResult.isSuccess) {
                                                if (dialogManager != null) {
                                                    // Both a purchase and a renewal show this
                                                    // renewal-success text.
                                                    dialogManager!!.showBuyDecorationDialog("续费成功")
                                                }
                                                // The reload reaches the list through showCarList,
                                                // which also resets the counts and the selection.
                                                mvpPresenter.loadMyCars()
                                            } else if (!carInfoServiceResult.isSuccess) {
                                                // For any other failed result the server's message
                                                // is shown as is.
                                                toast(carInfoServiceResult.message)
                                            } else {
                                                toast("购买失败：未知错误")
                                            }
                                        }
                                }
                            }

                            // Cancelling only dismisses the dialog and sends no request.
                            override fun onCancel() {
                                if (dialogManager != null) {
                                    dialogManager!!.dismissSafely()
                                }
                            }
                        })
            }
        }
    }

    /**
     * 更新正在使用的座驾信息
     */
    private fun notifyUsingSeat(infos: List<CarInfo>) {
        if (infos.isEmpty()) {
            return
        }
        var usingAlready = false //是否设置座驾了，如果没有，显示第一个
        // The loop does not stop at the first match, so when several cars are in use the host is
        // called for each one and the last call wins.
        for (i in infos.indices) {
            if (infos[i].isUsing) {
                seatActivity!!.onCarSelected(infos[i])
                usingAlready = true
            }
        }
        // This is the first car after the skipped entry, i.e. the second entry of the server's
        // list.
        if (!usingAlready) { //默认选中第一个
            seatActivity!!.onCarSelected(infos[0])
        }
    }

    companion object {
        /** 外部传入的回调接口  */
        fun newInstance(carView: CarInfoCallback): SeatHouseFragment {
            val seatHouseFragment = SeatHouseFragment()
            seatHouseFragment.carView = carView
            return seatHouseFragment
        }
    }
}
