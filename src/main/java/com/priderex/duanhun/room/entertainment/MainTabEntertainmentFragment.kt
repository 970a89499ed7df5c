/*
 * Shows one tab page of entertainment rooms, loaded page by page through
 * EntertainmentRoomViewModel and drawn by EntertainmentAdapter. The tab id and index come from the
 * arguments that newInstance sets. initiate wires up the adapter and the observers. The lazy first
 * load and pull-to-refresh both reset currentPage to 1, and load-more asks for the page
 * currentPage holds. Results arrive on three LiveData streams: each handler ignores results tagged
 * with another tab id, updates the list and the refresh layout, and advances the page counter.
 */
package com.priderex.duanhun.room.entertainment

import android.arch.lifecycle.ViewModelProvider
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseLazyFragment
import com.priderex.duanhun.viewmodel.fragmentViewModelFactory
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log

class MainTabEntertainmentFragment : BaseLazyFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var viewModel: EntertainmentRoomViewModel

    private lateinit var adapter: EntertainmentAdapter
    private var currentPage: Int = 1
    private var tabId: Int = 0
    private var tabIndex: Int = -1

    /**
     * Only action info and room rows count toward content, so a result holding just a top list is
     * treated as empty and is not shown.
     */
    private fun isTabEmpty(data: TabInfo2): Boolean {
        return data.actionInfo == null && data.items.isNullOrEmpty()
    }

    private fun fetchTopList() {
        viewModel.loadFirstPage(tabId)
    }

    private fun fetchNextPage() {
        viewModel.loadNextPage(tabId, currentPage)
    }

    private fun observeViewModel() {
        viewModel.firstPageData.observe(this) { data ->
            handleFirstPageSuccess(data!!)
        }
        viewModel.nextPageData.observe(this) { data ->
            handleNextPageSuccess(data)
        }
        viewModel.errorData.observe(this) { error ->
            handleFetchFail(error)
        }
    }

    private fun handleFirstPageSuccess(data: TabInfo2) {
        // position carries the tab id of the result. On a mismatch the list, the spinners and
        // currentPage stay unchanged, but the progress dialog is still dismissed below.
        val tabId = data.position
        if (tabId != this@MainTabEntertainmentFragment.tabId) {
            Log.e(
                TAG,
                "fetchFirstPageSuccess tabId unequal this.tabId: ${this@MainTabEntertainmentFragment.tabId}, tabId: $tabId"
            )
        } else {
            val empty = isTabEmpty(data)
            Log.i(
                TAG,
                "fetchFirstPageSuccess empty: $empty, currentPage: $currentPage"
            )
            if (empty) {
                showNoData(view, 0, "", R.color.transparent)
                adapter.replaceItems(emptyList())
            } else {
                adapter.setTabData(data)
                hideStatus()
            }
            refreshLayout.finishRefresh()
            // After the first page the counter goes from 1 to 2, so the next load-more calls
            // loadNextPage(tabId, 2).
            currentPage++
        }
        dialogManager.dismissDialog()
    }

    private fun handleNextPageSuccess(data: TabInfo2?) {
        val tabId = data?.position
        if (tabId != this@MainTabEntertainmentFragment.tabId) {
            Log.e(
                TAG,
                "fetchNextPageSuccessEvent tabId unequal this.tabId: ${this@MainTabEntertainmentFragment.tabId}, tabId: $tabId"
            )
        } else {
            Log.i(
                TAG,
                "fetchNextPageSuccessEvent size: ${data?.items?.size}, currentPage: $currentPage"
            )
            val roomInfoList = data?.items
            if (!roomInfoList.isNullOrEmpty()) {
                // A value of 1 here means the result answers a refresh or first load on a tab
                // whose index is not 0, so the list is replaced rather than appended to.
                if (currentPage == 1) {
                    adapter.replaceItems(roomInfoList)
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    hideStatus()
                } else {
                    adapter.addData(roomInfoList)
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    hideStatus()
                }
            } else {
                // An empty first page on any tab except index 0 shows the no-data state. Empty
                // later pages, and tab 0, only call finishLoadMoreWithNoMoreData.
                if (tabIndex != 0 && currentPage == 1) {
                    showNoData(view, 0, "", R.color.transparent)
                    adapter.replaceItems(emptyList())
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
            // The counter advances even after an empty page, so any further load-more asks for a
            // later page.
            currentPage++
        }
        dialogManager.dismissDialog()
    }

    private fun handleFetchFail(data: Pair<Int, String>?) {
        val tabId = data?.first
        Log.e(
            TAG,
            "fetchDataFailEvent tabId: $tabId, err: ${data?.second}"
        )
        // Failures with a null or different tab id are only logged. currentPage is not advanced on
        // failure, so the next load-more asks for the same page again.
        if (tabId != null && tabId == this@MainTabEntertainmentFragment.tabId) {
            dialogManager.dismissDialog()
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            toast("请求失败, ${data?.second}")
        }
    }

    override fun initiate() {
        val context = mView.context
        // This uses the lateinit views, so onFindViews must have assigned them before this runs,
        // or the access throws.
        refreshLayout.setEnableLoadMore(true)
        adapter = EntertainmentAdapter(context)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        // The view model is scoped to this fragment's own store, so each tab page gets its own
        // instance and its own LiveData.
        viewModel = ViewModelProvider(viewModelStore, fragmentViewModelFactory())
            .get(EntertainmentRoomViewModel::class.java)
        observeViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments exist but a key is missing, getInt returns 0. The fallback values here
        // apply only when arguments is null.
        tabId = arguments?.getInt(TAB_ID) ?: 0
        tabIndex = arguments?.getInt(TAB_INDEX) ?: -1
    }

    override fun onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view)
        refreshLayout = mView.findViewById(R.id.refresh_layout)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.layout_new_tab_main_entertainment
    }

    override fun onLazyLoadData() {
        // The dialog is dismissed by whichever success handler receives the result, or by the
        // failure handler when the tab id matches.
        dialogManager.showProgressDialog(context)
        refreshData()
    }

    override fun onSetListener() {
        refreshLayout.setOnLoadMoreListener { onLoadMore() }
        refreshLayout.setOnRefreshListener { onRefresh() }
    }

    private fun onLoadMore() {
        fetchNextPage()
    }

    private fun refreshData() {
        currentPage = 1
        Log.i(
            TAG,
            "refresh tabId: $tabId, index: $tabIndex"
        )
        // Index 0 loads banner, top list and rows through loadFirstPage. Other tabs request page 1
        // through loadNextPage, which handleNextPageSuccess then handles with currentPage at 1.
        if (tabIndex == 0) fetchTopList() else fetchNextPage()
    }

    private fun onRefresh() {
        refreshData()
    }

    companion object {
        private const val TAG = "MainTabEntertainmentFragment"
        private const val TAB_ID = "TAB_ID"
        private const val TAB_INDEX = "TAB_INDEX"

        /**
         * The values travel in the arguments bundle, which the system restores when it recreates
         * the fragment, so onCreate can always read them back.
         */
        fun newInstance(tabId: Int, tabIndex: Int): MainTabEntertainmentFragment {
            val bundle = Bundle()
            bundle.putInt(TAB_ID, tabId)
            bundle.putInt(TAB_INDEX, tabIndex)
            val fragment = MainTabEntertainmentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
