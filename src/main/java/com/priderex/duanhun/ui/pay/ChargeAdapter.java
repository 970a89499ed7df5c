/*
 * Binds charge products to list rows and marks one row as selected. convert fills each row's
 * product name, price and description from a ChargeBean. onBindViewHolder then runs that base
 * binding, recolors the row by whether its position equals selectedPosition, and shrinks the tail
 * of the product-name text. The selection lives only in this adapter, so a caller sets it and then
 * rebinds rows for it to show.
 */
package com.priderex.duanhun.ui.pay;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.xchat_android_core.pay.bean.ChargeBean;

import java.util.List;

/**
 * <p> 充值页面下的充值列表 </p>
 *
 */
public class ChargeAdapter extends BaseQuickAdapter<ChargeBean,BaseViewHolder> {
    /**
     * Defaults to the first row, so position 0 shows as selected before any call.
     */
    private int selectedPosition=0;

    public ChargeAdapter() {
        super(R.layout.list_item_charge);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChargeBean chargeBean) {
        if (chargeBean==null){
            return;
        }
        // 金币（xxxx 金币）：
        baseViewHolder.setText(R.id.item_charge_gold,chargeBean.prodName.replace("金币"," 金币"))
                .setText(R.id.item_charge_money,chargeBean.money+"元")
                .setText(R.id.item_charge_warning,chargeBean.prodDesc)
                .setGone(R.id.item_charge_warning,false);
    }


    /**
     * Only stores the index. Rows already on screen keep their look until they are bound again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The selected row gets the selector state, the check icon and one text color. Every other
        // row loses them and gets a second color, so a recycled view never keeps a stale
        // highlight.
        if (selectedPosition == position) {
            holder.getView(R.id.ll_selector).setSelected(true);
            holder.getView(R.id.iv_is_select).setVisibility(View.VISIBLE);
            ((TextView) (holder.getView(R.id.item_charge_gold))).setTextColor(Color.parseColor("#F8D583"));
            ((TextView) (holder.getView(R.id.item_charge_money))).setTextColor(Color.parseColor("#F8D583"));
        } else {
            holder.getView(R.id.ll_selector).setSelected(false);
            holder.getView(R.id.iv_is_select).setVisibility(View.GONE);
            ((TextView) (holder.getView(R.id.item_charge_money))).setTextColor(Color.parseColor("#878498"));
            ((TextView) (holder.getView(R.id.item_charge_gold))).setTextColor(Color.parseColor("#878498"));
        }
        // Reads back the text convert just set, which has a space inserted before the unit suffix,
        // and shrinks its last two characters to 60% size.
        String goldText = ((TextView) (holder.getView(R.id.item_charge_gold))).getText().toString();
        SpannableString msp = new SpannableString(goldText);//要改变模块的内容
        msp.setSpan(new RelativeSizeSpan(0.6f), goldText.length()-2, goldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.item_charge_gold, msp);
    }

    public ChargeAdapter(List<ChargeBean> list) {
        super(R.layout.list_item_charge, list);
    }
}
