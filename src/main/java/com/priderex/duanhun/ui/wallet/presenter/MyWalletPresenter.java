/*
 * Wallet presenter that sends click ids back to its view, and whose no-argument loadWalletInfo
 * calls PayPresenter's loadWalletInfo with true.
 */
package com.priderex.duanhun.ui.wallet.presenter;

import com.priderex.duanhun.ui.pay.presenter.PayPresenter;
import com.priderex.duanhun.ui.wallet.mvp.WalletView;

/**
 * 钱包首页的Presenter
 *
 */
public class MyWalletPresenter extends PayPresenter<WalletView> {

    public void handleItemClick(int viewId){
        getMvpView().onItemClicked(viewId);
    }

    public void loadWalletInfo(){
        loadWalletInfo(true);
    }
}
