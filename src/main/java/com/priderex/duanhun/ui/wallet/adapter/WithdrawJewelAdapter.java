/*
 * Draws each withdraw option row from its product name and selected flag. convert splits
 * cashProdName into two parts, puts them in the gold and money cells, and shows the raw name
 * instead if the split fails. It then marks the row container and gold text selected and colors
 * both texts. A selected row also shows its check icon.
 */
package com.priderex.duanhun.ui.wallet.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.utils.Logger2;
import com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo;

public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {


    public WithdrawJewelAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrwaListInfo info) {
        // A null item returns early and leaves the recycled row showing its previous binding.
        if (info == null)
            return;

        try {
            String[] words = info.cashProdName.split("=\uffe5");//分割
            helper.setText(R.id.item_charge_gold, words[1] + "\u5143");
            Logger2.d(words[1]);
            helper.setText(R.id.item_charge_money, words[0]);
        } catch (Exception e) {
            helper.setText(R.id.item_charge_gold, info.cashProdName);
            helper.setText(R.id.item_charge_money, "");
        }
        // The selected state is set on the container and the gold text so their state-based
        // drawables follow it.
        LinearLayout view = helper.itemView.findViewById(R.id.select_withdraw);
        view.setSelected(info.isSelected);
        TextView tvChargeGold = helper.getView(R.id.item_charge_gold);
        tvChargeGold.setSelected(info.isSelected);
        // Both colors and the icon are set on every bind, because rows are recycled and would
        // otherwise keep the last item's look.
        if (info.isSelected) {
            helper.getView(R.id.select_withdraw).setSelected(true);
            helper.getView(R.id.iv_is_select).setVisibility(View.VISIBLE);
            tvChargeGold.setTextColor(Color.parseColor("#F8D583"));
            TextView tvChargeMoney = helper.getView(R.id.item_charge_money);
            tvChargeMoney.setTextColor(Color.parseColor("#F8D583"));
        } else {
            helper.getView(R.id.select_withdraw).setSelected(false);
            helper.getView(R.id.iv_is_select).setVisibility(View.GONE);
            TextView tvChargeMoney = helper.getView(R.id.item_charge_money);
            tvChargeMoney.setTextColor(Color.parseColor("#878498"));
            tvChargeGold.setTextColor(Color.parseColor("#878498"));
        }
        TextView tvChargeMoney = helper.getView(R.id.item_charge_money);
        // Wraps the current money text in a SpannableString with no spans added, so the shown text
        // stays the same.
        SpannableString spannableString = new SpannableString(tvChargeMoney.getText().toString());

        helper.setText(R.id.item_charge_money, spannableString);
    }

}
