/*
 * Shows the current user's diamond balance and routes the exchange-gold, withdraw and bill-detail
 * actions. Loading and click handling go through the IncomePresenter: onResume asks it for wallet
 * info, which comes back through showWalletBalance or onWalletError. Each click on the balance or
 * on the two buttons hands the view id to the presenter's onViewClicked. onActionSelected then
 * acts on the two button ids. A withdraw click sets pendingWithdraw, so that only the verification
 * callbacks that follow such a click open a new screen.
 */
package com.priderex.duanhun.ui.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.activities.TotalBillsActivity;
import com.priderex.duanhun.module.income.view.IncomeView;
import com.priderex.duanhun.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.priderex.duanhun.ui.income.presenter.IncomePresenter;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.withdraw.WithdrawActivity;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.base.factory.CreatePresenter;

import java.util.Locale;

/**
 * 我的收益页
 */
@CreatePresenter(IncomePresenter.class)
public class MyIncomeActivity extends BaseMvpActivity<IncomeView, IncomePresenter> implements IncomeView, View.OnClickListener {
    @BindView(R.id.tv_my_income_diamond_balance)
    TextView diamondBalanceTextView;
    @BindView(R.id.btn_my_income_exchange_gold)
    SuperTextView exchangeGoldButton;
    @BindView(R.id.btn_my_income_withdraw)
    SuperTextView withdrawButton;

    @BindString(R.string.bill_title)
    String billTitle;
    @BindString(R.string.my_income)
    String titleContent;
    //等待提现验证
    private boolean pendingWithdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        // Must follow setContentView, because binding looks the views up in the layout just set.
        // Must also precede initTitleBar and initViews, which read titleContent, billTitle and the
        // buttons.
        ButterKnife.bind(this);
        // 初始化Toolbar
        initTitleBar(titleContent);
        initViews();
    }

    private void initViews() {
        diamondBalanceTextView.setOnClickListener(this);
        exchangeGoldButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        // The text action added below takes this colour and opens the full bill list.
        mTitleBar.setActionTextColor(getResources().getColor(R.color.color_999999));
        //账单明细
        mTitleBar.addAction(new TitleBar.TextAction(billTitle) {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(MyIncomeActivity.this, TotalBillsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads the wallet on every return to the foreground, so the balance is refreshed after
        // coming back from the exchange or withdraw screens.
        super.onResume();

        // 更新钱包
        getMvpPresenter().loadWalletInfo();
    }

    @Override
    public void onActionSelected(int actionId) {
        switch (actionId) {
            //兑换金币
            case R.id.btn_my_income_exchange_gold:
                // Phone binding is checked before the payment password, so a user missing both is
                // sent to phone binding first. The value 3 is passed to ModifyPwdActivity as it
                // stands.
                if (!UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                } else if (!UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
                    //未设置支付密码
                    ModifyPwdActivity.start(this, 3);
                } else {
                    StatUtil.onEvent("my_coin_exchange_click", "我的金币_兑换金币");
                    startActivity(new Intent(this, ExchangeGoldActivity.class));
                }
                break;
            //提现
            case R.id.btn_my_income_withdraw:
                StatUtil.onEvent("my_gift_account_withdraw_click", "我的金币_提现按钮");
                // Set before the check so that the presenter's answer, whenever it arrives, is
                // recognised as belonging to this click.
                pendingWithdraw = true;
                getMvpPresenter().checkWithdrawCondition();
                break;
        }
    }

    @Override
    public void onWithdrawVerified() {
        // Ignores a verification result that no withdraw click preceded. Clears the flag, so one
        // click opens at most one screen.
        if (!pendingWithdraw) {
            return;
        }
        pendingWithdraw = false;
        // A missing phone binding or a missing payment password both lead to the password screen
        // here, unlike the exchange path, which sends an unbound phone to phone binding.
        if (!UserModel.get().getCacheLoginUserInfo().isBindPhone() || !UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            ModifyPwdActivity.start(this, 3);
        } else {
            startActivity(new Intent(this, WithdrawActivity.class));
        }
    }

    @Override
    public void onPhoneBindRequired(String phone) {
        // Opens phone binding only while a withdraw click is pending; the flag stays set here.
        if (!pendingWithdraw) {
            return;
        }
        startActivity(new Intent(this, BinderPhoneActivity.class));
    }

    @Override
    public void showWalletBalance(WalletInfo walletInfo) {
        Log.i("MyIncomeActivity", "setupUserWalletBalance: " + walletInfo);
        // Formats with two decimals in the device locale, e.g. 12.5 shows as 12.50, or as 12,50
        // where the locale uses a decimal comma.
        diamondBalanceTextView.setText(String.format(Locale.getDefault(), "%.2f", Double.valueOf(walletInfo.diamondNum)));
    }


    @Override
    public void onWalletError(String error) {
        toast(error);
        // On failure the balance text falls back to 0 rather than keeping the previous value.
        diamondBalanceTextView.setText("0");
    }

    @Override
    public void onClick(View v) {
        // The balance text and both buttons share this listener; only the view id reaches the
        // presenter.
        getMvpPresenter().onViewClicked(v.getId());
    }
}
