/*
 * Renders week star ranking rows: sequence number, nick, formatted total and avatar, with the
 * number texts in a bundled font. Unlike the other rank adapters, this one doesn't override
 * getItemCount, so the base adapter's count is used.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.avroom.fragment.CountFormatter;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarRankInfo;

public class RoomRankWeekStarListAdapter extends BaseQuickAdapter<RoomRankWeekStarRankInfo, BaseViewHolder> {
    /**
     * Loaded in the public constructor and stays null with the no-argument one.
     */
    private Typeface typeface;

    @Override
    protected void convert(BaseViewHolder helper, RoomRankWeekStarRankInfo item) {
        if (item == null) {
            return;
        }
        TextView tvValue = helper.getView(R.id.tv_room_rank_value);
        tvValue.setTypeface(typeface);
        // The total is shown through CountFormatter.
        tvValue.setText(CountFormatter.formatCount(item.getTotalNum()));

        TextView tvNum = helper.getView(R.id.tv_room_rank_num);
        tvNum.setTypeface(typeface);
        // The rank text is the item's sequence number, not its position in the list.
        tvNum.setText(String.valueOf(item.getSeqNo()));
        helper.setText(R.id.tv_room_rank_title, item.getNick());
        CircleImageView avatar = helper.getView(R.id.iv_room_rank_avatar);
        ImageLoader.loadAvatarOrCover(mContext, item.getAvatar(), avatar, true);
    }

    public RoomRankWeekStarListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        // The font is loaded from the assets once and shared by all rows.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf");
    }

    /**
     * Uses layout id 0 and loads no font.
     */
    protected RoomRankWeekStarListAdapter() {
        super(0);
    }
}
