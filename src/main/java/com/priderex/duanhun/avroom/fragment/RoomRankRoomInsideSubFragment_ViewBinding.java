/*
 * Binds the five view fields of RoomRankRoomInsideSubFragment from a root view and clears them
 * again on unbind. Each lookup throws if the id is missing or the view has another type, so a
 * layout change shows up at bind time.
 */
package com.priderex.duanhun.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class RoomRankRoomInsideSubFragment_ViewBinding implements Unbinder
{
	private RoomRankRoomInsideSubFragment target;

	@UiThread
	public RoomRankRoomInsideSubFragment_ViewBinding(RoomRankRoomInsideSubFragment target, View source)
	{
		// The fields are filled in the constructor, so the fragment can only use them after this
		// binding exists.
		this.target = target;

		target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_room_rank_inside_room_sub, "field 'mRadioGroup'", RadioGroup.class);
		target.mRadioButtonDay = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_day, "field 'mRadioButtonDay'", RadioButton.class);
		target.mRadioButtonMonth = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_month, "field 'mRadioButtonMonth'", RadioButton.class);
		target.mRadioButtonAll = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_all, "field 'mRadioButtonAll'", RadioButton.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room_rank, "field 'mViewPager'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		RoomRankRoomInsideSubFragment target = this.target;
		// A second unbind throws, because the first one already nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the view references. The fragment must not touch these views
		// after unbind.
		target.mRadioGroup = null;
		target.mRadioButtonDay = null;
		target.mRadioButtonMonth = null;
		target.mRadioButtonAll = null;
		target.mViewPager = null;
	}
}
