/*
 * Draws red-packet withdraw options in the shared withdraw row layout, showing the packet count
 * and hiding the money cell. The selected flag sets the row and text selected state and picks the
 * white or black currency icon on the left of the count.
 */
package com.priderex.duanhun.ui.wallet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.xchat_android_core.redPacket.bean.WithdrawRedListInfo;

public class WithdrawRedListAdapter extends BaseQuickAdapter<WithdrawRedListInfo, BaseViewHolder> {

    public WithdrawRedListAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRedListInfo info) {
        if (info == null)
            return;

        // Joining with "" makes setText get a string whatever type getPacketNum returns.
        helper.setText(R.id.item_charge_gold, "" + info.getPacketNum());
        helper.getView(R.id.item_charge_money).setVisibility(View.GONE);

        View view = helper.itemView.findViewById(R.id.select_withdraw);
        view.setSelected(info.isSelected);

        TextView tvChargeMoney = helper.getView(R.id.item_charge_gold);
        tvChargeMoney.setSelected(info.isSelected);
        // The ternary picks ic_rmb_white when selected and ic_rmb_black otherwise; the zeros leave
        // the other three sides without drawables.
        tvChargeMoney.setCompoundDrawablesWithIntrinsicBounds(info.isSelected?R.drawable.ic_rmb_white:R.drawable.ic_rmb_black,0,0,0);
    }

}
