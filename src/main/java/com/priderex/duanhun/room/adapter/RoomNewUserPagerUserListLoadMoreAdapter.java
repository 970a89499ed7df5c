/*
 * Binds RoomNewUserInfo items into the longer new-user list: avatar with a border color cycling
 * over four values, nickname, gender and age badge, and a follow button. Tapping the follow area
 * changes nothing here; it passes the row index, uid and current follow flag to an
 * OnFollowListener, which decides what to do. Gender icons are loaded when holders are created and
 * shared by all cells.
 */
package com.priderex.duanhun.room.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.common.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 房间新人入住更多Adapter
 */
public class RoomNewUserPagerUserListLoadMoreAdapter extends BaseQuickAdapter<RoomNewUserInfo, BaseViewHolder> {

    /**
     * Reloaded and given bounds in onCreateViewHolder; convert reads whichever pair was set last.
     */
    private Drawable femaleDrawable;
    private Drawable maleDrawable;
    /**
     * When null, follow taps are ignored.
     */
    private OnFollowListener listener;

    protected RoomNewUserPagerUserListLoadMoreAdapter() {
        super(0);
    }

    /**
     * Year difference only: born in December 2000 and checked in January 2020 gives 20.
     */
    private int getAge(long birth) {
        Calendar birthCalendar = Calendar.getInstance();
        birthCalendar.setTimeInMillis(birth);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(CurrentTimeUtils.getCurrentTime());

        return currentCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
    }

    /**
     * 按位置循环取头像边框颜色
     */
    private int getBorderColor(int position) {
        // The starting value equals case 0 and is what negative positions keep, because Java's %
        // keeps the sign: position -1 gives -1, which matches no case.
        int color = 783715824;
        switch (position % 4) {
            case 0:
                color = 783715824;
                break;
            case 1:
                color = 778426035;
                break;
            case 2:
                color = 788116919;
                break;
            case 3:
                color = 788122957;
                break;
        }
        return color;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomNewUserInfo item) {
        // One less than the adapter position: adapter position 1 gives index 0 and the first
        // border color, while adapter position 0 gives -1.
        int position = helper.getAdapterPosition() - 1;
        CircleImageView ivUserHeadImage = helper.getView(R.id.iv_user_head_image);
        // The border color below is set separately from the load call.
        ImageLoader.loadAvatar(mContext, item.getAvatar(),ivUserHeadImage, true);
        ivUserHeadImage.setBorderColor(getBorderColor(position));
        helper.setText(R.id.tv_user_nick, item.getNick());

        TextView tvUserGenderAndAge = helper.getView(R.id.tv_user_gender_and_age);
        // Gender 1 picks the male icon and background; every other value picks female.
        tvUserGenderAndAge.setCompoundDrawables(item.getGender() == 1 ? maleDrawable : femaleDrawable, null, null, null);
        tvUserGenderAndAge.setBackground(ContextCompat.getDrawable(mContext, item.getGender() == 1 ? R.drawable.bg_room_new_user_male : R.drawable.bg_room_new_user_female));
        tvUserGenderAndAge.setText(String.format(Locale.CHINA, "%d", getAge(item.getBirth())));

        TextView tvFollowButton = helper.getView(R.id.tv_follow_button);
        // The button is enabled only when the user is already followed, and its text switches to
        // match.
        tvFollowButton.setEnabled(item.isLike());
        tvFollowButton.setText(item.isLike() ? "已关注" : "关注");

        LinearLayout layoutFollowState = helper.getView(R.id.layout_follow_state);
        // Position and item are captured at bind time, so the listener gets the values from this
        // row's latest bind.
        layoutFollowState.setOnClickListener(v -> notifyFollow(position, item, v));
    }

    @Nullable
    @Override
    public RoomNewUserInfo getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A holder always exists before convert runs, so the gender drawables are loaded and
        // bounded by then.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        femaleDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_room_pager_female);
        maleDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_room_pager_male);
        // Bounds are required because setCompoundDrawables draws with the drawable's existing
        // bounds.
        femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
        maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(), maleDrawable.getMinimumHeight());
        return holder;
    }

    private void notifyFollow(int position, RoomNewUserInfo item, View v) {
        // Without a listener the tap does nothing.
        if(listener != null) {
            listener.onFollowChanged(position, item.getUid(), item.isLike());
        }
    }

    /**
     * Receives the index computed in convert, the user's uid and the follow flag as it was when
     * tapped.
     */
    public interface OnFollowListener {
        void onFollowChanged(int position, long uid, boolean isLike);
    }
}
