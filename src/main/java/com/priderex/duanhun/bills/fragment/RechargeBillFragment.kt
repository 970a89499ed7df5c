/*
 * Recharge bill list: it pages the day in selectedTime through BillModel.getChargeBills and
 * renders each page the same way as the spending list, as date header rows followed by entry rows
 * in the shared items list. Calls on the adapter use safe calls, so they do nothing while it is
 * null.
 */
package com.priderex.duanhun.bills.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.priderex.duanhun.bills.adapter.RechargeBillAdapter
import com.priderex.xchat_android_core.bills.BillModel
import com.priderex.xchat_android_core.bills.bean.BillItemEntity
import com.priderex.xchat_android_core.bills.bean.ExpendListInfo
import com.priderex.xchat_android_library.utils.EmptyUtils

/**
 * @Description 充值fgm
 */

class RechargeBillFragment : BaseBillFragment() {
    
    companion object {
        
        fun newInstance(): RechargeBillFragment {
            val fragment = RechargeBillFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
    
    private var adapter: RechargeBillAdapter? = null
    
    override fun initiate() {
        super.initiate()
        // Load-more bumps page and then fetches; if that later page fails, showError steps it
        // back.
        adapter = RechargeBillAdapter(items)
        adapter?.setOnLoadMoreListener({
            ++page
            loadData()
        }, recycleView)
        recycleView.layoutManager = LinearLayoutManager(mContext)
        recycleView.adapter = adapter
        showLoading()
        loadData()
    }
    
    @SuppressLint("CheckResult")
    override fun loadData() {
        // The request is tied to the fragment lifecycle; both a thrown error and an unsuccessful
        // result go to showError.
        BillModel.get().getChargeBills(page, pageSize, selectedTime)
                ?.compose(bindToLifecycle())
                ?.subscribe { result, throwable ->
                    if (throwable != null) {
                        showError(throwable.message ?: "")
                    } else if (result != null && result.isSuccess) {
                        renderBills(result.data)
                    } else result?.let { showError(it.error) }
                }
    }
    
    /**
     * On page 1 the whole screen shows the network error. On later pages the page number is
     * stepped back so the next load-more asks for the same page, and the footer shows a failure.
     */
    fun showError(error: String) {
        if (page == 1) {
            showNetworkErr()
        } else {
            --page
            adapter?.loadMoreFail()
        }
    }
    
    fun renderBills(bills: ExpendListInfo?) {
        // The spinner is stopped whatever comes back, but a null body changes nothing else.
        swiperefresh.isRefreshing = false
        if (bills != null) {
            if (page == 1) {
                hideStatus()
                items.clear()
                adapter?.setNewData(items)
            } else {
                adapter?.loadMoreComplete()
            }
            val billList = bills.billList
            if (billList.isNotEmpty()) {
                // If the last row from earlier pages carries the same day key as the first day
                // here, that day gets no new header.
                val size = items.size
                val data = mutableListOf<BillItemEntity>()
                for (i in billList.indices) {
                    val item = billList[i]
                    for (key in item.keys) {
                        val infos = item[key]!!
                        if (EmptyUtils.isEmpty(infos)) {
                            continue
                        }
                        // date header row, skipped when it continues the last loaded date
                        if (size > 0) {
                            if (!TextUtils.equals(items[size - 1].time, key)) {
                                data.add(BillItemEntity(1, key))
                            }
                        } else {
                            data.add(BillItemEntity(1, key))
                        }
                        for (info in infos) {
                            val entity = BillItemEntity(2)
                            entity.mChargeExpendInfo = info
                            entity.time = key
                            data.add(entity)
                        }
                    }
                }
                // Header rows count toward data.size, so a first page of 19 rows, headers
                // included, turns load-more off.
                if (data.size < pageSize && page == 1) {
                    adapter?.setEnableLoadMore(false)
                }
                adapter?.addData(data)
            } else if (page == 1) {
                showNoData("暂无数据")
            } else {
                adapter?.loadMoreEnd(true)
            }
        }
    }
    
}
