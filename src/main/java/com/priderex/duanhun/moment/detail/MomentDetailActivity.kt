/*
 * Shows one moment with its paged comment list and lets the user comment, reply, like, follow the
 * author, delete the moment or report it. The moment comes either from a parcelled MomentInfo in
 * the intent or, when that is missing or has no positive dynamicId, from a positive moment id that
 * MomentDetailViewModel is asked to fetch. Both paths end in initData, which hands the moment to
 * the adapter and requests the first comment page. User actions go to the view model, and
 * observeViewModel turns its LiveData results into adapter updates, loading-state cleanup and
 * EventBus events that other screens can use to update like and comment counts.
 */
package com.priderex.duanhun.moment.detail

import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.moment.detail.repository.data.MomentComment
import com.priderex.duanhun.moment.event.CommentSuccessEvent
import com.priderex.duanhun.moment.event.LikeSuccessEvent
import com.priderex.duanhun.moment.MomentAdapter
import com.priderex.duanhun.moment.repository.data.MomentInfo
import com.priderex.duanhun.report.UserCardMenu
import com.priderex.duanhun.ui.widget.PopupDialogButton
import com.priderex.duanhun.viewmodel.activityViewModelFactory
import com.priderex.xchat_android_core.auth.AuthModel
import com.priderex.xchat_android_core.user.AttentionModel
import com.priderex.xchat_android_core.user.bean.AddFocusResult
import com.priderex.xchat_android_library.utils.KeyboardUtils
import com.priderex.xchat_android_library.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * Serves as the listener for both moment-card actions and comment actions; the adapter receives
 * this activity as its context and as both listeners.
 */
class MomentDetailActivity : BaseActivity(), MomentAdapter.OnMomentActionListener,
    MomentDetailAdapter.CommentListener {

    companion object {
        private const val TAG = "MomentDetailActivity"

        /**
         * Deletes the moment once the user confirmed it (MomentDetailDeleteAction).
         */
        @JvmStatic
        fun confirmDelete(activity: MomentDetailActivity, momentInfo: MomentInfo) =
            activity.viewModel.deleteMoment(momentInfo.dynamicId)

        /**
         * Puts only the id extra, so onCreate takes the fetch-by-id path; an id of 0 or less ends
         * in the failure toast.
         */
        fun start(context: Context, momentId: Int) {
            val intent = Intent(context, MomentDetailActivity::class.java)
            intent.putExtra("MOMENT_ID", momentId)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access and scoped to this activity's viewModelStore, so it outlives
     * configuration changes; the first access is in observeViewModel during onCreate.
     */
    private val viewModel: MomentDetailViewModel by lazy {
        val factory = activityViewModelFactory()
        ViewModelProvider(viewModelStore, factory).get(MomentDetailViewModel::class.java)
    }
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MomentDetailAdapter
    private lateinit var editInput: EditText
    private lateinit var tvComment: TextView
    private lateinit var imgComment: ImageView

    /**
     * Null until the intent or a fetch supplies it; handlers that need its dynamicId return
     * without doing anything while it is null.
     */
    private var momentInfo: MomentInfo? = null
    /**
     * Zero means the next send posts a top-level comment; a positive value makes it a reply to
     * that comment id.
     */
    private var replyToCommentId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_detail)
        val info = intent.getParcelableExtra<MomentInfo>("MOMENT_INFO")
        // A missing extra yields 0, which fails the momentId > 0 check below.
        val momentId = intent.getIntExtra("MOMENT_ID", 0)

        // 1. 初始化视图
        initTitleBar("动态详情")
        // Must run before observeViewModel and initData, because the observers and initData use
        // the lateinit views and the adapter set up here.
        initViews()

        // 2. 初始化ViewModel观察者
        observeViewModel()

        // 3. 如果已接收到有效动态信息，直接初始化数据并获取动态详情
        if (info != null && info.dynamicId > 0) {
            this.momentInfo = info
            initData()
            Log.i(TAG, "onCreate with moment info")
        } else {
            Log.e(TAG, "onCreate with invalid moment info")
            // 如果没有有效的动态信息，则通过id获取动态信息
            if (momentId > 0) {
                Log.i(TAG, "onCreate with invalid moment info begin fetch moment info by id")
                viewModel.fetchMomentInfo(momentId)
                // fetchMomentDetail later checks isLoadingShowing, so this dialog is reused rather
                // than shown a second time.
                getDialogManager().showLoading(this@MomentDetailActivity)
            } else {
                toast("获取动态信息失败")
                Log.e(TAG, "onCreate with invalid moment info and momentId")
            }
        }
    }

    private fun initViews() {
        imgComment = findViewById(R.id.img_comment)
        tvComment = findViewById(R.id.buttonSendMessage)
        editInput = findViewById(R.id.editTextMessage)
        editInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // An empty input shows the comment icon; any text swaps it for the send button.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (text.isEmpty()) {
                    imgComment.visibility = View.VISIBLE
                    tvComment.visibility = View.GONE
                } else {
                    imgComment.visibility = View.GONE
                    tvComment.visibility = View.VISIBLE
                }
            }
        })
        tvComment.setOnClickListener {
            val text = editInput.text.toString()
            if (text.isEmpty()) {
                toast("评论内容不能为空")
                return@setOnClickListener
            }
            // With no moment loaded, the click returns early and the typed text stays in the
            // input.
            val momentId = momentInfo?.dynamicId ?: return@setOnClickListener
            if (replyToCommentId > 0) {
                viewModel.replyComment(momentId, replyToCommentId, text)
            } else {
                viewModel.sendComment(momentId, text)
            }
            // Resetting here makes the next send a top-level comment unless a reply target is
            // chosen again.
            replyToCommentId = 0
            editInput.setText("")
            editInput.hint = "我来说两句~"
            KeyboardUtils.hideSoftInput(this, editInput)
        }

        refreshLayout = findViewById(R.id.refresh_layout)
        // Pull-to-refresh is off, so the only paging gesture is load-more at the bottom.
        refreshLayout.setEnableRefresh(false)
        // 触发时加载下一页评论
        refreshLayout.setOnLoadMoreListener { loadMore() }
        // 设置RecyclerView
        recyclerView = findViewById(R.id.recycler_detail)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = MomentDetailAdapter(this, this, this)
        recyclerView.adapter = adapter
    }

    override fun onReplyClick(item: MomentComment.ReplyInfo.ReplyItem) {
        // Replies written by the current user are ignored; otherwise the target is the item's
        // toCommentId, not an id of the reply itself.
        if (item.uid != AuthModel.get().currentUid) {
            replyToCommentId = item.toCommentId
            editInput.hint = "回复 ${item.nick}"
            editInput.requestFocus()
            KeyboardUtils.showSoftInput(this, editInput)
        }
    }

    /**
     * 只根据ViewModel的结果刷新UI
     */
    private fun observeViewModel() {
        // 1. 监听动态信息
        viewModel.momentInfo.observe(this) { info ->
            Log.i(TAG, "fetchMomentSuccess id: ${info?.dynamicId}")
            // Each emission runs initData again, which resets the adapter's moment and requests
            // the first comment page again.
            this@MomentDetailActivity.momentInfo = info
            initData()
        }
        viewModel.momentInfoError.observe(this) { err ->
            toast("获取动态详情信息失败, $err")
            finishLoading()
            Log.e(TAG, "fetchMomentFail err: $err")
        }
        // 2. 监听评论列表结果
        viewModel.fetchError.observe(this) { err ->
            toast("获取评论信息失败 $err")
            finishLoading()
            Log.e(TAG, "fetchDataFail err: $err")
        }
        // Only pair.second, the comment page, is used here; pair.first is not read.
        viewModel.commentsResult.observe(this) { pair ->
            pair ?: return@observe
            finishLoading()
            val comments = pair.second
            // A null or empty page adds nothing to the adapter. Only this branch calls
            // setNoMoreData(true).
            if (comments.isNullOrEmpty()) {
                // 列表是空值的处理
                refreshLayout.setNoMoreData(true)
                Log.i(TAG, "fetchDataSuccess but data isNullOrEmpty")
            } else {
                // 列表非空
                adapter.addComments(pair.second)
                Log.i(TAG, "fetchDataSuccess data size: ${pair.second.size}")
            }
        }
        // 3. 监听评论回调事件
        viewModel.sendCommentError.observe(this) { err ->
            toast("评论失败 $err")
            finishLoading()
            Log.e(TAG, "sendCommentFail err: $err")
        }
        viewModel.sentComment.observe(this) { comment ->
            comment ?: return@observe
            finishLoading()
            appendComment(comment)
            Log.i(TAG, "sendCommentSuccess data: ${comment.content}")
        }
        // Unlike the other error observers, this one does not call finishLoading.
        viewModel.replyError.observe(this) { err ->
            toast("回复评论失败," + err)
            Log.e(TAG, "replyCommentFail err: $err")
        }
        viewModel.replyResult.observe(this) { replyItem ->
            replyItem ?: return@observe
            adapter.addReply(replyItem)
            // Scrolls to the last adapter position so the new reply is visible.
            recyclerView.scrollToPosition(adapter.itemCount - 1)
            // 通知外部更新评论数量
            momentInfo?.let { info ->
                EventBus.getDefault().post(CommentSuccessEvent(info.dynamicId, adapter.incrementCommentCount()))
            }
            Log.i(TAG, "replyCommentSuccess data: ${replyItem.content}")
        }
        viewModel.likeResult.observe(this) {
            it ?: return@observe
            // The same pair is passed to the adapter and to the event, so this screen and any
            // subscribers receive identical values.
            adapter.updateLike(it.first, it.second)
            EventBus.getDefault().post(LikeSuccessEvent(it.first, it.second))
            Log.i(TAG, "likeMomentSuccess")
        }
        viewModel.likeError.observe(this) {
            ToastUtils.showToast("点赞动态失败: $it")
            Log.e(TAG, "likeMomentFail")
        }
        // Closing the screen follows the deletion, since the moment it shows no longer exists.
        viewModel.deleteResult.observe(this) {
            Log.i(TAG, "deleteMomentSuccess")
            toast("动态已删除")
            finish()
        }
        viewModel.deleteError.observe(this) { err ->
            ToastUtils.showToast("删除动态失败: $err")
            Log.e(TAG, "deleteMomentFail err: $err")
        }
    }

    private fun initData() {
        momentInfo?.let {
            adapter.setMomentInfo(it)
        }
        fetchMomentDetail()
    }
    
    /**
     * Starts paging from the first page; only load-more afterwards calls fetchNext for later
     * pages.
     */
    private fun fetchMomentDetail() {
        momentInfo?.let {
            viewModel.fetchFirst(it.dynamicId)
            if (!getDialogManager().isLoadingShowing()) {
                getDialogManager().showLoading(this@MomentDetailActivity)
            }
        }
    }

    private fun appendComment(comment: MomentComment) {
        adapter.addComment(comment)
        // The new comment goes to the end of the list, so the view scrolls to the last position.
        recyclerView.scrollToPosition(adapter.itemCount - 1)
        // 通知外部更新评论数量
        momentInfo?.let { info ->
            EventBus.getDefault().post(CommentSuccessEvent(info.dynamicId, adapter.incrementCommentCount()))
        }
    }

    /**
     * Clears both the loading dialog and the refresh layout's load-more and refresh states. This
     * lets every result path call it, whichever action started the load.
     */
    private fun finishLoading() {
        getDialogManager().dismissLoading()
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
    }

    private fun loadMore() {
        // 加载数据
        Log.i(TAG, "loadMore")
        momentInfo?.let {
            viewModel.fetchNext(it.dynamicId)
        }
    }

    // 点赞动态
    override fun onLike(momentInfo: MomentInfo, isLike: Boolean) {
        // Passes the author's uid along with the moment id and the new like state.
        viewModel.likeMoment(momentInfo.dynamicId, momentInfo.uid, isLike)
    }

    override fun onCommentClick(item: MomentComment) {
        // Unlike onReplyClick, this has no check against the current user, and it targets the
        // comment's own commentId.
        replyToCommentId = item.commentId
        editInput.hint = "回复 ${item.nick}"
        editInput.requestFocus()
        KeyboardUtils.showSoftInput(this, editInput)
    }

    override fun onFollow(uid: Long) {
        Log.i(TAG, "follow uid: $uid")
        // Calls AttentionModel directly rather than the view model; bindToLifecycle ties the
        // subscription to this activity's lifecycle, and the result is handled on the main thread.
        AttentionModel.get().addFocus(AuthModel.get().currentUid, uid)
            .compose<AddFocusResult>(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<AddFocusResult> {
                // No Disposable is kept here; ending the subscription is left to bindToLifecycle.
                override fun onSubscribe(disposable: Disposable) {}

                override fun onSuccess(addFocusResult: AddFocusResult) {
                    toast("关注成功")
                    adapter.updateFollow(uid, true)
                }

                override fun onError(throwable: Throwable) {
                    ToastUtils.showToast(throwable.message)
                    Log.e(TAG, "follow fail uid: $uid, err: ${throwable.message}")
                }
            })
    }

    override fun onMore(momentInfo: MomentInfo) {
        val buttons = ArrayList<PopupDialogButton>(1)
        // The author is offered deletion; any other user is offered a report entry for this
        // moment.
        if (momentInfo.uid == AuthModel.get().currentUid) {
            buttons.add(PopupDialogButton("删除") {
                // Deletion asks for confirmation first, and its outcome arrives through the
                // deleteResult and deleteError observers.
                getDialogManager().showConfirmDialog("删除后将无法恢复,确定要删除吗", true) {
                    viewModel.deleteMoment(momentInfo.dynamicId)
                }
            })
        } else {
            buttons.add(UserCardMenu.reportItem(context,"举报", momentInfo.dynamicId.toLong()
                , "PERSONAL"))
        }
        val cancelBtn = PopupDialogButton("取消") {}
        getDialogManager().showActionDialog(buttons, cancelBtn, true)
    }
}
