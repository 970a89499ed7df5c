/*
 * Renders the in-room ranking rows: rank, nick, formatted gold amount with a unit suffix, and
 * avatar. The constructor picks the suffix from isCharm and loads a bundled font for the number
 * texts.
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
import com.priderex.xchat_android_core.room.bean.RoomContributeUserInfo;

public class RoomRankRoomInsideListAdapter extends BaseQuickAdapter<RoomContributeUserInfo, BaseViewHolder> {
    private Typeface typeface;
    /**
     * The suffix includes a leading space and is appended after the formatted amount, for example
     * the formatted count followed by " 魅力值".
     */
    private String unit;

    @Override
    protected void convert(BaseViewHolder helper, RoomContributeUserInfo item) {
        if (item == null) {
            return;
        }


        TextView tvNum = helper.getView(R.id.tv_room_rank_num);
        tvNum.setTypeface(typeface);
        // The rank comes from the item's own ranking field.
        tvNum.setText(String.valueOf(item.getRanking()));
        helper.setText(R.id.tv_room_rank_title, item.getNick());

        TextView tvValue = helper.getView(R.id.tv_room_rank_value);
        tvValue.setTypeface(typeface);
        // The same formatter is used for both rank types; only the unit text differs.
        tvValue.setText(CountFormatter.formatCount(item.getGoldAmount()) + unit);

        CircleImageView avatar = helper.getView(R.id.iv_room_rank_avatar);
        ImageLoader.loadAvatarOrCover(mContext, item.getAvatar(), avatar, true);
    }

    @Override
    public int getItemCount() {
        // Counts only data rows, as mData.size() leaves out any extra views of the base adapter.
        return  mData.size();
    }

    /**
     * isCharm: the charm rank shows charm values, the contribution rank contribution values.
     */
    public RoomRankRoomInsideListAdapter(Context context, boolean isCharm) {
        super(R.layout.item_room_rank_layout);
        // The font is read from the assets once per adapter and reused for every row.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf");
        unit = isCharm ? " 魅力值" : " 贡献值";
    }

    /**
     * Uses layout id 0, loads no font, and leaves the unit null.
     */
    protected RoomRankRoomInsideListAdapter() {
        super(0);
    }
}
