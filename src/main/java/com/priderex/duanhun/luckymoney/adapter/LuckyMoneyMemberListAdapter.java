/*
 * Binds each user who claimed a red packet to a row: avatar, nick, claim time, a luckiest badge,
 * the amount and a currency name. The currency name is read from the current user's family through
 * FamilyModel on every bind, so getMyFamily is expected to return a family whenever this list
 * shows.
 */
package com.priderex.duanhun.luckymoney.adapter;

import android.content.Context;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.common.image.ImageLoader;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyUserInfo;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p> 红包领取列表Adapter </p>
 */
public class LuckyMoneyMemberListAdapter extends BaseAdapter<LuckyMoneyUserInfo> {

    /**
     * Formats createTime epoch milliseconds in the device's default time zone as hours, minutes
     * and seconds, so the date is dropped.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    private Context context;

    public LuckyMoneyMemberListAdapter(Context context) {
        this(R.layout.item_lucky_money_member_list, 17, context);
    }

    public LuckyMoneyMemberListAdapter(int layoutResId, int fatherId, Context context) {
        super(layoutResId, fatherId);
        this.context = context;
    }

    @Override
    protected void convert(BindingViewHolder holder, LuckyMoneyUserInfo item) {
        HeadImageView headImageView = holder.getView(R.id.iv_avatar);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_timestamp = holder.getView(R.id.tv_timestamp);
        TextView tv_member_amount = holder.getView(R.id.tv_member_amount);

        ImageLoader.loadAvatar(context, item.getAvatar(), headImageView, true);
        tv_name.setText(item.getNick());
        tv_timestamp.setText(dateFormat.format(new Date(item.getCreateTime())));
        holder.setVisible(R.id.tv_luckiest, item.isLuckiest());
        tv_member_amount.setText(String.valueOf(item.getAmount()));
        holder.setText(R.id.tv_coin_name, FamilyModel.Instance().getMyFamily().getMoneyName());

        // Same divider rule as the draw list: the flag is false only for the item at the last
        // index and true for all others.
        if (mData != null && mData.size() > 0) {
            int index = this.mData.indexOf(item);
            holder.setGone(R.id.diver, index != this.mData.size() - 1);
        }

    }

}
