/*
 * Renders half-hour room ranking rows: rank number, room title, formatted total and avatar. The
 * number texts use a bundled font that the public constructor loads from the assets. The rank is
 * taken from each item's sequence number, not from its position.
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
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;

public class RoomRankHalfHourListAdapter extends BaseQuickAdapter<RoomRankHalfHourRankInfo, BaseViewHolder> {
    /**
     * Loaded once in the public constructor and set on every bound row. It stays null when the
     * no-argument constructor is used.
     */
    private Typeface typeface;

    @Override
    protected void convert(BaseViewHolder helper, RoomRankHalfHourRankInfo item) {
        if (item == null) {
            return;
        }
        TextView tvValue = helper.getView(R.id.tv_room_rank_value);
        tvValue.setTypeface(typeface);
        // The total is shown through CountFormatter, not as a raw number.
        tvValue.setText(CountFormatter.formatCount(item.getTotalNum()));

        TextView tvNum = helper.getView(R.id.tv_room_rank_num);
        tvNum.setTypeface(typeface);
        // The server's sequence number is shown as it is, so the order of rows doesn't affect the
        // rank text.
        tvNum.setText(String.valueOf(item.getSeqNo()));
        helper.setText(R.id.tv_room_rank_title, item.getRoomTitle());
        CircleImageView avatar = helper.getView(R.id.iv_room_rank_avatar);
        ImageLoader.loadAvatarOrCover(mContext, item.getAvatar(), avatar, true);
    }


    @Override
    public int getItemCount() {
        // Returning mData.size() counts only data rows, so header, footer or load-more views of
        // the base adapter aren't counted.
        return  mData.size();
    }

    public RoomRankHalfHourListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf");
    }

    /**
     * Uses layout id 0 and loads no font.
     */
    protected RoomRankHalfHourListAdapter() {
        super(0);
    }
}
