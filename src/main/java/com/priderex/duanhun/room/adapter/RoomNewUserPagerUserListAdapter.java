/*
 * Binds RoomNewUserInfo items into user cells: avatar, online marker, a gender badge showing a
 * year-based age, and nickname. Gender icons are loaded and given bounds whenever a holder is
 * created, and convert then reads them from shared fields for every cell.
 */
package com.priderex.duanhun.room.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.room.widget.RoomSquareLayout;
import com.priderex.duanhun.common.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.RoomNewUserInfo;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 房间新人入住Adapter
 */
public class RoomNewUserPagerUserListAdapter extends BaseQuickAdapter<RoomNewUserInfo, BaseViewHolder> {

    /**
     * Replaced each time a holder is created; every cell bound afterwards uses the latest pair.
     */
    private Drawable femaleDrawable;
    private Drawable maleDrawable;
    /**
     * Width forced on the avatar container; 0 or less keeps the layout's own width.
     */
    private int avatarWidth;

    protected RoomNewUserPagerUserListAdapter() {
        super(0);
    }

    /**
     * Subtracts calendar years only, ignoring month and day: born in December 2000 and checked in
     * January 2020 gives 20.
     */
    private int getAge(long birth) {
        Calendar birthCalendar = Calendar.getInstance();
        birthCalendar.setTimeInMillis(birth);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(CurrentTimeUtils.getCurrentTime());

        return currentCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomNewUserInfo item) {
        RoomSquareLayout layoutUserHeadImage = helper.getView(R.id.layout_user_head_image);
        ViewGroup.LayoutParams layoutParams=layoutUserHeadImage.getLayoutParams();
        // The avatar container is forced to avatarWidth on each bind when a width has been set.
        if (avatarWidth > 0) {
            layoutParams.width=avatarWidth;
            layoutUserHeadImage.setLayoutParams(layoutParams);
        }
        ImageView ivUserHeadImage = helper.getView(R.id.iv_user_head_image);
        ImageLoader.loadImage(mContext, item.getAvatar(),ivUserHeadImage, R.drawable.default_avatar);

        View ivOnlineTag = helper.getView(R.id.iv_online_tag);
        // The marker is shown only for active users and hidden otherwise, so recycled cells never
        // keep a stale marker.
        if (item.isActive()) {
            ivOnlineTag.setVisibility(View.VISIBLE);
        } else {
            ivOnlineTag.setVisibility(View.GONE);
        }

        TextView tvUserGenderAndAge = helper.getView(R.id.tv_user_gender_and_age);
        // Gender 1 selects the male icon and background; any other value selects the female ones.
        // setCompoundDrawables draws with the bounds set in onCreateViewHolder.
        tvUserGenderAndAge.setCompoundDrawables(item.getGender()==1 ? maleDrawable : femaleDrawable , null, null, null);
        tvUserGenderAndAge.setBackground(ContextCompat.getDrawable(mContext, item.getGender()==1 ? R.drawable.bg_room_new_user_male : R.drawable.bg_room_new_user_female));
        tvUserGenderAndAge.setText(String.format(Locale.CHINA, "%d",getAge(item.getBirth())));

        helper.setText(R.id.tv_user_nick, item.getNick());
    }

    @Nullable
    @Override
    public RoomNewUserInfo getItem(int position) {
        // Only marks the result as nullable; the superclass does the lookup.
        return super.getItem(position);
    }

    @Override
    public @NonNull
    BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView creates a holder before binding it, so these fields are set by the time
        // convert reads them.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        femaleDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_room_pager_female);
        maleDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_room_pager_male);
        // Bounds are set to each drawable's minimum size; setCompoundDrawables uses existing
        // bounds and would show nothing without them.
        femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
        maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(), maleDrawable.getMinimumHeight());
        return holder;
    }
}
