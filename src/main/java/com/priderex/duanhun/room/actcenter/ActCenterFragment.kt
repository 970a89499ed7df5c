/*
 * Hosts the activity-center banner list. On the first lazy load it shows a progress dialog and
 * asks the view model for banners, and pull-to-refresh asks again. Results come back through two
 * LiveData streams observed in initiate, and both the success and error paths stop the refresh
 * spinner and dismiss the dialog. initiate needs the views found in onFindViews, and
 * observeViewModel needs the view model assigned just before it.
 */
package com.priderex.duanhun.room.actcenter

import android.arch.lifecycle.ViewModelProvider
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseLazyFragment
import com.priderex.duanhun.viewmodel.fragmentViewModelFactory
import com.priderex.xchat_android_core.home.bean.BannerInfo

class ActCenterFragment : BaseLazyFragment() {
    companion object {
    }

    private lateinit var viewModel: ActCenterViewModel
    private lateinit var adapter: ActCenterAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout

    override fun getRootLayoutId(): Int {
        return R.layout.layout_act_center_fragment
    }

    private fun observeViewModel() {
        viewModel.getBannerList().observe(this) { onBannersChanged(it) }
        viewModel.getErrorMessage().observe(this) { onErrorMessage(it) }
    }

    /**
     * A null or empty result shows the no-data state instead of passing the list to the adapter.
     */
    private fun onBannersChanged(list: List<BannerInfo>?) {
        if (list == null || list.isEmpty()) {
            showNoData()
            refreshLayout.isRefreshing = false
        } else {
            adapter.setBanners(list)
            refreshLayout.isRefreshing = false
        }
        dialogManager.dismissDialog()
    }

    /**
     * The message itself is not displayed; this only ends the loading indicators.
     */
    private fun onErrorMessage(s: String?) {
        dialogManager.dismissDialog()
        refreshLayout.isRefreshing = false
    }

    private fun onRefresh() {
        viewModel.loadBanners()
    }

    override fun onLazyLoadData() {
        dialogManager.showProgressDialog(context)
        viewModel.loadBanners()
    }

    override fun onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view)
        refreshLayout = mView.findViewById(R.id.root_view)
    }

    override fun onSetListener() {
        refreshLayout.setOnRefreshListener { onRefresh() }
    }

    override fun initiate() {
        val context = mView.context
        adapter = ActCenterAdapter(context)
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        // The view model is scoped to this fragment's store, so it lives as long as the fragment
        // rather than the activity.
        val factory = fragmentViewModelFactory()
        viewModel = ViewModelProvider(this.viewModelStore, factory)
            .get(ActCenterViewModel::class.java)
        observeViewModel()
    }

}
