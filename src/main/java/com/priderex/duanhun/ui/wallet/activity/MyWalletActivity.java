/*
 * Shows the user's gold and diamond balances and sends taps on the wallet rows to the recharge,
 * bill, withdraw and gold-transfer screens. onCreate sets the layout and runs ButterKnife before
 * anything reads the bound views or strings. Most taps go to the presenter's handleItemClick,
 * which calls onItemClicked here with the view id. The transfer row skips the presenter and opens
 * its screen with the last parsed gold amount. Each onResume asks the presenter to reload the
 * wallet; showWalletInfo and onWalletError are the view callbacks that draw a balance or an error.
 */
package com.priderex.duanhun.ui.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.activities.BillWidthDrawIncomeActivity;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.duanhun.ui.wallet.mvp.WalletView;
import com.priderex.duanhun.ui.wallet.presenter.MyWalletPresenter;
import com.priderex.duanhun.ui.wallet.translate.GoldTranslateActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.withdraw.WithdrawActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.tencent.mars.xlog.Log;

/**
 * 钱包界面，承载的功能：充值金币，提现钻石
 */

@RequiresPresenter(MyWalletPresenter.class)
public class MyWalletActivity extends BaseMvpActivity<WalletView, MyWalletPresenter> implements WalletView, View.OnClickListener {
    @BindString(R.string.my_wallet)
    String titleBarContent;

    @BindString(R.string.bill_title)
    String billTitle;

    @BindView(R.id.tv_wallet_gold_num)
    TextView goldNumTextView;   //金币的数量
    @BindView(R.id.tv_wallet_crystal_num)
    TextView crystalNumTextView;    //钻石的数量

    @BindView(R.id.my_wallet_gold)
    View wannaChargeButton;     //充值金币的按钮

    @BindView(R.id.my_wallet_crystal)
    RelativeLayout crystalLayout;   //钻石账单的按钮

    private TitleBar titleBar;
    @BindView(R.id.img_crystal_cash_out)
    ImageView imgCrystalCashOut;
    @BindView(R.id.my_wallet_translate)
    RelativeLayout rlGoldTranslate;
    /**
     * Gold balance handed to the transfer screen; it is set only when the transfer row is shown
     * and parsing succeeds, so it stays 0 until then and keeps its old value after a failed parse.
     */
    private float goldAmount = 0;

    /**
     * Needs ButterKnife.bind to have run first, since the bound views are null before it.
     */
    private void initViews() {
        goldNumTextView.setOnClickListener(this);
        wannaChargeButton.setOnClickListener(this);

        crystalLayout.setOnClickListener(this);
        imgCrystalCashOut.setOnClickListener(this);
        // This row opens its screen directly instead of going through the presenter like the other
        // listeners.
        rlGoldTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldTranslateActivity.Companion.start(MyWalletActivity.this, goldAmount);
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onWalletError(String errorMsg) {
        toast(errorMsg);
        // Only the gold count is reset; the diamond text keeps whatever was shown before.
        goldNumTextView.setText("0");
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        goldNumTextView.setText(walletInfo.getGoldNum());
        crystalNumTextView.setText(walletInfo.getDiamondNumStr());
        // The transfer row needs both the wallet's flag and the cached login user's flag, e.g.
        // wallet true with user false hides it.
        boolean sendGold = UserModel.get().getCacheLoginUserInfo().sendGold;
        if (walletInfo.sendGold && sendGold) {
            rlGoldTranslate.setVisibility(View.VISIBLE);
            try {
                // For example "12.5" gives 12.5; a non-numeric string throws, is logged, and
                // leaves goldAmount unchanged.
                goldAmount = Float.parseFloat(walletInfo.getGoldNum());
            } catch (Exception e) {
                Log.e("MyWalletActivity", "setupUserWalletBalance parseFloat goldNum: " + goldAmount + ", err: " + e.getMessage());
            }
        } else {
            rlGoldTranslate.setVisibility(View.GONE);
        }
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);

            //设置titlebar状态色
            titleBar.setImmersive(false);

            //设置titlebar背景色
            titleBar.setDivider(null);
            titleBar.setCommonBackgroundColor(R.color.app_toolbar);

            //设置titlebar标题色
            titleBar.setTitleColor(getResources().getColor(R.color.white));
            titleBar.setLeftImageResource(R.drawable.arrow_left_white);

            // The left arrow only closes this activity.
            titleBar.setLeftClickListener(v -> onBackClicked(v));
        }

        titleBar.setActionTextColor(getResources().getColor(R.color.project_main_text_color));
        // The right-hand detail icon opens the wallet detail link in the common web view.
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.new_my_wallet_detail_link) {

            @Override
            public void performAction(View view) {
                 CommonWebViewActivity.start(MyWalletActivity.this, UriProvider.getWalletDetailLink());
            }
        });
    }

    /**
     * Called back by the presenter with the tapped id; ids not listed, such as tv_wallet_gold_num
     * from the gold text, reach default and do nothing.
     */
    @Override
    public void onItemClicked(int clickViewId) {
        Intent intent = null;
        switch (clickViewId){
            case R.id.my_wallet_gold:{      //chargeGold
                RechargeActivity.Companion.start(this);
            }break;

            case R.id.my_wallet_crystal:{   //checkBill
                intent = new Intent(this, BillWidthDrawIncomeActivity.class);
                this.startActivity(intent);
            }break;

            case R.id.img_crystal_cash_out:{
                // 跳转到自有 提现
                startActivity(new Intent(this, WithdrawActivity.class));
            }
            default:break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every listener tap is passed as its view id so that the presenter routes it back to
        // onItemClicked.
        getMvpPresenter().handleItemClick(v.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet);
        // Must come before initTitleBar and initViews, because titleBarContent and all bound views
        // are filled here.
        ButterKnife.bind(this);
        initTitleBar(titleBarContent);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so balances refresh after returning from the recharge or
        // withdraw screens.
        getMvpPresenter().loadWalletInfo();
    }

}
