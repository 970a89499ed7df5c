/*
 * Binds RoomContributeFragment's recycler view field from its layout and clears it again on
 * unbind.
 */
package com.priderex.duanhun.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class RoomContributeFragment_ViewBinding implements Unbinder {
  private RoomContributeFragment target;
  
  @UiThread
  public RoomContributeFragment_ViewBinding(RoomContributeFragment target, View source) {
    this.target = target;
    
    // Throws if recycler_view is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    RoomContributeFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mRecyclerView = null;
  }
}
