/*
 * Connects RoomSubActivity's three @BindView fields to their views and clears them again.
 * findRequiredViewAsType throws when an id is missing or has the wrong type, so the layout must
 * already be set. unbind nulls target first, which makes a second call throw
 * IllegalStateException, and then nulls each field so the activity keeps no stale views.
 */
package com.priderex.duanhun.room.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public class RoomSubActivity_ViewBinding implements Unbinder {
  private RoomSubActivity target;

  @UiThread
  public RoomSubActivity_ViewBinding(RoomSubActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mi_room_sub_indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mVpRoomList = Utils.findRequiredViewAsType(source, R.id.vp_room_list, "field 'mVpRoomList'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomSubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIndicator = null;
    target.mVpRoomList = null;
  }
}
