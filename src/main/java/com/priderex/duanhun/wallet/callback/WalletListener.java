package com.priderex.duanhun.wallet.callback;

import com.priderex.duanhun.ui.pay.mvp.BasePayView;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

/**
 * <p> Wallet Callback </p>
 *
 */
public interface WalletListener extends BasePayView {
    /**
     * <p> 加载完钱包 </p>
     */
    void onWalletLoaded(WalletInfo wallet);

    /**
     * <p> 显示支付结果 </p>
     */
    void showPayResult(String result);

    /**
     * <p> 显示支付错误 </p>
     */
    void showPayError(String error);

    /**
     * <p> 展示剩余次数 </p>
     */
    void showRemainCount(int count);

    /**
     * <p> 余额更新 </p>
     */
    void onBalanceUpdated(long balance);
}
