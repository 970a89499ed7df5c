/*
 * Connects the seven bound view fields of RoomRankRoomInsideFragment to views in its inflated
 * layout and clears them again. The constructor looks up each id, checks its class and stores it,
 * throwing with the field name if a view is missing. unbind nulls the target and every field, and
 * throws if called a second time.
 */
package com.priderex.duanhun.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class RoomRankRoomInsideFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null afterwards marks the binding as spent.
     */
    private RoomRankRoomInsideFragment target;

    @UiThread
    public RoomRankRoomInsideFragment_ViewBinding(RoomRankRoomInsideFragment target, View source) {
        this.target = target;

        target.mHalfHourTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
        target.mWeekStarTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_tab, "field 'mWeekStarTab'", TextView.class);
        target.mInsideRoomTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_room_rank_inside_room, "field 'mRadioGroup'", RadioGroup.class);
        target.mRadioButtonContribution = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_contribution, "field 'mRadioButtonContribution'", RadioButton.class);
        target.mRadioButtonCharm = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_charm, "field 'mRadioButtonCharm'", RadioButton.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room_rank, "field 'mViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy keeps the fields reachable after this.target is cleared.
        RoomRankRoomInsideFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // After this the fragment's view fields are all null and must not be used.
        this.target = null;
        target.mHalfHourTab = null;
        target.mWeekStarTab = null;
        target.mInsideRoomTab = null;
        target.mRadioGroup = null;
        target.mRadioButtonContribution = null;
        target.mRadioButtonCharm = null;
        target.mViewPager = null;
    }
}
