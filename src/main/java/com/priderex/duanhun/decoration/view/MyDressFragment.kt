/*
 * Shows the signed-in user's headwear in a pull-to-refresh list and lets them wear, take off, buy
 * or renew items. Data comes in through loadHeadWears, which replaces the adapter's rows and, when
 * the page is visible, reports the count to the host SeatAndDreeActivity. Row button clicks go to
 * showBuyDialog or useHeadWear. A confirmed purchase updates a single row through the adapter's
 * refreshDress, while wearing or taking off rewrites every item's used flag and redraws the whole
 * list. Every network call here is bound to the fragment's DESTROY event.
 */
package com.priderex.duanhun.decoration.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderex.duanhun.base.BaseFragment
import com.priderex.duanhun.common.widget.dialog.DialogHelper
import com.priderex.duanhun.decoration.SeatAndDreeActivity
import com.priderex.duanhun.decoration.adapter.MyDressAdapter
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.decoration.headwear.HeadwearModel
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo
import com.priderex.xchat_android_core.user.UserModel
import com.priderex.xchat_android_core.utils.net.RxHelper
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer

class MyDressFragment : BaseFragment() {
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recycleView: RecyclerView
    /**
     * Created in onSetListener around dressInfos and exposed through dressAdapter.
     */
    private var adapter: MyDressAdapter? = null
    private var activity: SeatAndDreeActivity? = null
    private var listener: DressListener? = null
    private var userVisible = false

    /**
     * The host must be a SeatAndDreeActivity; any other activity makes this cast throw
     * ClassCastException.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity as SeatAndDreeActivity
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_mydress
    }

    override fun onSetListener() {
        adapter = MyDressAdapter(dressInfos)
        adapter?.setEnableLoadMore(true)
        // The position indexes adapter.data, whose elements are HeadWearInfo. Both buy and renew
        // open the same dialog, which chooses purchase or renewal wording from status. The use
        // button toggles wearing.
        adapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val info = adapter.data[position] as HeadWearInfo
            when (view.id) {
                R.id.buy, R.id.contuiebuy -> showBuyDialog(info)
                R.id.use -> useHeadWear(info)
            }
        })
    }

    /**
     * Fetches the list for the current uid. On success the refresh spinner stops, load-more is
     * marked complete and setNewData replaces every row. On error only the spinners stop, so the
     * earlier rows stay on screen.
     */
    private fun loadHeadWears() {
        HeadwearModel.get().getHeadWearList(
            AuthModel.get().currentUid
        )
                .compose(RxHelper.handleBeanData())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : SingleObserver<List<HeadWearInfo>> {
                    override fun onSuccess(infos: List<HeadWearInfo>) {
                        swipeRefresh.isRefreshing = false
                        adapter?.loadMoreComplete()
                        adapter?.setNewData(infos)
                        //当页面可见的时候 才更新数量
                        if (userVisibleHint) {
                            activity?.setDressCount(infos.size)
                        }
                    }

                    override fun onError(e: Throwable) {
                        swipeRefresh.isRefreshing = false
                        adapter?.loadMoreComplete()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }

    /**
     * Each time the page becomes visible, it sets the host's buy mode to 1 and reloads. If this
     * runs before onAttach, activity is still null and neither step happens.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser) {
            activity?.run {
                setBuyMode(1)
                loadHeadWears()
            }
        }
    }


    /**
     * Wires pull-to-refresh to loadHeadWears, attaches the adapter to the list and gives it an
     * empty view whose tip reads 没有数据. The first load comes last. If the adapter or its empty view
     * is null, the method returns before loading.
     */
    override fun initiate() {
        val fragment = this
        swipeRefresh = mView.findViewById(R.id.swipeRefresh)
        recycleView = mView.findViewById(R.id.recycleView)
        swipeRefresh.setOnRefreshListener {
            fragment.run {
                loadHeadWears()
            }
        }
        recycleView.adapter = adapter
        recycleView.layoutManager = LinearLayoutManager(getActivity())
        adapter?.bindToRecyclerView(recycleView)
        adapter?.setEmptyView(R.layout.layout_addmusic_empty)
        val emptyView = adapter?.emptyView ?: return
        emptyView.findViewById<TextView>(R.id.tv_tips).text = "没有数据"
        loadHeadWears()
    }

    /**
     * Sends 0 to take off the worn item, and the item's headwearId to wear it. On failure a toast
     * shows the error message. On success the tip text must be chosen before the loop, because the
     * loop rewrites isUsed. The loop marks each item whose headwearId equals the sent id as used
     * and every other item as unused, so a take-off leaves no item with a positive id in use. The
     * list is then fully redrawn and the user info is requested again.
     */
    @SuppressLint("CheckResult")
    private fun useHeadWear(item: HeadWearInfo) {
        //使用头饰
        val id = if (item.isUsed) 0 else item.headwearId
        // 使用头饰 && 取消头饰
        HeadwearModel.get().userMyHeadWear(id.toString())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(BiConsumer<String, Throwable> { _, throwable ->
                    run {
                        if (throwable != null) {
                            toast("操作失败, " + throwable.message)
                            return@BiConsumer
                        }
                        if (item.isUsed) {
                            dialogManager?.showTipDialog("取消佩戴成功", "确定") { }
                        } else {
                            dialogManager?.showTipDialog("佩戴成功", "确定") { }
                        }
                        for (i in 0 until (adapter?.data?.size ?: 0)) {
                            val item = adapter?.data?.get(i)
                            if (item != null && id == item.headwearId) {
                                item.isUsed = true
                                adapter?.setSelectedPosition(id)
                            } else {
                                item?.isUsed = false
                            }
                        }
                        adapter!!.notifyDataSetChanged()
                        UserModel.get().requestUserInfo(AuthModel.get().currentUid).subscribe()
                    }
                })
    }


    /**
     * A type with no methods; the fragment keeps the listener it is given through create or
     * setDressListener.
     */
    interface DressListener

    fun setDressListener(listener: DressListener?) {
        this.listener = listener
    }

    /**
     * 显示续费弹窗
     */
    fun showBuyDialog(item: HeadWearInfo?) {
        // A null item, or one without a positive headwearId, opens no dialog. Status 1 builds a
        // renewal message with renewPrice. Any other status builds a repurchase message with
        // price. Both messages end with days.
        if (item == null || item.headwearId <= 0) {
            return
        }
        val message = if (item.status == 1) {
            """
                 您将续费“${item.headwearName}”
                 ${item.renewPrice}金币有效期${item.days}天
                 """.trimIndent()
        } else {
            """
            您将再次购买“${item.headwearName}”
            ${item.price}金币有效期${item.days}天
            """.trimIndent()
        }
        val spannableString = SpannableString(message)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#F8D583"))
        // The colour runs from just after the closing quote through the first 币 after it. For “X”
        // followed by 100金币有效期30天 on the next line, that covers the line break and 100金币. A name
        // containing ” can shift the range.
        spannableString.setSpan(
                colorSpan, message.indexOf("”") + 1,
                message.indexOf("币", message.indexOf("”") + 1) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Cancel only dismisses the dialog. Confirm sends the purchase with the headwear id and
        // the string 0. On success, refreshDress updates the row and a success dialog appears. On
        // failure, a toast shows the error with renewal or purchase wording chosen by status.
        dialogManager?.showTitledSpannableDialog("购买提示", spannableString, "确定", "取消",
                object : DialogHelper.DialogListener {
                    override fun onCancel() {
                        dialogManager?.dismissSafely()
                    }

                    @SuppressLint("CheckResult")
                    override fun onConfirm() {
                        HeadwearModel.get().buyHeadWear(item.headwearId.toLong(), 0.toString())
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribe({ _ ->
                                run {
                                    dressAdapter!!.refreshDress(item)
                                    if (item.status == 1) {
                                        dialogManager?.showBuyDecorationDialog("续费成功")
                                    } else {
                                        dialogManager?.showBuyDecorationDialog("购买成功")
                                    }
                                }
                            }, { throwable ->
                                run {
                                    if (item.status == 1) {
                                        toast("续费失败, " + throwable.message)
                                    } else {
                                        toast("购买失败, " + throwable.message)
                                    }
                                }
                            })

                    }
                })
    }


    /**
     * Returns a new fragment with its listener already set.
     */
    companion object {
        fun create(listener: DressListener?): MyDressFragment {
            val fragment = MyDressFragment()
            fragment.setDressListener(listener)
            return fragment
        }
    }

    /**
     * Filled at construction, so it already exists when onSetListener hands it to the adapter.
     */
    private var dressInfos: MutableList<HeadWearInfo> = ArrayList()

    /**
     * Null until onSetListener has created the adapter.
     */
    val dressAdapter: MyDressAdapter?
        get() = adapter
}
