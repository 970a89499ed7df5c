/*
 * Binds each BankCardBean into one item_bank_card row: logo, bank name, card type and number, plus
 * the controls that the type field selects. Taps on the set-default icon, its label or the unbind
 * button go to the adapter's child-click listener, not to a handler here.
 */
package com.dratavan.erban.bank_card.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.pay.bean.BankCardBean;

/**
 * The bound cards. Type 1 (the card list) offers "set as default" on each card, type 2 (the unbind
 * list) an unbind button instead.
 */
public class BankCardListAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {
    /**
     * Any value other than 2 behaves as the card list.
     */
    private int type = 1;

    public BankCardListAdapter() {
        super(R.layout.item_bank_card, null);
    }

    /**
     * Rows already on screen keep their old controls until they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        ImageLoader.loadImageNoAnimation(mContext, item.getBankLogo(), (ImageView) helper.getView(R.id.iv_bank_logo));
        boolean unbindList = type == 2;
        // setGone shows the view when its flag is true and removes it otherwise, so with
        // unbindList only the unbind button shows.
        helper.setText(R.id.tv_bank_name, item.getBankName())
                .setText(R.id.tv_bank_card_type, item.getCardType())
                .setText(R.id.tv_bank_card_no, item.getBankCardNo())
                .setGone(R.id.iv_bank_card_set_default, !unbindList)
                .setGone(R.id.tv_bank_card_set_default, !unbindList)
                .setGone(R.id.tv_bank_card_unbind, unbindList)
                .setText(R.id.tv_bank_card_set_default, item.isDefaultPaymentCard() ? "默认支付" : "设为默认")
                .addOnClickListener(R.id.iv_bank_card_set_default, R.id.tv_bank_card_set_default, R.id.tv_bank_card_unbind);
        helper.getView(R.id.iv_bank_card_set_default).setSelected(item.isDefaultPaymentCard());
    }
}
