/*
 * Plain data holder for one recharge product. Fields are public and have getters but no setters,
 * so any caller that changes a value, such as toggling isSelected in a list, writes the field
 * directly. Being Serializable, it can be passed whole inside an Intent or Bundle.
 */
package com.priderex.xchat_android_core.pay.bean;

import java.io.Serializable;

/**
 * 充值商品 (api/web/chargeprod/list): money 元买 goldNum 金币 (另赠 giftGoldNum);
 * isSelected 是列表里的选中状态 (不来自服务端)。
 */
public class ChargeBean implements Serializable {
    public int chargeProdId;
    public String prodName;
    public String prodDesc;
    /**
     * Price in whole yuan as an int, so amounts with fractions cannot be represented.
     */
    public int money;
    public int goldNum;
    /**
     * Bonus coins, kept apart from goldNum and not added to it here.
     */
    public int giftGoldNum;
    public int channel;
    public int seqNo;
    public boolean isSelected;

    public int getChargeProdId() {
        return chargeProdId;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public int getMoney() {
        return money;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public int getGiftGoldNum() {
        return giftGoldNum;
    }

    public int getChannel() {
        return channel;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public String toString() {
        // Prints only id, name, price and coin count; description, gift coins, channel, seqNo and
        // selection state are left out.
        return "ChargeBean{" +
                "chargeProdId=" + chargeProdId +
                ", prodName='" + prodName + '\'' +
                ", money=" + money +
                ", goldNum=" + goldNum +
                '}';
    }
}
