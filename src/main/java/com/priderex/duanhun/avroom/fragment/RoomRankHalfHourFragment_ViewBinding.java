/*
 * Attaches every annotated view field of RoomRankHalfHourFragment to its view and detaches it
 * again. The constructor looks up each id in the given root view, casts it to the field's type and
 * stores it on the fragment. unbind later sets those same fields back to null.
 * Utils.findRequiredViewAsType throws when a required id is missing or has another type, so the
 * layout must contain all of them. Bindings are single use: once unbind has run, this object
 * cannot bind or unbind again.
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
 * Created by ButterKnife when the fragment's layout is inflated and kept by the fragment as its
 * Unbinder.
 */
public class RoomRankHalfHourFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. A null value marks that unbind has already run.
     */
    private RoomRankHalfHourFragment target;

    /**
     * Must run on the main thread because it reads views from the inflated hierarchy.
     */
    @UiThread
    public RoomRankHalfHourFragment_ViewBinding(RoomRankHalfHourFragment target, View source) {
        this.target = target;

        // Each line resolves one id under source. The string names the field for the error message
        // if the view is absent or its class does not match.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.app_coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mHalfHourTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
        target.mWeekStarTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_tab, "field 'mWeekStarTab'", TextView.class);
        target.mInsideRoomTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
        target.mMineInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_info, "field 'mMineInfoLayout'", LinearLayout.class);
        target.mMineRanking = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking, "field 'mMineRanking'", TextView.class);
        target.mMineRankingTop = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking_top, "field 'mMineRankingTop'", TextView.class);
        target.mMineRankingNotOnTheList = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_ranking_not_on_the_list, "field 'mMineRankingNotOnTheList'", LinearLayout.class);
        target.mMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_mine_avatar, "field 'mMineAvatar'", CircleImageView.class);
        target.mMineTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_title, "field 'mMineTitle'", TextView.class);
        target.mMineValue = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_value, "field 'mMineValue'", TextView.class);
        target.mTop2Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_2, "field 'mTop2Layout'", RelativeLayout.class);
        target.mTop2AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_2_avatar_default, "field 'mTop2AvatarDF'", ImageView.class);
        target.mTop2Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_2_avatar, "field 'mTop2Avatar'", CircleImageView.class);
        target.mTop2Title = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_2_title, "field 'mTop2Title'", TextView.class);
        target.mTop2Value = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_top_2_value, "field 'mTop2Value'", TextView.class);
        // The top-1 views are bound after the top-2 views, in the layout's order. The lookup order
        // does not change which field gets which view.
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
        // mNoDataLayout is the last required view; after this line every field that showRankList
        // and the other callbacks touch is set.
        target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mNoDataLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomRankHalfHourFragment target = this.target;
        // A second unbind call fails here, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so this binding releases the
        // fragment even though it keeps no other state.
        this.target = null;

        // Nulling each field drops the fragment's hold on the view tree. Any callback that touches
        // these fields after unbind would hit a null.
        target.mAppBarLayout = null;
        target.mCoordinatorLayout = null;
        target.mHalfHourTab = null;
        target.mWeekStarTab = null;
        target.mInsideRoomTab = null;
        target.mMineInfoLayout = null;
        target.mMineRanking = null;
        target.mMineRankingTop = null;
        target.mMineRankingNotOnTheList = null;
        target.mMineAvatar = null;
        target.mMineTitle = null;
        target.mMineValue = null;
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
