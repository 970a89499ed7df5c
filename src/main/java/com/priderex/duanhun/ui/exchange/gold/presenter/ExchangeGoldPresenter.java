package com.priderex.duanhun.ui.exchange.gold.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.priderex.duanhun.ui.pay.presenter.PayPresenter;
import com.priderex.duanhun.wallet.callback.WalletListener;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;

/**
 * 水晶兑换金币: works out the gold for the typed crystal count, checks it against the wallet, and
 * exchanges once the payment password is given.
 */
public class ExchangeGoldPresenter extends PayPresenter<WalletListener> {

    public void loadWallet(boolean fromServer) {
        loadWalletInfo(fromServer);
    }

    /**
     * Shows the gold the typed crystals would give at the exchange rate from the init config;
     * empty or unreadable input shows 0.
     */
    public void calculateGold(String content) {
        long crystals = parseCount(content);
        long gold = (long) Math.floor(crystals * SharedPreferenceUtils.getExchangeRate());
        getMvpView().showPayError(String.valueOf(gold));
    }

    /**
     * A positive count within the crystal balance goes on to the password step (onBalanceUpdated);
     * anything else is refused with a message.
     */
    public void exchangeGold(String content) {
        long crystals = parseCount(content);
        if (crystals <= 0) {
            getMvpView().showPayResult("请输入兑换数量");
            return;
        }
        if (walletInfo != null && crystals > walletInfo.getDiamondNum()) {
            getMvpView().showPayResult("水晶不足");
            return;
        }
        getMvpView().onBalanceUpdated(crystals);
    }

    /**
     * @param paymentPwd the payment password, already encrypted by the screen
     * @param amount     the crystal count confirmed in exchangeGold
     */
    @SuppressLint("CheckResult")
    public void confirmExchangeGold(String paymentPwd, String amount) {
        payModel.exchangeGold((int) parseCount(amount), paymentPwd)
                .compose(bindToLifecycle())
                .subscribe(wallet -> onExchanged(wallet), error -> onExchangeFailed(error));
    }

    private void onExchanged(WalletInfo wallet) {
        if (getMvpView() == null) {
            return;
        }
        walletInfo = wallet;
        getMvpView().onWalletLoaded(wallet);
        getMvpView().showWalletInfo(wallet);
    }

    private void onExchangeFailed(Throwable error) {
        if (getMvpView() != null) {
            getMvpView().showPayResult(error.getMessage());
        }
    }

    private static long parseCount(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        try {
            return Long.parseLong(content.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
