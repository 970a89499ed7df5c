/*
 * Connects each bound view field of RoomRankRoomInsideDataFragment to its view in an inflated
 * layout, and later clears those links. The constructor looks up every id in the source view,
 * checks its class and writes it into the fragment's field. A missing id or a wrong class stops
 * binding with an exception that names the field. unbind reverses this: it drops the target and
 * nulls the same nineteen fields, and it may run only once per binding.
 */
package com.priderex.duanhun.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;

/**
 * One instance per bound view tree; it keeps the fragment so that unbind can reach its fields.
 */
public class RoomRankRoomInsideDataFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the binding as spent.
     */
    private RoomRankRoomInsideDataFragment target;

    /**
     * Must run on the main thread, after the layout holding all nineteen ids has been inflated.
     */
    @UiThread
    public RoomRankRoomInsideDataFragment_ViewBinding(RoomRankRoomInsideDataFragment target, View source) {
        this.target = target;

        // Each lookup passes a field description, which appears in the error if the view is
        // missing or of another class.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.app_coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        // The podium slots are bound in layout order, second before first. Each call is
        // independent, so the order here has no effect.
        target.mTop2Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_2, "field 'mTop2Layout'", RelativeLayout.class);
        target.mTop2AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_2_avatar_default, "field 'mTop2AvatarDF'", ImageView.class);
        target.mTop2Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_2_avatar, "field 'mTop2Avatar'", CircleImageView.class);
        target.mTop2Title = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_2_title, "field 'mTop2Title'", TextView.class);
        target.mTop2Value = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_2_value, "field 'mTop2Value'", TextView.class);
        target.mTop1Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_1, "field 'mTop1Layout'", RelativeLayout.class);
        target.mTop1AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_1_avatar_default, "field 'mTop1AvatarDF'", ImageView.class);
        target.mTop1Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_1_avatar, "field 'mTop1Avatar'", CircleImageView.class);
        target.mTop1Title = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_1_title, "field 'mTop1Title'", TextView.class);
        target.mTop1Value = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_1_value, "field 'mTop1Value'", TextView.class);
        target.mTop3Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_3, "field 'mTop3Layout'", RelativeLayout.class);
        target.mTop3AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_3_avatar_default, "field 'mTop3AvatarDF'", ImageView.class);
        target.mTop3Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_3_avatar, "field 'mTop3Avatar'", CircleImageView.class);
        target.mTop3Title = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_3_title, "field 'mTop3Title'", TextView.class);
        target.mTop3Value = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_3_value, "field 'mTop3Value'", TextView.class);
        target.mRoomRankRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_room_rank_list, "field 'mRoomRankRecycler'", RecyclerView.class);
        target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mNoDataLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy keeps the fields reachable after this.target is cleared.
        RoomRankRoomInsideDataFragment target = this.target;
        // A second unbind fails instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared first, so the binding no longer holds the fragment.
        this.target = null;
        // After this the fragment must not touch these views, because every field is null.
        target.mAppBarLayout = null;
        target.mCoordinatorLayout = null;
        target.mTop2Layout = null;
        target.mTop2AvatarDF = null;
        target.mTop2Avatar = null;
        target.mTop2Title = null;
        target.mTop2Value = null;
        target.mTop1Layout = null;
        target.mTop1AvatarDF = null;
        target.mTop1Avatar = null;
        target.mTop1Title = null;
        target.mTop1Value = null;
        target.mTop3Layout = null;
        target.mTop3AvatarDF = null;
        target.mTop3Avatar = null;
        target.mTop3Title = null;
        target.mTop3Value = null;
        target.mRoomRankRecycler = null;
        target.mNoDataLayout = null;
    }
}
