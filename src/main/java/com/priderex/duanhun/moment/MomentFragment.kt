/*
 * Shows a pull-to-refresh, paged list of moments and handles liking, following, deleting and
 * reporting them. The view model loads pages and reports results and errors through LiveData,
 * which the fragment observes from initiate() and routes into the adapter. Like and comment
 * changes made elsewhere arrive as EventBus events and are applied to the same adapter. The
 * EventBus registration made in initiate() is removed in onDestroy(). Paging is driven by the
 * refresh layout: a refresh loads the first page, and load-more asks for the next one.
 */
package com.priderex.duanhun.moment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BackTool
import com.priderex.duanhun.base.BaseLazyFragment
import com.priderex.duanhun.moment.event.CommentSuccessEvent
import com.priderex.duanhun.moment.event.LikeSuccessEvent
import com.priderex.duanhun.moment.repository.data.MomentInfo
import com.priderex.duanhun.report.UserCardMenu
import com.priderex.duanhun.ui.widget.PopupDialogButton
import com.priderex.duanhun.ui.widget.decoration.DividerItemDecoration
import com.priderex.duanhun.viewmodel.fragmentViewModelFactory
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.user.AttentionModel
import com.priderex.xchat_android_core.user.bean.AddFocusResult
import com.priderex.xchat_android_library.utils.DensityUtils
import com.priderex.xchat_android_library.utils.ToastUtils
import com.ninegrid.NineGridView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 短圈页面
 */
open class MomentFragment : BaseLazyFragment(), MomentAdapter.OnMomentActionListener {
    /**
     * Tag used for every log line here; subclasses can override it so their logs stay apart.
     */
    open val logTag: String
        get() = "MomentFragment"

    /**
     * Read from the fragment arguments in onCreate; within this class it is used only in the log
     * line there.
     */
    private var mType = MOMENT_TYPE_ALL

    private lateinit  var momentList: RecyclerView
    private lateinit  var adapter: MomentAdapter
    private lateinit  var refreshLayout: SmartRefreshLayout

    /**
     * Built on first access, which is the observeViewModel() call in initiate(). Because
     * createViewModel() is open, a subclass can supply its own instance.
     */
    protected val viewModel: MomentViewModel by lazy { createViewModel() }

    override fun getRootLayoutId(): Int =
        R.layout.fragment_main_moment

    override fun initiate() {
        observeViewModel()
    }

    open fun createViewModel(): MomentViewModel =
        ViewModelProvider(viewModelStore, fragmentViewModelFactory()).get(MomentViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, or without the key, this falls back to MOMENT_TYPE_ALL (2).
        mType = arguments?.getInt(MOMENT_TYPE) ?: MOMENT_TYPE_ALL
        Log.i(logTag, "onCreate mType: $mType")

        // The NineGridView image loader is set through a static call, so it is installed only if
        // none is set yet, and an existing one is kept.
        if (NineGridView.getImageLoader() == null) {
            NineGridView.setImageLoader(ImageLoader())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onFindViews() {
        BackTool.attach(this)
        momentList = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // Draws an 8 dp divider in a dark colour between items; the dp value is converted to
        // pixels for the current screen.
        momentList.addItemDecoration(DividerItemDecoration( Color.parseColor("#1D1D28"), 0, DensityUtils.dip2px(context, 8f),false))
        momentList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        adapter = MomentAdapter(requireContext(), false, this)

        momentList.adapter = adapter
        refreshLayout = mView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Both listeners end in finishRefreshing(), which stops the header and the footer
        // whichever one started.
        refreshLayout.setOnLoadMoreListener {
            loadMoreData()
        }
        refreshLayout.setOnRefreshListener {
            refreshData()
        }

    }

    override fun onLazyLoadData() {
        refreshData()
        // This progress dialog is dismissed in finishRefreshing(), so both the success path and
        // the failure path close it.
        getDialogManager().showProgressDialog(context)
    }

    private fun finishRefreshing() {
        getDialogManager().dismissDialog()
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
    }

    private fun observeViewModel() {
        EventBus.getDefault().register(this)
        // Each observer is bound to this fragment's lifecycle. The like and delete results are
        // passed on only when they are non-null.
        viewModel.momentsLiveData.observe(this, Observer { onFetchDataSuccess(it) })
        viewModel.errorLiveData.observe(this, Observer(::onFetchDataFail))
        viewModel.likeErrorLiveData.observe(this, Observer(::onLikeMomentFail))
        viewModel.likeResultLiveData.observe(this, Observer { it?.let(::onLikeStateChanged) })
        viewModel.deletedIdLiveData.observe(this, Observer { it?.let(::onDeleteMomentSuccess) })
        viewModel.deleteErrorLiveData.observe(this, Observer(::onDeleteMomentFail))
    }

    private fun onDeleteMomentSuccess(it: Int) {
        adapter.removeByDynamicId(it)
        Log.i(logTag, "deleteMomentSuccess it: $it")
    }

    private fun onDeleteMomentFail(err: String?) {
        ToastUtils.showToast("删除动态失败: $err")
        Log.e(logTag, "deleteMomentFail err: $err")
    }

    /**
     * On a non-empty first page the list is replaced, and on later pages the rows are appended. An
     * empty result stops load-more. Only on the first page does it also clear the list and show
     * the empty view. For example, page 1 with 10 items fills the list; an empty page 2 then
     * leaves those 10 rows and disables load-more.
     */
    private fun onFetchDataSuccess(data: List<MomentInfo>?) {
        finishRefreshing()
        hideStatus()
        if (data == null || data.isEmpty()) {
            Log.i(logTag, "fetchDataSuccess but data isNullOrEmpty")
            if (viewModel.isFirstPage()) {
                Log.i(logTag, "fetchDataSuccess showNoData")
                adapter.setData(emptyList());
                showNoData(view, 0, "", R.color.transparent)
            }
            refreshLayout.setNoMoreData(true)
        } else {
            if (viewModel.isFirstPage()) {
                adapter.setData(data)
                Log.i(logTag, "fetchDataSuccess isCurrentFirstPage true")
            } else {
                adapter.addData(data)
                Log.i(logTag, "fetchDataSuccess isCurrentFirstPage false")
            }
        }
    }

    private fun onFetchDataFail(err: String?) {
        finishRefreshing()
        // A failure on a later page keeps the rows already shown, and only a toast appears.
        if (viewModel.isFirstPage()) {
            showNoData(view, 0, "", R.color.transparent)
        }
        ToastUtils.showToast("请求失败: $err")
        Log.e(logTag, "fetchDataFail err: $err")
    }

    private fun onLikeMomentFail(err: String?) {
        ToastUtils.showToast("点赞动态失败: $err")
        Log.e(logTag, "likeMomentFail err: $err")
    }

    /**
     * The first value is the moment id and the second is the new like state, as passed to
     * adapter.updateLike.
     */
    private fun onLikeStateChanged(pair: Pair<Int, Boolean>) {
        adapter.updateLike(pair.first, pair.second)
        Log.i(logTag, "likeMomentSuccess first: ${pair.first}, second: ${pair.second}")
    }

    private fun refreshData() {
        viewModel.loadFirstPage()
        // Clears an earlier "no more data" flag so that load-more works again after a refresh.
        refreshLayout.setNoMoreData(false)
        Log.i(logTag, "refresh data")
    }

    private fun loadMoreData() {
        viewModel.loadNextPage()
        Log.i(logTag, "loadMore data")
    }

    override fun onLike(momentInfo: MomentInfo, isLike: Boolean) {
        viewModel.likeMoment(momentInfo.dynamicId, momentInfo.uid, isLike)
        Log.i(logTag, "likeMoment isLike: $isLike")
    }

    override fun onMore(momentInfo: MomentInfo) {
            // The menu holds a single action. The owner of the moment gets delete, which asks for
            // confirmation first, and anyone else gets a report entry for this dynamicId.
            val buttons = ArrayList<PopupDialogButton>(1)
            if (momentInfo.uid == AuthModel.get().currentUid) {
                buttons.add(PopupDialogButton(
                    "删除"
                ) { confirmDeleteMoment(momentInfo) })
            } else {
                buttons.add(UserCardMenu.reportItem(
                    getContext(),
                    "举报",
                    momentInfo.dynamicId.toLong(),
                    "PERSONAL"
                ))
            }

        // Cancel only closes the popup; doNothing gives it an empty action.
        var cancelButton = PopupDialogButton(
            "取消"
        ) { doNothing() }
            getDialogManager().showCommonPopupDialog(buttons, cancelButton, true)

    }

    override fun onFollow(uid: Long) {
        Log.i(logTag, "follow uid: $uid")
        // The follow request runs on the IO scheduler and its result is handled on the main
        // thread. bindToLifecycle ties the subscription to this fragment, so onSubscribe keeps no
        // Disposable.
        AttentionModel.get()
            .addFocus(AuthModel.get().currentUid, uid)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<AddFocusResult> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(addFocusResult: AddFocusResult) {
                    toast("关注成功")
                    // Marks the followed user as followed in the adapter without reloading the
                    // list.
                    adapter.updateFollow(uid, true)
                    Log.i(logTag, "follow success uid: $uid")
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showToast(e.message)
                    Log.e(logTag, "follow uid: $uid fail: ${e.message}")
                }
            })
    }

    private fun confirmDeleteMoment(momentInfo: MomentInfo) {
        // The delete request is sent only from the confirm callback; dismissing the dialog leaves
        // the moment untouched.
        getDialogManager().showOkCancelDialog("删除后将无法恢复,确定要删除吗", true) {
            deleteMoment(momentInfo)
        }
    }

    private fun deleteMoment(momentInfo: MomentInfo) {
        // The row is removed in onDeleteMomentSuccess once the view model publishes the deleted
        // id, not here.
        viewModel.deleteMoment(momentInfo.dynamicId)
    }

    /**
     * Receives like changes made in other screens and applies them through the same adapter call
     * as onLikeStateChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeMomentSuccess(event: LikeSuccessEvent) {
        adapter.updateLike(event.id, event.isLike)
        Log.i(logTag, "onLikeMomentSuccess first: ${event.id}, second: ${event.isLike}")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddCommentSuccess(event: CommentSuccessEvent) {
        // Sets the comment count of moment id to the count carried by the event.
        adapter.updateCommentCount(event.id, event.count)
        Log.i(logTag, "onAddCommentSuccess id: ${event.id}, count: ${event.count}")
    }

    private fun doNothing() = Unit

    companion object {

        /**
         * Argument key read in onCreate to pick the moment type.
         */
        private const val MOMENT_TYPE = "TYPE_MOMENT"
        private const val MOMENT_TYPE_ALL = 2

        /**
         * Deletes the moment once the user confirmed it (MomentFragmentDeleteAction).
         */
        @JvmStatic
        fun confirmDelete(fragment: MomentFragment, momentInfo: MomentInfo) = fragment.deleteMoment(momentInfo)

    }

    /**
     * Offers no cached bitmaps, since getCacheImage always returns null, so every image goes
     * through onDisplayImage. That method loads the url into the view with a default drawable and
     * a 5 dp value converted to pixels.
     */
    class ImageLoader : NineGridView.ImageLoader {
        override fun getCacheImage(s: String): Bitmap? = null

        override fun onDisplayImage(context: Context, imageView: ImageView, url: String) {
            com.priderex.duanhun.image.ImageLoader.loadDrawable(
                context,
                url,
                imageView,
                R.drawable.ic_default_color,
                DensityUtils.dip2px(context, 5.0f)
            )
        }

    }
}
