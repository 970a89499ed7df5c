/*
 * Binds the four input-bar views of FCCommentMainFragment on top of the bindings made by the
 * FCMainFragment binder. The constructor calls super first and then looks up each view by id,
 * failing with the quoted field name if one is missing. unbind fails on a second call; otherwise
 * it clears these fields and then hands over to super.unbind for the inherited ones.
 */
package com.priderex.duanhun.friendcircle.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class FCCommentMainFragment_ViewBinding extends FCMainFragment_ViewBinding {
	private FCCommentMainFragment fragment;

	@UiThread
	public FCCommentMainFragment_ViewBinding(FCCommentMainFragment fragment, View view) {
		super(fragment, view);
		this.fragment = fragment;
		fragment.layoutMessage = Utils.findRequiredViewAsType(view, R.id.layout_message, "field 'layoutMessage'", LinearLayout.class);
		fragment.viewDim = Utils.findRequiredView(view, R.id.view_dim, "field 'viewDim'");
		fragment.viewLine = Utils.findRequiredView(view, R.id.view_line, "field 'viewLine'");
		fragment.buttonSendMessage = Utils.findRequiredViewAsType(view, R.id.buttonSendMessage, "field 'buttonSendMessage'", ImageButton.class);
	}

	@Override
	public void unbind() {
		FCCommentMainFragment fragment = this.fragment;
		if (fragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.fragment = null;
			fragment.layoutMessage = null;
			fragment.viewDim = null;
			fragment.viewLine = null;
			fragment.buttonSendMessage = null;
			super.unbind();
		}
	}
}
