/*
 * Connects a RoomRankWeekStarFragment to its views. The constructor looks up each view by id in
 * source and stores it in a field of the fragment, so the fragment's layout must already be
 * inflated; unbind later sets every one of those fields back to null. The views bound cover the
 * top tabs, the pager, three gift slots and the current user's own rank entry. A binding can be
 * cleared once, and a second unbind throws IllegalStateException.
 */
package com.priderex.duanhun.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.CircleImageView;

/**
 * Binds every view field of the week-star fragment by id. The inflated layout must contain each id
 * with the matching type, or findRequiredViewAsType throws and names the field in its message.
 */
public class RoomRankWeekStarFragment_ViewBinding implements Unbinder {
    private RoomRankWeekStarFragment target;

    @UiThread
    public RoomRankWeekStarFragment_ViewBinding(RoomRankWeekStarFragment target, View source) {
        // The target is kept so unbind can reach its fields later; setting it to null marks the
        // binding as cleared.
        this.target = target;

        // The three tabs come first, followed by the pager that holds the rank pages.
        target.mHalfHourTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
        target.mWeekStarTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_tab, "field 'mWeekStarTab'", TextView.class);
        target.mInsideRoomTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room_rank, "field 'mViewPager'", ViewPager.class);
        // Gift slots 1 to 3 each bind an image, a text and their container layout, so each slot's
        // three ids must all exist in the layout.
        target.mGift1Image = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_gift_1, "field 'mGift1Image'", ImageView.class);
        target.mGift1Text = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_gift_1, "field 'mGift1Text'", TextView.class);
        target.mGift1Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_gift_1, "field 'mGift1Layout'", LinearLayout.class);
        target.mGift2Image = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_gift_2, "field 'mGift2Image'", ImageView.class);
        target.mGift2Text = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_gift_2, "field 'mGift2Text'", TextView.class);
        target.mGift2Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_gift_2, "field 'mGift2Layout'", LinearLayout.class);
        target.mGift3Image = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_gift_3, "field 'mGift3Image'", ImageView.class);
        target.mGift3Text = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_gift_3, "field 'mGift3Text'", TextView.class);
        target.mGift3Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_gift_3, "field 'mGift3Layout'", LinearLayout.class);
        // The remaining fields make up the current user's entry: value, ranking texts, the
        // not-on-the-list layout, avatar, title and the layout that holds them.
        target.mMineValue = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_value, "field 'mMineValue'", TextView.class);
        target.mMineRanking = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking, "field 'mMineRanking'", TextView.class);
        target.mMineRankingTop = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking_top, "field 'mMineRankingTop'", TextView.class);
        target.mMineRankingNotOnTheList = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_ranking_not_on_the_list, "field 'mMineRankingNotOnTheList'", LinearLayout.class);
        // The avatar view must be a CircleImageView in the layout; a plain ImageView fails the
        // type check.
        target.mMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_mine_avatar, "field 'mMineAvatar'", CircleImageView.class);
        target.mMineTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_title, "field 'mMineTitle'", TextView.class);
        target.mMineInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_info, "field 'mMineInfoLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local first, so the binding can be marked cleared and the
        // fragment's fields still be nulled.
        RoomRankWeekStarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to the destroyed view tree; the
        // fragment must not use these fields after unbind.
        target.mHalfHourTab = null;
        target.mWeekStarTab = null;
        target.mInsideRoomTab = null;
        target.mViewPager = null;
        target.mGift1Image = null;
        target.mGift1Text = null;
        target.mGift1Layout = null;
        target.mGift2Image = null;
        target.mGift2Text = null;
        target.mGift2Layout = null;
        target.mGift3Image = null;
        target.mGift3Text = null;
        target.mGift3Layout = null;
        target.mMineValue = null;
        target.mMineRanking = null;
        target.mMineRankingTop = null;
        target.mMineRankingNotOnTheList = null;
        target.mMineAvatar = null;
        target.mMineTitle = null;
        target.mMineInfoLayout = null;
    }
}
