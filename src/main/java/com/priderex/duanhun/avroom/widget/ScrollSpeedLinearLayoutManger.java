/*
 * A LinearLayoutManager that reuses one LinearSmoothScroller across calls. If a smooth scroll is
 * still running toward an earlier target, that target is first reached instantly with
 * scrollToPosition, then the new smooth scroll begins.
 */
package com.priderex.duanhun.avroom.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

	private LinearSmoothScroller smoothScroller;
	private int pendingPosition;

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		if (smoothScroller == null) {
			smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
		}
		// pendingPosition holds the previous target; it starts at 0, so the check against -1
		// passes on the first overlap.
		if (smoothScroller.isRunning() && pendingPosition != -1) {
			scrollToPosition(pendingPosition);
		}
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
		pendingPosition = position;
	}

	protected ScrollSpeedLinearLayoutManger() {
		super(null);
	}
}
