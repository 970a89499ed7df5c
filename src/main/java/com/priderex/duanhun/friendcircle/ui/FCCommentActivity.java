/*
 * Shows the paged comment list for one work and posts new top-level comments or replies to
 * existing ones. onCreate reads the WorksInfo that launch put in the intent, wraps CommentAdapter
 * in a ListDataHelper, and wires a CommentInputHelper, CommentInputView and KeyboardHelper
 * together before loading page 1. A tap or a long-press "reply" on either the main list or a
 * replies list records reply state through setReplySource and replyTo. onSend reads that state to
 * build the save request, and onCommentSent inserts the result locally and resets the state so the
 * next send is a top-level comment. Keyboard height callbacks and input-state callbacks both drive
 * setInputVisible.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.friendcircle.widget.CommentInputHelper;
import com.priderex.duanhun.image.ListDataHelper;
import com.priderex.duanhun.friendcircle.adapter.CommentAdapter;
import com.priderex.duanhun.friendcircle.adapter.CommentRepliesAdapter;
import com.priderex.duanhun.friendcircle.widget.CommentInputView;
import com.priderex.duanhun.friendcircle.widget.KeyboardHeightListener;
import com.priderex.duanhun.friendcircle.widget.KeyboardHelper;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.utils.LogUtil;
import com.priderex.duanhun.utils.UserUtils;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.friendscircle.CommentInfo;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_core.friendscircle.WorksInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面
 */
public class FCCommentActivity extends BaseActivity
		implements BaseQuickAdapter.RequestLoadMoreListener, CommentInputView.CommentInputListener,
		BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener,
		CommentInputView.CommentSendListener, KeyboardHeightListener {

	@BindView(R.id.tv_recommend_count)
	TextView tvRecommendCount;

	@BindView(R.id.iv_danmuku)
	ImageView ivDanmuku;

	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;

	@BindView(R.id.root_view)
	View rootView;

	@BindView(R.id.editTextMessage)
	EditText editTextMessage;
	@BindView(R.id.view_dim)
	View viewDim;
	@BindView(R.id.view_line)
	View viewLine;
	@BindView(R.id.layout_message)
	LinearLayout layoutMessage;
	@BindView(R.id.buttonSendMessage)
	ImageButton buttonSendMessage;


	/**
	 * Set once in onCreate from the "worksInfo" extra; its id keys every list, save and reply
	 * request, and its uid is the recipient of top-level comments.
	 */
	private WorksInfo worksInfo;
	private CommentAdapter commentAdapter;
	/**
	 * Non-null only while a reply was started from a CommentRepliesAdapter; onCommentSent then
	 * appends the new reply there instead of into replyTarget's reply list. Cleared after each
	 * successful send and whenever a reply starts from the main list.
	 */
	private CommentRepliesAdapter repliesAdapter;
	private CommentInputHelper commentHelper;
	private CommentInputView commentInputView;
	private KeyboardHelper keyboardHelper;

	/**
	 * Null means the next send is a top-level comment on the work; reset to null after every
	 * successful send.
	 */
	private CommentInfo replyTarget; // 被回复的评论
	/**
	 * 1 for a top-level comment, 2 when the reply started from the main list, 3 when it started
	 * from a replies list; passed unchanged to saveComment and reset to 1 after a successful send.
	 */
	private int replySource = 1;
	/**
	 * Row of the replied comment in commentAdapter, used to refresh that row after a reply; only
	 * updated for replies started from the main list.
	 */
	private int replyPosition;

	/**
	 * One-based page number. It is incremented before each load-more request and rolled back when
	 * that request fails, and page == 1 marks a refresh rather than an append.
	 */
	private int page = 1;
	private final int pageSize = 20;


	@Override
	public boolean blackStatusBar() {
		return false;
	}


	/**
	 * The work travels as a Parcelable extra under "worksInfo", the same key onCreate reads back.
	 */
	public static void launch(Context context, WorksInfo worksInfo) {
		Intent intent = new Intent(context, FCCommentActivity.class);
		intent.putExtra("worksInfo", (Parcelable) worksInfo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fc_comment);
		ButterKnife.bind(this);
		this.worksInfo = getIntent().getParcelableExtra("worksInfo");

		// commentAdapter is assigned inside the builder call, so it is already set when the
		// listener registrations below use it.
		commentPager = new ListDataHelper.Builder<CommentInfo>()
				.setLayoutManager(new LinearLayoutManager(this))
				.setRecyclerView(recyclerView).setPageSize(pageSize)
				.setEmptyView(createEmptyView())
				.setAdapter(commentAdapter = new CommentAdapter()).build();
		// With no item animator, notifyItemChanged in onCommentSent rebinds the row in place
		// instead of cross-fading it.
		recyclerView.setItemAnimator(null);
		commentAdapter.setOnLoadMoreListener(this, recyclerView);
		commentAdapter.setOnItemClickListener(this);
		commentAdapter.setOnItemLongClickListener(this);
		commentHelper = new CommentInputHelper();
		commentHelper.init();
		commentInputView = new CommentInputView(rootView);
		commentHelper.bindInputView(commentInputView);
		commentInputView.setAttachment(commentHelper.getAttachment());
		commentInputView.setInputListener(this);
		// The count comes from the passed WorksInfo and is not updated when comments are sent from
		// this screen.
		tvRecommendCount.setText(worksInfo.getCommentCount() + "条评论");
		commentInputView.setSendListener(this);

		keyboardHelper = new KeyboardHelper(this);
		keyboardHelper.setKeyboardHeightListener(this);
		// Starting the keyboard helper is deferred with post until the view hierarchy is attached.
		layoutMessage.post(() -> initKeyboardLayout());

		// The icon mirrors the stored danmaku setting; onClick flips both together.
		ivDanmuku.setImageResource(DemoCache.readDanmakuSetting() ? R.drawable.ic_fc_barrage_open
				: R.drawable.ic_fc_barrage_close);
		loadData();
	}


	/**
	 * The close button and the view_click area both finish the screen, and a tap on the dim layer
	 * collapses the input. layout_message is routed here too but has no case, so its clicks do
	 * nothing.
	 */
	@Override
	@OnClick({R.id.ib_close, R.id.view_click, R.id.iv_danmuku, R.id.layout_message, R.id.view_dim})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_click:
			case R.id.ib_close:
				finish();
				break;
			case R.id.iv_danmuku:
				if (DemoCache.readDanmakuSetting()) {
					ivDanmuku.setImageResource(R.drawable.ic_fc_barrage_close);
					DemoCache.saveDanmakuSetting(false);
				} else {
					ivDanmuku.setImageResource(R.drawable.ic_fc_barrage_open);
					DemoCache.saveDanmakuSetting(true);
				}
				break;
			case R.id.view_dim:
				commentInputView.collapse(false);
				break;
		}
	}


	/**
	 * Owns the list's paging and empty-view state; loadData results are fed to it through
	 * updateData and onLoadFinished.
	 */
	private ListDataHelper<CommentInfo> commentPager;


	/**
	 * Requests the current page for this work. bindToLifecycle stops the callbacks once the
	 * activity's lifecycle ends.
	 */
	@SuppressLint("CheckResult")
	private void loadData() {
		FCModel.get().getCommentList(worksInfo.getId(), page, pageSize)
				.compose(bindToLifecycle())
				.subscribe(this::onCommentsLoaded, this::onLoadError);
	}


	/**
	 * The boolean is true only for the first page, so page 1 is handled as a fresh list and later
	 * pages as additions.
	 */
	private void onCommentsLoaded(List<CommentInfo> list) throws Exception {
		commentPager.updateData(list, page == 1);
	}


	/**
	 * Rolls the page back so a retry asks for the same page: if loading page 3 fails, page returns
	 * to 2 and the next load-more requests 3 again. Page 1 is never decremented.
	 */
	private void onLoadError(Throwable throwable) throws Exception {
		commentPager.onLoadFinished(page == 1);
		if (page > 1) {
			page--;
		}
	}


	/**
	 * Focuses the input, shows the keyboard and discards any draft text, then shows "回复" plus the
	 * target's nick as the hint. Callers run setReplySource first so replySource matches the list
	 * the target came from.
	 */
	public void replyTo(CommentInfo target) {
		if (!editTextMessage.isFocused()) {
			editTextMessage.requestFocus();
		}
		showIME(editTextMessage);
		replyTarget = target;
		commentInputView.switchToKeyboard();
		editTextMessage.setText("");
		editTextMessage.setHint("回复" + target.getNick() + ":");
	}


	private void initKeyboardLayout() {
		keyboardHelper.start();
	}


	/**
	 * Full-size, centered white text shown by the pager when the list is empty.
	 */
	private View createEmptyView() {
		TextView view = new TextView(this);
		view.setText("暂无评论,快来抢沙发吧!");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}


	/**
	 * page is advanced before loading; onLoadError undoes the step if the request fails.
	 */
	@Override
	public void onLoadMoreRequested() {
		page++;
		loadData();
	}


	/**
	 * For a reply, parentId is the target's parentId when it has one, otherwise the target's own
	 * id, so replies to replies hang under the same top-level comment. Example: a reply whose
	 * parentId is "A" yields "A"; a top-level comment with id "B" and empty parentId yields "B".
	 * On failure only a toast appears and the reply state is kept.
	 */
	@SuppressLint("CheckResult")
	@Override
	public void onSend(String content) {
		String parentId = null;
		if (replyTarget != null) {
			parentId = TextUtils.isEmpty(replyTarget.getParentId()) ? replyTarget.getId() : replyTarget.getParentId();
		}
		FCModel.get().saveComment(worksInfo.getId(), parentId, content, commentHelper.getAttachmentUrl(),
				replySource, replyTarget != null ? replyTarget.getUid() : worksInfo.getUid())
				.compose(bindToLifecycle())
				.subscribe(this::onCommentSent, throwable -> {
					ToastUtils.show(throwable.getMessage());
				});
	}


	/**
	 * A null item is ignored; otherwise the source list is recorded before the reply starts.
	 */
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
		CommentInfo item = (CommentInfo) adapter.getItem(i);
		if (item != null) {
			setReplySource(adapter, i);
			startReply(item);
		}
	}


	private void startReply(CommentInfo info) {
		replyTo(info);
	}


	/**
	 * Clears the input and attachment, then shows the new comment without reloading. A top-level
	 * comment goes to the head of the list, through setNewData when the list is empty and
	 * addData(0, …) otherwise, and the list scrolls to the top. A reply is appended to
	 * repliesAdapter if one was recorded; otherwise it is prepended to replyTarget's replies, the
	 * count is raised by one and the row at replyPosition is refreshed.
	 */
	private void onCommentSent(CommentInfo outgoing) throws Exception {
		ToastUtils.show("评论成功");
		hideIME();
		commentInputView.hidePanel();
		commentInputView.resetInput(true);
		commentHelper.clear();
		if (replyTarget == null) {
			if (commentAdapter.getItemCount() == 0) {
				List<CommentInfo> list = new ArrayList<>();
				list.add(outgoing);
				commentAdapter.setNewData(list);
			} else {
				commentAdapter.addData(0, outgoing);
			}
			recyclerView.scrollToPosition(0);
		} else {
			if (repliesAdapter != null) {
				repliesAdapter.addData(outgoing);
			} else {
				if (replyTarget.getReplies() == null) {
					replyTarget.setReplies(new ArrayList<>());
				}
				replyTarget.getReplies().add(0, outgoing);
				replyTarget.setReplyCount(replyTarget.getReplyCount() + 1L);
				commentAdapter.notifyItemChanged(replyPosition);
			}
		}
		replyTarget = null;
		repliesAdapter = null;
		replySource = 1;
	}

	/**
	 * Returning true consumes the long press.
	 */
	@Override
	public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
		showCommentMenu(adapter, position);
		return true;
	}

	@Override
	public void onInputStateChanged(boolean show) {
		setInputVisible(show);
	}


	/**
	 * Builds an action sheet with reply and copy, and delete only for the current user's own
	 * comment. The reply action waits 200 ms before startReply. Delete removes the row at the
	 * position captured when the menu opened, once the server confirms.
	 */
	private void showCommentMenu(BaseQuickAdapter adapter, int position) {
		CommentInfo item = (CommentInfo) adapter.getItem(position);
		if (item != null) {
			ActionItem replyItem = new ActionItem("回复", () -> {
				setReplySource(adapter, position);
				editTextMessage.postDelayed(() -> startReply(item), 200);
			});
			ActionItem copyItem = new ActionItem("复制", () -> {
				copyComment(item);
			});
			ActionItem delItem = new ActionItem("删除", () -> {
				FCModel.get().delComment(item.getUid(), item.getId())
						.subscribe(result -> {
							ToastUtils.show("删除成功！");
							adapter.remove(position);
						}, throwable -> {
							ToastUtils.show(throwable.getMessage());
						});
			});
			List<ActionItem> lists = new ArrayList<>();
			lists.add(replyItem);
			lists.add(copyItem);
			if (UserUtils.getCurrentUid() == item.getUid()) {
				lists.add(delItem);
			}
			getDialogManager().showActionSheet(lists, "取消", false);
		}
	}

	private void copyComment(CommentInfo item) {
		ClipboardUtil.copyToClipboard(this, item.getContent());
	}

	/**
	 * Adapters of any other type leave the reply state unchanged.
	 */
	private void setReplySource(BaseQuickAdapter adapter, int position) {
		if (adapter instanceof CommentAdapter) {
			replySource = 2;
			replyPosition = position;
			repliesAdapter = null;
		} else if (adapter instanceof CommentRepliesAdapter) {
			replySource = 3;
			repliesAdapter = (CommentRepliesAdapter) adapter;
		}
	}


	/**
	 * Shown state uses black at alpha 0xCC behind the input; hidden state uses alpha 0x66 and
	 * hides the dim layer, divider and send button.
	 */
	private void setInputVisible(boolean show) {
		if (show) {
			viewDim.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			buttonSendMessage.setVisibility(View.VISIBLE);
			layoutMessage.setBackgroundColor(0xCC000000);
		} else {
			viewDim.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			buttonSendMessage.setVisibility(View.GONE);
			layoutMessage.setBackgroundColor(0x66000000);
		}
	}

	/**
	 * Back first closes an open input panel; only a second press leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (commentInputView.isPanelShown()) {
			commentInputView.hidePanel();
		} else {
			super.onBackPressed();
		}
	}


	/**
	 * Bottom padding is the keyboard height plus 25 dp while the keyboard is open, and 0 when it
	 * closes; for example, an 800 px keyboard where 25 dp is 75 px gives 875 px. A rising keyboard
	 * switches the input view to keyboard mode.
	 */
	@Override
	public void onKeyboardHeightChanged(int height, int extra) {
		LogUtil.debug("---------onKeyboardHeightChanged---------height=" + height);
		layoutMessage.setPadding(0, 0, 0, (height == 0 ? 0 : ScreenUtil.dip2px(25)) + height);
		if (height > 0) {
			commentInputView.switchToKeyboard();
		}
		setInputVisible(height > 0);
	}

	/**
	 * Every result is forwarded to commentHelper after the base handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		commentHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Releases the input helper and stops keyboard height tracking.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		commentHelper.release();
		keyboardHelper.close();
	}
}
