/*
 * Holds one withdrawal option with public fields and read-only getters; isSelected has no setter,
 * so selection is changed by writing the public field.
 */
package com.priderex.xchat_android_core.withdraw.bean;

import java.io.Serializable;

/**
 * 提现档位 (api/web/withDraw/findList): 用 diamondNum 水晶提现 cashNum 元, 手续费 withdrawalFee 元;
 * isSelected 是列表里的选中状态 (不来自服务端)。
 */
public class WithdrwaListInfo implements Serializable {
    public int cashProdId;
    public String cashProdName;
    public double cashNum;
    public double diamondNum;
    public double withdrawalFee;
    public int seqNo;
    public boolean isSelected;

    public int getCashProdId() {
        return cashProdId;
    }

    public String getCashProdName() {
        return cashProdName;
    }

    public double getCashNum() {
        return cashNum;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public double getWithdrawalFee() {
        return withdrawalFee;
    }

    /**
     * 这一档要扣的手续费 (元)。
     */
    public double getTax() {
        // Returns withdrawalFee unchanged, so getTax and getWithdrawalFee always agree.
        return withdrawalFee;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
