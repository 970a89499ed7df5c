/*
 * Loads pages of gold transfer bills through BillModel.getGoldTranslate and flattens them into the
 * inherited items list as date headers (type 1) followed by record rows (type 2). initiate wires
 * the adapter's load-more to increment page and call loadData, and loadData routes each result to
 * showBills or showLoadError. Both of these branch on page: page 1 resets the list or shows a
 * full-screen status, while later pages report load-more complete, end or failure. page, pageSize,
 * items and selectedTime come from BaseBillFragment.
 */
package com.priderex.duanhun.ui.wallet.translate

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.priderex.duanhun.bills.fragment.BaseBillFragment
import com.priderex.xchat_android_core.bills.BillModel
import com.priderex.xchat_android_core.bills.bean.BillItemEntity
import com.priderex.xchat_android_core.bills.bean.IncomeInfo
import com.priderex.xchat_android_core.bills.bean.IncomeListInfo
import com.priderex.xchat_android_core.bills.result.IncomedResult
import com.priderex.xchat_android_library.utils.EmptyUtils

class GoldTranslateBillFragment : BaseBillFragment() {
    companion object

    /**
     * Built once over the same items list that showBills clears and fills.
     */
    private var adapter = GoldTranslateBillAdapter(items)

    private fun showBills(incomeListInfo: IncomeListInfo?) {
        // Stops the pull-to-refresh spinner even when the data is null.
        swiperefresh.isRefreshing = false
        if (incomeListInfo == null) {
            return
        }
        if (page == 1) {
            hideStatus()
            // Page 1 clears items and rebinds the adapter before the new entries are appended.
            items.clear()
            adapter.setNewData(items)
        } else {
            adapter.loadMoreComplete()
        }
        val billList = incomeListInfo.billList
        if (!billList.isEmpty()) {
            // Position where new entries will start, used to find the last existing entry for
            // header dedup.
            val lastIndex = items.size
            val entityList = ArrayList<BillItemEntity>()
            for (i in billList.indices) {
                val billInfoMap = billList[i]
                val keys = billInfoMap.keys
                for (time in keys) {
                    // !! assumes every key maps to a list; empty lists are skipped, so a date with
                    // no records gets no header.
                    val incomeInfoList: List<IncomeInfo> = billInfoMap[time]!!
                    if (EmptyUtils.isEmpty(incomeInfoList)) {
                        continue
                    }
                    // item type 1: date header, item type 2: record row
                    if (lastIndex > 0) {
                        // Compares only with the last entry from earlier pages, so a date
                        // continuing from the previous page gets no repeated header; within this
                        // batch each key still adds a header unless it matches that entry.
                        val item = items[lastIndex - 1]
                        if (!TextUtils.equals(item.time, time)) {
                            entityList.add(BillItemEntity(1, time))
                        }
                    } else {
                        entityList.add(BillItemEntity(1, time))
                    }
                    for (c in incomeInfoList) {
                        val billItemEntity = BillItemEntity(2)
                        billItemEntity.mWithdrawInfo = c
                        billItemEntity.time = time
                        entityList.add(billItemEntity)
                    }
                }
            }

            // Only a short first page turns load-more off; entityList counts headers too, so
            // pageSize 20 with 15 rows and 2 headers gives 17 and stops further loading.
            if (entityList.size < pageSize && page == 1) {
                adapter.setEnableLoadMore(false)
            }
            adapter.addData(entityList)
        } else {
            if (page == 1) {
                showNoData("暂无数据")
            } else {
                adapter.loadMoreEnd(true)
            }
        }
    }

    private fun showLoadError(error: String) {
        if (page == 1) {
            showNetworkErr()
        } else {
            // Rolls back the increment made by the load-more listener so the retry asks for the
            // same page.
            --page
            adapter.loadMoreFail()
        }
    }

    override fun initiate() {
        super.initiate()
        adapter.setOnLoadMoreListener({
            page++
            loadData()
        }, recycleView)
        val linearLayoutManager = LinearLayoutManager(mContext)
        recycleView.layoutManager = linearLayoutManager
        recycleView.adapter = adapter
        showLoading()
        loadData()
    }

    @SuppressLint("CheckResult")
    override fun loadData() {
        // bindToLifecycle ties the subscription to the fragment lifecycle; a null request means
        // nothing is subscribed.
        val translateRequest = BillModel.get().getGoldTranslate(page, pageSize, selectedTime)
                ?.compose(bindToLifecycle<IncomedResult>())
        translateRequest?.subscribe { result, throwable ->
            if (throwable != null) {
                showLoadError(throwable.message ?: "")
                return@subscribe
            }
            if (result != null && result.isSuccess) {
                showBills(result.data)
            } else {
                // A null result with no error is ignored, leaving the spinner and page unchanged.
                if (result == null)
                    return@subscribe
                showLoadError(result.error)
            }
        }
    }
}
