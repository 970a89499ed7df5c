/*
 * Screen for exchanging into gold coins: it sets its layout and title, keeps the wallet info
 * PayModel holds at creation, and reacts to bus events that end an exchange. A WalletInfo event
 * closes the dialog-manager dialog and shows a success toast. A String event closes it and shows
 * that string as an error toast.
 */
package com.priderex.duanhun.ui.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 兑换金币
 */
public class ExchangeGoldActivity extends BaseActivity {

    private WalletInfo walletInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);

        initTitleBar("金币兑换");

        walletInfo = PayModel.get().getCurrentWalletInfo();


        initViews();
        initListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeGold(WalletInfo walletInfo) {
        getDialogManager().dismissSafely();
        toast("兑换成功");
    }

    /**
     * EventBus matches events by class, so every String this subscriber receives is treated as an
     * error message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeGoldFail(String error) {
        getDialogManager().dismissSafely();
        toast(error);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private void initListeners() {
    }

    private void initViews() {
    }

}
