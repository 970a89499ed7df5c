/*
 * On construction, looks up the required radio_group view as a RadioGroup from the source view;
 * unbind raises IllegalStateException when no target is held.
 */
package com.priderex.duanhun.avroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class RoomClockDialog_ViewBinding implements Unbinder {
	private RoomClockDialog target;

	@UiThread
	public RoomClockDialog_ViewBinding(RoomClockDialog target, View source) {
		RadioGroup radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
		throw null;
	}

	@Override
	@CallSuper
	public void unbind() {
		RoomClockDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		throw null;
	}
}
