/*
 * Shows a paged, pull-to-refresh list of union entries and lets the user apply to join one.
 * onCreate binds the views, then builds the adapter and view model and subscribes to its four
 * LiveData streams, then wires refresh and load-more, and finally requests the first page. That
 * order matters because every view and the view model are lateinit and must be assigned before
 * use. Results arrive only through the observers, which use the view model's page to choose
 * between replacing the rows (page 1) and appending them.
 */
package com.priderex.duanhun.union

import android.arch.lifecycle.ViewModelProvider
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.minebex.xinyue.R
import com.priderex.duanhun.AppNavigator
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.union.repository.data.UnionCell
import com.priderex.duanhun.viewmodel.activityViewModelFactory
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log

/*
    工会板块 列表页
 */
class UnionActivity : BaseActivity(), UnionAdapter.OnJoinListener {

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: UnionAdapter
    private lateinit var viewModel: UnionListViewModel

    /**
     * The adapter calls this through OnJoinListener. The progress dialog shown here stays up until
     * onApplySuccess or onApplyFail dismisses it.
     */
    override fun onJoinClick(roomUid: Int) {
        viewModel.onJoin(roomUid)
        getDialogManager().showProgressDialog(this)
    }

    fun initRecyclerView() {
        adapter = UnionAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // 获取ViewModel实例
        viewModel = ViewModelProvider(viewModelStore, activityViewModelFactory())[UnionListViewModel::class.java]
        // Observers are registered before reloadData runs, so the first page's result is not
        // missed.
        observeViewModel()
    }

    fun initListeners() {
        refreshLayout.setOnLoadMoreListener {
            viewModel.loadMore()
        }
        refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_list)
        initViews()
        initRecyclerView()
        initListeners()
        reloadData()
    }

    private fun finishOnBack(view: View) {
        finish()
    }

    fun initViews() {
        refreshLayout = findViewById(R.id.refresh_layout)
        recyclerView = findViewById(R.id.recycler_view)
        findViewById<View>(R.id.img_back).setOnClickListener { finishOnBack(it) }
    }

    fun reloadData() {
        viewModel.refresh()
        // The dialog is dismissed by onFetchDataSuccess or onFetchDataFail, whichever observer
        // fires.
        getDialogManager().showProgressDialog(context)
    }

    private fun observeViewModel() {
        viewModel.unionList.observe(this) { data ->
            onFetchDataSuccess(data)
        }
        viewModel.fetchError.observe(this) { message ->
            onFetchDataFail(message)
        }
        viewModel.joinResult.observe(this) { success ->
            onApplySuccess(success)
        }
        viewModel.joinError.observe(this) { message ->
            onApplyFail(message)
        }
    }

    private fun onFetchDataSuccess(data: List<UnionCell>?) {
        // An empty page 1 clears the list and shows the empty state. An empty later page, such as
        // page 3, keeps the rows already loaded and only marks the footer as having no more data.
        if (data == null || data.isEmpty()) {
            Log.i("UnionActivity", "fetchDataSuccessEvent but data is empty  currentPage: ${viewModel.page}")
            if (viewModel.page == 1) {
                adapter.setData(emptyList())
                showNoData(0, "", R.color.transparent)
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
            refreshLayout.finishRefresh()
        } else {
            Log.i("UnionActivity", "fetchDataSuccessEvent data size: ${data.size}   currentPage: ${viewModel.page}")
            hideStatus()
            // Page 1 replaces the rows so a refresh drops stale entries, while later pages append.
            if (viewModel.page == 1) {
                adapter.setData(data)
            } else {
                adapter.addData(data)
            }

            // Both indicators are finished because this result may answer either a refresh or a
            // load-more.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
        getDialogManager().dismissDialog()
    }

    private fun onFetchDataFail(error: String?) {
        toast("获取失败: " + error)
        Log.e("UnionActivity", "fetchDataFailEvent err: " + error)
        getDialogManager().dismissDialog()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    private fun onApplySuccess(success: Boolean?) {
        toast("发起申请成功!")
        getDialogManager().dismissDialog()
        // Opening the detail screen and then finishing removes this list from the back stack.
        AppNavigator.openUnionDetail(this)
        finish()
    }

    private fun onApplyFail(error: String?) {
        toast("发起申请失败 " + error)
        getDialogManager().dismissDialog()
    }

    companion object {
    }

}
