/*
 * Shows the paged gift-income bill list. initiate binds a BillIncomeAdapter to the shared items
 * list and starts the first loadData. loadData asks BillModel for one page filtered by
 * selectedTime and passes the result to renderBills, or to onError on failure. Reaching the list
 * end calls loadNextPage, which raises page before loading, and onError lowers it again so a retry
 * asks for the same page. renderBills turns each page's time-keyed groups into a time row followed
 * by entry rows, and page 1 always replaces what was shown.
 */
package com.priderex.duanhun.bills.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.priderex.duanhun.bills.adapter.BillIncomeAdapter
import com.priderex.xchat_android_core.bills.BillModel
import com.priderex.xchat_android_core.bills.bean.BillItemEntity
import com.priderex.xchat_android_core.bills.bean.IncomeListInfo
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo
import com.priderex.xchat_android_library.utils.EmptyUtils

class IncomeBillFragment : BaseBillFragment() {

    companion object {

        /**
         * Builds the fragment with an empty argument Bundle.
         */
        fun newInstance(): IncomeBillFragment {
            val fragment = IncomeBillFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }

    private var adapter: BillIncomeAdapter? = null
    private val withdrawList: MutableList<WithdrawInfo> = ArrayList()

    override fun initiate() {
        super.initiate()
        adapter = BillIncomeAdapter(items)
        // Reaching the end of recycleView triggers loadNextPage, which drives all paging after the
        // first load.
        adapter!!.setOnLoadMoreListener({ loadNextPage() }, recycleView)
        val layoutManager = LinearLayoutManager(mContext)
        recycleView.setLayoutManager(layoutManager)
        recycleView.setAdapter(adapter)

        showLoading()
        loadData()
    }

    @SuppressLint("CheckResult")
    override fun loadData() {
        var s =
            BillModel.get().getGiftIncomeBills(page, pageSize, selectedTime)
        // bindToLifecycle ties the subscription to the fragment's lifecycle, and a null source
        // means no request is made.
        s?.compose(bindToLifecycle())
            ?.subscribe { result, throwable ->
                if (throwable != null) {
                    // A throwable with no message is passed on as an empty string.
                    onError(throwable.message ?: "")
                } else if (result != null && result.isSuccess) {
                    renderBills(result.data)
                } else if (result != null){
                    onError(result.error)
                }
            }
    }

    private fun loadNextPage() {
        page += 1
        loadData()
    }

    fun onError(error: String) {
        // On page 1 nothing valid is shown yet, so the whole view switches to the network error
        // state. On later pages the rows already shown stay, and only the load-more footer reports
        // the failure.
        if (page == 1) {
            showNetworkErr()
        } else {
            // Undoes the increment from loadNextPage so the next load-more asks for the same page.
            page -= 1
            adapter!!.loadMoreFail()
        }
    }

    fun renderBills(data: IncomeListInfo?) {
        swiperefresh!!.isRefreshing = false
        if (data != null) {
            if (page == 1) {
                hideStatus()
                items.clear()
                // Binds the emptied list again, so a refresh or a new time filter starts from
                // nothing.
                adapter!!.setNewData(items)
            } else {
                adapter!!.loadMoreComplete()
            }
            val serverItems = data.billList
            if (serverItems.isNotEmpty()) {
                val preItemSize = items.size
                val appendItems: MutableList<BillItemEntity> = ArrayList()
                for (i in serverItems.indices) {
                    val map = serverItems[i]
                    val times = map.keys
                    for (time in times) {
                        val entries = map[time]!!
                        if (EmptyUtils.isEmpty(entries)) continue
                        // preItemSize is read before this page is added, so each key is compared
                        // only with the last row from earlier pages. If that row has time A and
                        // this page holds keys A and B, A's entries continue with no new header,
                        // and only B gets a time row.
                        if (preItemSize > 0) {
                            val lastItem = items[preItemSize - 1]
                            if (!TextUtils.equals(lastItem.time, time)) {
                                val timeItem = BillItemEntity(1, time)
                                appendItems.add(timeItem)
                            }
                        } else {
                            val timeItem = BillItemEntity(1, time)
                            appendItems.add(timeItem)
                        }
                        val count = entries.size
                        for (j in 0 until count) {
                            val info = entries[j]
                            val item = BillItemEntity(2)
                            item.mWithdrawInfo = info
                            item.time = time
                            appendItems.add(item)
                        }
                    }
                }
                // The count includes time rows. With pageSize 20, three days of five entries give
                // 18 rows, so loading stops after the first page.
                if (appendItems.size < pageSize && page == 1) {
                    adapter!!.setEnableLoadMore(false)
                }
                adapter!!.addData(appendItems)
            } else {
                if (page == 1) {
                    showNoData("暂无数据")
                } else {
                    // An empty later page marks the end of the list.
                    adapter!!.loadMoreEnd(true)
                }
            }
        }
    }
}
