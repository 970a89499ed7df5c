/*
 * Shows a paged list of interaction messages and lets the user clear them. onCreate builds the
 * views, subscribes to the view model's four LiveData streams, and then requests the first page.
 * Scrolling to the bottom calls fetchNext, and each page that arrives is appended to the adapter.
 * The title bar gets a clear action after the first non-empty page. That action opens a
 * confirmation dialog, and the clear request is sent only if the adapter holds items. A successful
 * clear empties the list and turns off load-more.
 */
package com.priderex.duanhun.moment.msg

import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.base.TitleBar
import com.priderex.duanhun.viewmodel.activityViewModelFactory
import com.priderex.xchat_android_library.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log

private const val TAG = "MomentHistoryMsgActivity"

class MomentHistoryMsgActivity : BaseActivity() {

    /**
     * Lazy, so the view model is first built inside observeViewModel, keyed to this activity's
     * viewModelStore through the shared activityViewModelFactory.
     */
    private val viewModel by lazy {
        ViewModelProvider(viewModelStore, activityViewModelFactory()).get(MomentHistoryMsgViewModel::class.java)
    }

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MomentHistoryAdapter
    /**
     * Ensures the clear action is added to the title bar at most once per activity instance,
     * however many pages arrive.
     */
    private var clearActionAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_history_msg)
        initTitleBar("互动消息")
        initViews()
        // initViews must run first because these observers use refreshLayout and adapter, and the
        // observers are registered before initData starts the first fetch.
        observeViewModel()
        initData()
    }

    private fun observeViewModel() {
        // After a re-creation the view model still holds the last page it fetched; the new adapter
        // starts empty and initData fetches the first page again, so that held page is not added.
        var heldPage = viewModel.messagesLiveData.value
        viewModel.messagesLiveData.observe(this) {
            // Only the first delivery can be skipped, when it is the same list object the view
            // model held at subscription time. Because heldPage is cleared on every delivery, all
            // later pages pass through.
            val replayed = it != null && it === heldPage
            heldPage = null
            if (replayed) return@observe
            finishLoading()
            // The view model posts an empty list both when the server returns no items and when it
            // returns null, so both cases land here and load-more is marked finished.
            if (it.isNullOrEmpty()) {
                Log.i(TAG, "fetchDataSuccess but data isNullOrEmpty first: ${viewModel.hasMore}")
                // hasMore stays true until fetchNext is first called. So an empty first page shows
                // the no-data view, while an empty later page only stops load-more.
                if (viewModel.hasMore) {
                    showNoData()
                    refreshLayout.setNoMoreData(true)
                } else {
                    refreshLayout.setNoMoreData(true)
                }
            } else {
                Log.i(TAG, "fetchDataSuccess")
                // Pages are appended, never replaced, because refresh is disabled and each later
                // fetch continues from the last message id.
                adapter.addItems(it)

                if (!clearActionAdded) {
                    clearActionAdded = true
                    mTitleBar.setActionTextColor(Color.parseColor("#F8D583"))
                    mTitleBar.addAction(object : TitleBar.TextAction("清空") {
                        override fun performAction(view: View) {
                            openClearDialog(this@MomentHistoryMsgActivity)
                        }
                    })
                }
            }
        }
        viewModel.fetchErrorLiveData.observe(this) {
            // The toast and log show the message the server returned with the failed response.
            toast("请求失败 $it")
            Log.e(TAG, "fetchDataFail err: $it")
            finishLoading()
        }
        viewModel.clearErrorLiveData.observe(this) {
            Log.e(TAG, "clearDataFail")
            ToastUtils.showToast("清空消息失败 $it")
        }
        viewModel.clearSuccessLiveData.observe(this) {
            Log.i(TAG, "clearDataSuccess")
            adapter.clearData()
            // Once the list has been emptied, load-more is turned off so no further pages are
            // requested.
            refreshLayout.setEnableLoadMore(false)
        }
    }

    private fun initViews() {
        refreshLayout = findViewById(R.id.refresh_layout)
        // Pull-to-refresh is off, so only the load-more gesture at the bottom triggers fetchNext.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        recyclerView = findViewById(R.id.recycler_msg)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = MomentHistoryAdapter(this@MomentHistoryMsgActivity)
        recyclerView.adapter = adapter
    }

    private fun initData() {
        viewModel.fetchFirst()
        // The progress dialog is dismissed in finishLoading when the first page or a fetch error
        // arrives.
        dialogManager.showProgressDialog(this)
    }

    private fun loadMore() {
        viewModel.fetchNext()
    }

    private fun showClearConfirmDialog() {
        dialogManager.showOkCancelDialog("确定清空所有消息吗", true) {
            // On confirmation, this activity is passed on, so the clear still depends on the
            // adapter having items.
            clearIfNotEmpty(this)
        }
    }

    private fun finishLoading() {
        dialogManager.dismissDialog()
        refreshLayout.finishLoadMore()// 隐藏旋转图标
        refreshLayout.finishRefresh()// 隐藏加载
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MomentHistoryMsgActivity::class.java))
        }

        /**
         * Clears the messages once the user confirmed it (MomentHistoryClearAction).
         */
        @JvmStatic
        fun confirmClear(activity: MomentHistoryMsgActivity) = clearIfNotEmpty(activity)

        /**
         * Skips the network call when the list is empty, for example before any page has loaded or
         * right after a successful clear.
         */
        private fun clearIfNotEmpty(activity: MomentHistoryMsgActivity) {
            if (activity.adapter.itemCount > 0) {
                activity.viewModel.clearMessage()
            }
        }

        fun openClearDialog(activity: MomentHistoryMsgActivity) {
            activity.showClearConfirmDialog()
        }
    }

}
