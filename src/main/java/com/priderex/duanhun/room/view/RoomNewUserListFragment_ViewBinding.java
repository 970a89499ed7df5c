/*
 * ButterKnife binder for RoomNewUserListFragment. Its constructor looks up the rg_filter view as a
 * RadioGroup, and Utils.findRequiredViewAsType throws when that id is missing or names a view of
 * another type.
 */
package com.priderex.duanhun.room.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class RoomNewUserListFragment_ViewBinding implements Unbinder {
  private RoomNewUserListFragment target;

  @UiThread
  public RoomNewUserListFragment_ViewBinding(RoomNewUserListFragment target, View source) {
    RadioGroup radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_filter, "field 'radioGroup'", RadioGroup.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
