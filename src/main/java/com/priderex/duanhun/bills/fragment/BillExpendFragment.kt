/*
 * Gift spending bill list: it pages the day in selectedTime through BillModel.getGiftExpendBills
 * and turns each page into date header rows followed by entry rows in the shared items list.
 * initiate builds the adapter after the base class has bound the views, hooks load-more to bump
 * page and call loadData, then starts the first load. Each response goes to renderBills on
 * success, or to showError on a thrown error or an unsuccessful result.
 */
package com.priderex.duanhun.bills.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.priderex.duanhun.bills.adapter.BillCousumeAdapter
import com.priderex.xchat_android_core.bills.BillModel
import com.priderex.xchat_android_core.bills.bean.BillItemEntity
import com.priderex.xchat_android_core.bills.bean.ExpendListInfo
import com.priderex.xchat_android_library.utils.EmptyUtils

/**
 * @Description 消费
 */

class BillExpendFragment : BaseBillFragment() {
    
    companion object {
        
        fun newInstance(): BillExpendFragment {
            val fragment = BillExpendFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
    
    private var adapter: BillCousumeAdapter? = null
    
    override fun initiate() {
        super.initiate()
        adapter = BillCousumeAdapter(items)
        // Load-more increments page before fetching; showError steps it back if that page fails.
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
        // bindToLifecycle ties the request to this fragment's lifecycle. The callback gets either
        // a throwable or a result, and a throwable without a message is passed on as an empty
        // string.
        BillModel.get().getGiftExpendBills(page, pageSize, selectedTime)
                ?.compose(bindToLifecycle())
                ?.subscribe { result, throwable ->
                    if (throwable != null) {
                        showError(throwable.message ?: "")
                    } else if (result != null && result.isSuccess) {
                        renderBills(result.data)
                    } else result?.let { showError(it.error) }
                }
    }
    
    fun showError(error: String) {
        // A failed first page swaps the screen for the network error. A failed later page keeps
        // the list, steps the page number back so the same page is requested again, and marks
        // the load-more footer as failed.
        if (page == 1) {
            showNetworkErr()
        } else {
            --page
            adapter!!.loadMoreFail()
        }
    }
    
    /**
     * On page 1 this clears the rows and hides the status view; on later pages it closes the
     * load-more footer first. Each map in billList is keyed by a day label with that day's
     * entries, and days with no entries are skipped.
     */
    private fun renderBills(bills: ExpendListInfo?) {
        swiperefresh.isRefreshing = false
        if (bills != null) {
            if (page == 1) {
                hideStatus()
                items.clear()
                adapter!!.setNewData(items)
            } else {
                adapter!!.loadMoreComplete()
            }
            val billList = bills.billList
            if (billList.isNotEmpty()) {
                // size is read once before the loop, so header checks compare against the last row
                // from earlier pages, not against rows added in this batch.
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
                // data.size counts header rows too: a first page of 2 headers and 10 entries gives
                // 12, which is under 20, so load-more is turned off.
                if (data.size < pageSize && page == 1) {
                    adapter!!.setEnableLoadMore(false)
                }
                adapter!!.addData(data)
            } else if (page == 1) {
                showNoData("暂无数据")
            } else {
                adapter!!.loadMoreEnd(true)
            }
        }
    }
}
