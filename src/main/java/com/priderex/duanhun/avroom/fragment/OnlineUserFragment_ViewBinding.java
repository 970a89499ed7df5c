/*
 * Connects OnlineUserFragment's three view fields to views in its layout and clears them again on
 * unbind.
 */
package com.priderex.duanhun.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OnlineUserFragment_ViewBinding implements Unbinder {
  private OnlineUserFragment target;
  
  @UiThread
  public OnlineUserFragment_ViewBinding(OnlineUserFragment target, View source) {
    this.target = target;
    
    // Each lookup throws if the id is missing or the view has another type, so a layout that drops
    // one of these views fails here, not at first use.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", RelativeLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    OnlineUserFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.statusLayout = null;
  }
}
