/*
 * Lazily loads the newest rooms into a pull-to-refresh list. initiate builds the adapter and gets
 * a NewRoomViewModel, then observes its page and error LiveData. The refresh and load-more
 * gestures call into the view model, whose currentPage decides whether an emitted page replaces
 * the list or extends it. Every response or error ends both refresh animations and dismisses the
 * progress dialog shown by onLazyLoadData. initiate needs recyclerView, which onFindViews assigns.
 */
package com.priderex.duanhun.room.show

import android.arch.lifecycle.ViewModelProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseLazyFragment
import com.priderex.duanhun.viewmodel.fragmentViewModelFactory
import com.priderex.xchat_android_core.home.bean.NewRoomInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log
import kotlin.collections.emptyList

class NewRoomFragment : BaseLazyFragment(){

    /**
     * All four are lateinit; reading one before onFindViews or initiate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel        : NewRoomViewModel
    private lateinit var refreshLayout    : SmartRefreshLayout
    private lateinit var recyclerView     : RecyclerView
    private lateinit var adapter          : NewRoomAdapter

    override fun getRootLayoutId(): Int {
        return R.layout.layout_new_room_fragment
    }

    override fun initiate() {
        adapter = NewRoomAdapter(mView.context)
        recyclerView.layoutManager = LinearLayoutManager(mView.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // The view model comes from this fragment's own viewModelStore, not the activity's, so it
        // is not shared with other fragments.
        viewModel = ViewModelProvider(viewModelStore, fragmentViewModelFactory())
                .get(NewRoomViewModel::class.java)
        observeViewModel()
    }

    private fun observeViewModel() {
        // The ViewModel emits each page on its own, not the accumulated list; this observer does
        // the accumulating in the adapter. A new view starts with an empty adapter and loads from
        // page 1 again (onLazyLoadData), so the page the ViewModel still holds is not shown again.
        var heldPage = viewModel.newRoomList.value
        viewModel.newRoomList.observe(this) { roomList: List<NewRoomInfo>? ->
            val replayed = roomList != null && roomList === heldPage
            heldPage = null
            if (replayed) return@observe
            if (roomList == null || roomList.isEmpty()) {
                Log.i("NewRoomFragment", "fetchDataSuccessEvent but data is empty  currentPage: ${viewModel.currentPage}")
                // An empty page 1 means there are no rooms, so the list is cleared and the no-data
                // view is shown. An empty later page means the end was reached, so load-more is
                // closed.
                if (viewModel.currentPage == 1) {
                    adapter.setData(emptyList())
                    showNoData(view, 0, "", R.color.transparent)
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                refreshLayout.finishRefresh()
            } else {
                Log.i("NewRoomFragment", "fetchDataSuccessEvent data size: ${roomList.size}   currentPage: ${viewModel.currentPage}")
                hideStatus()
                // Example: after loadNextPage, currentPage is 2, so its 20 rooms are appended
                // after the first 20. On page 1 the list is replaced instead.
                if (viewModel.currentPage == 1) {
                    adapter.setData(roomList)
                } else {
                    adapter.addData(roomList)
                }
                refreshLayout.finishRefresh()
                // Both are finished because this emission may answer either gesture.
                refreshLayout.finishLoadMore()
            }
            getDialogManager().dismissDialog()
        }
        // err.message can be null, and the template then prints "null". The list is left as it
        // was; only the animations and the dialog are ended.
        viewModel.errorMessage.observe(this) { errorMsg: String? ->
            toast("获取失败: $errorMsg")
            Log.e("NewRoomFragment", "fetchDataFailEvent err: $errorMsg")
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            getDialogManager().dismissDialog()
        }
    }

    override fun onFindViews() {
        refreshLayout = mView.findViewById(R.id.refresh_layout)
        recyclerView = mView.findViewById(R.id.recycler_view)
    }

    override fun onSetListener() {
        refreshLayout.setOnLoadMoreListener{
            loadNextPage()
        }
        refreshLayout.setOnRefreshListener{
            refreshData()
        }
    }

    /**
     * The first visible load starts from page 1 and shows the progress dialog, which either
     * observer dismisses.
     */
    override fun onLazyLoadData() {
        refreshData()
        getDialogManager().showProgressDialog(context)
    }

    private fun loadNextPage() {
        viewModel.loadNextPage()
    }

    private fun refreshData() {
        viewModel.refresh()
    }

    companion object
}
