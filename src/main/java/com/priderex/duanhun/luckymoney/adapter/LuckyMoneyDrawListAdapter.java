/*
 * Binds each claim record of a red packet to a row: avatar, nick, claim time as hours, minutes and
 * seconds from the epoch-millisecond createTime, and the gold amount prefixed with " +". The
 * dialog's result view fills it with the records from the receive response.
 */
package com.priderex.duanhun.luckymoney.adapter;

import android.content.Context;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.common.image.ImageLoader;
import com.priderex.xchat_android_core.luckymoney.RedPacketRecordVosInfo;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p> 拆包详情领取列表Adapter </p>
 */
public class LuckyMoneyDrawListAdapter extends BaseAdapter<RedPacketRecordVosInfo> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    private Context context;

    public LuckyMoneyDrawListAdapter(Context context) {
        this(R.layout.item_lucky_money_draw_list, 17, context);
    }

    public LuckyMoneyDrawListAdapter(int layoutResId, int fatherId, Context context) {
        super(layoutResId, fatherId);
        this.context = context;
    }

    @Override
    protected void convert(BindingViewHolder holder, RedPacketRecordVosInfo item) {
        HeadImageView headImageView = holder.getView(R.id.iv_avatar);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvAmount = holder.getView(R.id.tv_member_amount);

        ImageLoader.loadAvatar(context, item.getAvatar(), headImageView, true);
        tvName.setText(item.getNick());
        tvTime.setText(dateFormat.format(new Date(item.getCreateTime())));
        tvAmount.setText(" +" + item.getGoldAmount());

        // The divider flag is false only for the item found at the last index: with five items,
        // index 4 gets false and indexes 0 to 3 get true. indexOf matches by equals, so an item
        // equal to an earlier one reports the earlier index.
        if (mData != null && mData.size() > 0) {
            int index = this.mData.indexOf(item);
            holder.setGone(R.id.diver, index != this.mData.size() - 1);
        }

    }

}
