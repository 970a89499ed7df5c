/*
 * Wallet view contract that adds a callback taking the tapped view id.
 */
package com.priderex.duanhun.ui.wallet.mvp;

import com.priderex.duanhun.ui.pay.mvp.BasePayView;

/**
 * 我的钱包
 *
 */
public interface WalletView extends BasePayView {

    void onItemClicked(int viewId);
}
