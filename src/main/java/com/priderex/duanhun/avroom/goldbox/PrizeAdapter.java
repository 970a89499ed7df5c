/*
 * Binds PrizeInfo rows into list_item_box_prize. Each row shows the image, the name with its count
 * and the value in gold, and the win time only when the adapter was built with showTime set.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.common.image.ImageLoader;
import com.priderex.xchat_android_core.room.bean.PrizeInfo;

/**
 * Rows of prizes: picture, name with count, value in gold and, for win records, the time won.
 */
class PrizeAdapter extends BaseAdapter<PrizeInfo> {

    /**
     * Fixed at construction. PrizeListFragment sets it true for win-record lists, where sortType
     * is given, and false for the jackpot.
     */
    private final boolean showTime;

    PrizeAdapter(boolean showTime) {
        super(R.layout.list_item_box_prize, 0);
        this.showTime = showTime;
    }

    @Override
    protected void convert(BindingViewHolder helper, PrizeInfo item) {
        ImageLoader.loadImage(mContext, item.getPrizeImgUrl(), (ImageView) helper.getView(R.id.iv_prize_img));
        // For a prize named Rose with count 3, the name reads "Rose x3". A null create time shows
        // as empty text rather than "null", and the time view's visibility follows showTime.
        helper.setText(R.id.tv_prize_name, item.getPrizeName() + " x" + item.getPrizeNum())
                .setText(R.id.tv_prize_value, item.getPlatformValue() + "金币")
                .setText(R.id.tv_prize_time, showTime && item.getCreateTime() != null ? item.getCreateTime() : "")
                .setGone(R.id.tv_prize_time, showTime);
    }
}
