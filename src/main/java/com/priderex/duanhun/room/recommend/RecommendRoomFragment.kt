/*
 * Hosts the recommend list: a lazily loaded fragment that connects a SmartRefreshLayout and a
 * RecyclerView to RecommendRoomViewModel and feeds its LiveData results into RecommendAdapter. The
 * first lazy load and pull-down refresh call viewModel.refresh, and pull-up calls
 * viewModel.loadMore. A room result replaces the whole list. Anchor lists are merged by page: page
 * 1 replaces the anchor rows and later pages append. The adapter is created in initiate before the
 * observers are registered. The fragment also acts as the adapter's gender callback and forwards
 * each choice to the view model.
 */
package com.priderex.duanhun.room.recommend

import android.arch.lifecycle.ViewModelProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.Toast
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseLazyFragment
import com.priderex.duanhun.room.recommend.repository.data.Gender
import com.priderex.duanhun.room.recommend.repository.data.RecommendAnchorInfo
import com.priderex.duanhun.room.recommend.repository.data.RecommendRoom
import com.priderex.duanhun.viewmodel.fragmentViewModelFactory
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log

class RecommendRoomFragment : BaseLazyFragment(), RecommendAdapter.GenderCallback {

    companion object {
    }

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RecommendAdapter
    private lateinit var viewModel: RecommendRoomViewModel

    override fun getRootLayoutId(): Int = R.layout.layout_new_room_fragment

    override fun onFindViews() {
        refreshLayout = mView.findViewById(R.id.refresh_layout)
        recyclerView = mView.findViewById(R.id.recycler_view)
    }

    override fun onSetListener() {
        // Pull-up load-more ends in viewModel.loadMore and pull-down refresh ends in
        // viewModel.refresh, through the handlers below.
        refreshLayout.setOnLoadMoreListener { onRefreshAction(it) }
        refreshLayout.setOnRefreshListener { onLoadMoreAction(it) }
    }

    override fun initiate() {
        val context = mView.context
        adapter = RecommendAdapter(context, this)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter


        viewModel = ViewModelProvider(
            viewModelStore,
            fragmentViewModelFactory()
        ).get(RecommendRoomViewModel::class.java)

        observeViewModel()
    }

    private fun onRefreshAction(refreshLayout: RefreshLayout) {
        refreshData()
    }

    private fun refreshData() {
        viewModel.loadMore()
    }

    private fun observeViewModel() {
        // The !! assumes the view model never posts null; a null value would throw inside the
        // observer.
        viewModel.roomLiveData.observe(this) { onRoomLoaded(it!!) }
        viewModel.anchorListLiveData.observe(this) { onListLoaded(it!!) }
        viewModel.errorLiveData.observe(this) { onFetchError(it!!) }
    }

    private fun onRoomLoaded(room: RecommendRoom) {
        showRoom(room)
    }

    private fun onListLoaded(list: List<RecommendAnchorInfo>) {
        // Page 1 counts as a fresh anchor list, so it replaces the existing anchor rows instead of
        // appending. On a later page, for example page 3, an empty result sets no-more-data
        // instead.
        val isRefreshAction = viewModel.page == 1
        Log.i(
            "RecommendRoomFragment",
            "fetch next success size: ${list.size}, isRefresh: $isRefreshAction"
        )

        if (isRefreshAction) {
            adapter.updateOnlineList(list)
        } else {
            if (list.isNotEmpty()) {
                adapter.addData(list)
            } else {
                refreshLayout.setNoMoreData(true)
            }
        }
        refreshLayout.finishLoadMore()
    }

    /**
     * errorLiveData serves both loads, so both completion calls run here. onListLoaded makes only
     * finishLoadMore and showRoom makes only finishRefresh.
     */
    private fun onFetchError(err: String) {
        toast("请求失败: $err", Toast.LENGTH_SHORT, Gravity.CENTER)
        Log.e("RecommendRoomFragment", "fetchDataFailEvent err: $err")

        dialogManager.dismissDialog()
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
    }

    private fun showRoom(room: RecommendRoom) {
        Log.i(
            "RecommendRoomFragment",
            (
                "fetch data success online size: ${room.userOnlineList.size}, " +
                    "room size: ${room.tabBannerRoomList.size}, " +
                    "danmu size: ${room.latestChatRoomMsg.size}"
                )
        )

        // When there are neither anchors nor banner rooms, the whole list is cleared, including
        // the danmu banner, and the no-data status is shown.
        if (room.userOnlineList.isEmpty() && room.tabBannerRoomList.isEmpty()) {
            adapter.replaceItems(emptyList())
            showNoData(view, 0, "", R.color.transparent)
        } else {
            adapter.setRoomData(room)
            hideStatus()
        }
        refreshLayout.finishRefresh() // 关闭刷新

        dialogManager.dismissDialog()
    }

    private fun onLoadMoreAction(refreshLayout: RefreshLayout) {
        requestData()
    }

    private fun requestData() {
        viewModel.refresh()

        refreshLayout.setNoMoreData(false) // false表示下次上拉时, 可以正常触发加载更多动作
    }

    override fun onLazyLoadData() {
        requestData()
        // This progress dialog is dismissed later by showRoom or by onFetchError.
        dialogManager.showProgressDialog(context)
    }

    /**
     * Reached through the callback that RecommendAdapter passes to its anchor divider binder; the
     * view model holds the current gender, and getGender reads it back.
     */
    override fun setGender(gender: Gender) {
        viewModel.setGenderAndRefresh(gender)

        refreshLayout.setNoMoreData(false) // false表示下次上拉时, 可以正常触发加载更多动作
    }

    override fun getGender(): Gender {
        return viewModel.gender
    }

}
