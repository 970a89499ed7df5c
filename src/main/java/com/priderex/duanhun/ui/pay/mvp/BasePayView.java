/*
 * Callbacks a pay presenter uses to deliver a loaded wallet or a wallet failure message.
 */
package com.priderex.duanhun.ui.pay.mvp;

import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_library.base.MvpView;

public interface BasePayView extends MvpView {
    public void onWalletError(String errorMsg);

    public void showWalletInfo(WalletInfo walletInfo);

}
