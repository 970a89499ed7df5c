/*
 * Binds the four RoomFragment view fields from the inflated view and clears them again on unbind;
 * a second unbind call throws IllegalStateException.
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

public class RoomFragment_ViewBinding implements Unbinder {
  private RoomFragment target;

  @UiThread
  public RoomFragment_ViewBinding(RoomFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, naming the
    // field in the message.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mi_room_indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room, "field 'mViewPager'", ViewPager.class);
    target.imgAddButton = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAddButton'", ImageView.class);
    // searchView is declared as View, so no type check is needed.
    target.searchView = Utils.findRequiredView(source, R.id.img_search, "field 'searchView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.mIndicator = null;
    target.mViewPager = null;
    target.imgAddButton = null;
    target.searchView = null;
  }
}
