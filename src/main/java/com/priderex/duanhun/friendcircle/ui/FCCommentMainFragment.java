/*
 * Extends FCMainFragment to load one work by the id in its arguments and add an inline box for
 * posting top-level comments on it. newInstance stores worksId and openComment, onInitArguments
 * reads them back, and initiate builds the input helper, input view and keyboard helper. loadWorks
 * fetches the work, binds it through the inherited bindWorks, opens FCCommentActivity when
 * openComment is set and then starts playback. onSend depends on the inherited works field, so it
 * refuses to post until that load has succeeded.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.friendcircle.widget.CommentInputHelper;
import com.priderex.duanhun.friendcircle.widget.CommentInputView;
import com.priderex.duanhun.friendcircle.widget.KeyboardHeightListener;
import com.priderex.duanhun.friendcircle.widget.KeyboardHelper;
import com.priderex.duanhun.ui.widget.MoreDialog;
import com.priderex.duanhun.utils.LogUtil;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.friendscircle.CommentInfo;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_core.friendscircle.WorksInfo;
import com.priderex.xchat_android_library.rx.retry.RetryWithDelay;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class FCCommentMainFragment extends FCMainFragment
		implements CommentInputView.CommentInputListener, KeyboardHeightListener, CommentInputView.CommentSendListener {


	@BindView(R.id.layout_message)
	LinearLayout layoutMessage;
	@BindView(R.id.view_dim)
	View viewDim;
	@BindView(R.id.view_line)
	View viewLine;
	@BindView(R.id.buttonSendMessage)
	ImageButton buttonSendMessage;


	private String worksId;
	private boolean openComment;
	private CommentInputView commentInputView;
	private CommentInputHelper commentHelper;
	private KeyboardHelper keyboardHelper;


	@SuppressLint("CheckResult")
	@Override
	protected void loadWorks() {
		// Failures go through RetryWithDelay before the error toast is shown, and bindToLifecycle
		// ties the request to the fragment's lifecycle.
		FCModel.get().worksGet(worksId)
				.compose(bindToLifecycle())
				.retryWhen(new RetryWithDelay(5, 3000))
				.subscribe(this::onWorksLoaded2, throwable -> {
					ToastUtils.show(throwable.getMessage());
				});
	}

	/**
	 * When opened with openComment, the comment screen is launched with the fresh work right after
	 * binding and before playback starts.
	 */
	private void onWorksLoaded2(WorksInfo works) throws Exception {
		bindWorks(works);
		if (openComment) {
			FCCommentActivity.launch(mContext, works);
		}
		startPlayback();
	}


	@Override
	public int getRootLayoutId() {
		return R.layout.fragment_fc_comment_main;
	}


	/**
	 * Tapping the dim layer closes an open panel; otherwise it hides the keyboard.
	 */
	@Override
	public void onSetListener() {
		viewDim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commentInputView.isPanelShown()) {
					commentInputView.hidePanel();
				} else {
					getBaseActivity().hideIME();
				}
			}
		});
	}


	/**
	 * The input helper is released in onDestroy, while keyboard tracking stops earlier, in
	 * onDestroyView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		commentHelper.release();
	}


	@Override
	public void onDestroyView() {
		keyboardHelper.close();
		super.onDestroyView();
	}


	@Override
	protected void onInitArguments(Bundle argument) {
		super.onInitArguments(argument);
		if (argument != null) {
			worksId = argument.getString("worksId", "");
			openComment = argument.getBoolean("openComment");
		}
	}


	@Override
	public void initiate() {
		super.initiate();
		commentHelper = new CommentInputHelper();
		commentHelper.init();
		commentInputView = new CommentInputView(mView);
		commentHelper.bindInputView(commentInputView);
		commentInputView.setAttachment(commentHelper.getAttachment());
		commentInputView.setInputListener(this);
		commentInputView.setSendListener(this);

		keyboardHelper = new KeyboardHelper(getActivity());
		keyboardHelper.setKeyboardHeightListener(this);
		mView.post(() -> initKeyboardLayout());
	}


	private void initKeyboardLayout() {
		keyboardHelper.start();
	}

	/**
	 * Always posts a top-level comment with no parent, source 1 and the work owner's uid as the
	 * recipient. The request uses worksId from the arguments rather than the loaded works' id.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onSend(String content) {
		if (works == null) {
			ToastUtils.show("数据加载中,请稍后再试~");
			return;
		}
		FCModel.get().saveComment(worksId, null, content, commentHelper.getAttachmentUrl(),
				1, works.getUid())
				.compose(bindToLifecycle())
				.subscribe(this::onCommentSaved, throwable -> {
					ToastUtils.show(throwable.getMessage());
				});
	}


	public static FCCommentMainFragment newInstance(String worksId, boolean comment) {
		Bundle bundle = new Bundle();
		FCCommentMainFragment f = new FCCommentMainFragment();
		bundle.putString("worksId", worksId);
		bundle.putBoolean("openComment", comment);
		f.setArguments(bundle);
		return f;
	}


	/**
	 * Only resets the input and attachment; no comment list is updated here.
	 */
	private void onCommentSaved(CommentInfo comment) throws Exception {
		ToastUtils.show("评论成功");
		getBaseActivity().hideIME();
		commentInputView.hidePanel();
		commentInputView.resetInput(true);
		commentHelper.clear();
	}

	@Override
	public void onInputStateChanged(boolean show) {
		setInputVisible(show);
	}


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
			// Hidden state is fully transparent here, unlike the comment screen's translucent bar.
			layoutMessage.setBackgroundColor(0x00000000);
		}
	}


	/**
	 * Back is consumed while the input panel is shown; otherwise the base class decides.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && commentInputView.isPanelShown()) {
			commentInputView.hidePanel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Same padding rule as the comment screen: keyboard height plus 25 dp while open, 0 when
	 * closed.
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
	 * Does nothing until the work has loaded. The owner sees delete but not report, and everyone
	 * else sees report but not delete.
	 */
	@Override
	public void showMoreDialog() {
		if (works != null) {
			moreDialog = new MoreDialog(mContext);
			if (works.getUid() == AuthModel.get().getCurrentUid()) {
				moreDialog.setReportVisible(false);
				moreDialog.setDeleteVisible(true);
			} else {
				moreDialog.setReportVisible(true);
				moreDialog.setDeleteVisible(false);
			}
			moreDialog.setCallback(this);
			moreDialog.show();
		}
	}
}
