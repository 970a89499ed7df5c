/*
 * Binds FCCommentActivity's view fields from a root view and routes clicks on five views to the
 * activity's onClick. The constructor looks up each view by id with the findRequired helpers,
 * which fail with the quoted field or method name if the view is missing or of the wrong type.
 * Clickable views are kept in fields so unbind can remove their listeners and clear every bound
 * field.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

/**
 * Holds the bound activity and each view given a click listener; activity is null once unbind has
 * run.
 */
public class FCCommentActivity_ViewBinding implements Unbinder {
	private FCCommentActivity activity;
	private View danmakuView;
	private View layoutMessageView;
	private View dimView;
	private View closeButtonView;
	private View clickView;

	/**
	 * Clicks go through DebouncingOnClickListener, so each view passes its own click to
	 * activity.onClick, which switches on the view id.
	 */
	@UiThread
	public FCCommentActivity_ViewBinding(FCCommentActivity activity, View view) {
		this.activity = activity;
		activity.tvRecommendCount = Utils.findRequiredViewAsType(view, R.id.tv_recommend_count, "field 'tvRecommendCount'", TextView.class);
		// This view serves as both the ivDanmuku field and a click target, so it is looked up once
		// and then cast.
		View danmakuView = Utils.findRequiredView(view, R.id.iv_danmuku, "field 'ivDanmuku' and method 'onClick'");
		activity.ivDanmuku = Utils.castView(danmakuView, R.id.iv_danmuku, "field 'ivDanmuku'", ImageView.class);
		this.danmakuView = danmakuView;
		danmakuView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view4) {
				activity.onClick(view4);
			}
		});
		activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		activity.rootView = Utils.findRequiredView(view, R.id.root_view, "field 'rootView'");
		activity.editTextMessage = Utils.findRequiredViewAsType(view, R.id.editTextMessage, "field 'editTextMessage'", EditText.class);
		View layoutMessageView = Utils.findRequiredView(view, R.id.layout_message, "field 'layoutMessage' and method 'onClick'");
		activity.layoutMessage = Utils.castView(layoutMessageView, R.id.layout_message, "field 'layoutMessage'", LinearLayout.class);
		this.layoutMessageView = layoutMessageView;
		layoutMessageView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view4) {
				activity.onClick(view4);
			}
		});
		View dimView = Utils.findRequiredView(view, R.id.view_dim, "field 'viewDim' and method 'onClick'");
		activity.viewDim = dimView;
		this.dimView = dimView;
		dimView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view4) {
				activity.onClick(view4);
			}
		});
		activity.viewLine = Utils.findRequiredView(view, R.id.view_line, "field 'viewLine'");
		activity.buttonSendMessage = Utils.findRequiredViewAsType(view, R.id.buttonSendMessage, "field 'buttonSendMessage'", ImageButton.class);
		// ib_close and view_click are click targets only and are not assigned to activity fields.
		closeButtonView = Utils.findRequiredView(view, R.id.ib_close, "method 'onClick'");
		closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view4) {
				activity.onClick(view4);
			}
		});
		clickView = Utils.findRequiredView(view, R.id.view_click, "method 'onClick'");
		clickView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view4) {
				activity.onClick(view4);
			}
		});
	}

	/**
	 * Fails if called twice. Otherwise it nulls the activity reference first, then clears every
	 * bound field and detaches all five click listeners.
	 */
	@Override
	@CallSuper
	public void unbind() {
		FCCommentActivity activity = this.activity;
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.activity = null;
			activity.tvRecommendCount = null;
			activity.ivDanmuku = null;
			activity.recyclerView = null;
			activity.rootView = null;
			activity.editTextMessage = null;
			activity.layoutMessage = null;
			activity.viewDim = null;
			activity.viewLine = null;
			activity.buttonSendMessage = null;
			danmakuView.setOnClickListener(null);
			danmakuView = null;
			layoutMessageView.setOnClickListener(null);
			layoutMessageView = null;
			dimView.setOnClickListener(null);
			dimView = null;
			closeButtonView.setOnClickListener(null);
			closeButtonView = null;
			clickView.setOnClickListener(null);
			clickView = null;
		}
	}
}
