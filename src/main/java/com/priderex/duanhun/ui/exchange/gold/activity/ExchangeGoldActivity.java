/*
 * Screen for exchanging a balance for gold, driven by ExchangeGoldPresenter through WalletListener
 * callbacks. onResume shows the rate tip and asks for the wallet, which showWalletInfo displays.
 * Each edit sends the typed text to calculateGold, and the button sends it to exchangeGold. The
 * presenter then answers with onBalanceUpdated. The amount is stored and a password dialog opens.
 * onPasswordEntered shows progress and calls confirmExchangeGold with the encoded password and the
 * stored amount. onWalletLoaded and showPayResult close that progress dialog.
 */
package com.priderex.duanhun.ui.exchange.gold.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.wallet.callback.WalletListener;
import com.priderex.duanhun.ui.exchange.gold.presenter.ExchangeGoldPresenter;
import com.priderex.duanhun.ui.widget.PasswordDialog;
import com.priderex.xchat_android_library.utils.KeyboardUtils;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.utils.SharedPreferenceUtils;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;

import java.util.Locale;

@RequiresPresenter(ExchangeGoldPresenter.class)
public class ExchangeGoldActivity extends BaseMvpActivity<WalletListener, ExchangeGoldPresenter> implements WalletListener, View.OnClickListener, TextWatcher, PasswordDialog.PasswordInputListener {


    /**
     * Set in onBalanceUpdated and read in onPasswordEntered, so it carries the amount across the
     * password dialog.
     */
    private long goldAmount;

    public static void start(Context context) {
        // A null context is ignored instead of starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ExchangeGoldActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.et_input_number)
    EditText inputEditText;

    @BindView(R.id.tv_crystal_number)
    TextView diamondBalanceTextView;

    @BindView(R.id.tv_gold_num)
    TextView resultTextView;

    @BindView(R.id.tv_gold_number)
    TextView goldBalanceTextView;

    @BindView(R.id.btn_exchange)
    TextView confirmButton;

    @BindView(R.id.tv_exchange_gold_tips)
    TextView tipsView;

    @BindString(R.string.exchange_gold_title)
    String titleContent;

    @BindString(R.string.exchange_gold_loading)
    String loading;

    @BindString(R.string.exchange_gold_tips)
    String tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        // Binding must come before initTitleBar and initListeners, because both read fields that
        // ButterKnife fills.
        ButterKnife.bind(this);
        initTitleBar(titleContent);
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tips is a format string filled with the stored exchange rate. It is redone on every
        // resume, along with the wallet reload, so the numbers stay current after leaving the
        // screen.
        tipsView.setText(String.format(Locale.getDefault(), tips, SharedPreferenceUtils.getExchangeRate()));
        getMvpPresenter().loadWallet(false);
    }

    private void initListeners() {
        AbsNimLog.e("initListeners");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbsNimLog.e("onClick");
                String content = inputEditText.getText().toString();
                // Hides the keyboard, then hands the typed text to the presenter as-is.
                KeyboardUtils.hideKeyboard(ExchangeGoldActivity.this, inputEditText); //隐藏键盘
                getMvpPresenter().exchangeGold(content);
            }
        });

        inputEditText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A lone "0" is cleared, so typing 0 first leaves the field empty. setText re-enters this
        // method, so calculateGold gets "" twice: once from the inner call and once from the
        // outer. Only an exact "0" is caught; pasted "05" stays.
        if (inputEditText.getText().toString().equals("0")) {
            inputEditText.setText("");
        }

        String content = inputEditText.getText().toString();
        getMvpPresenter().calculateGold(content);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The exchange is not sent here; it waits until the password dialog reports a password.
     */
    @Override
    public void onBalanceUpdated(long goldAmount) {

        AbsNimLog.e("requestExchangeGold");

        this.goldAmount = goldAmount;

        PasswordDialog dialog = new PasswordDialog(context) ;
        dialog.setPasswordListener(this);
        dialog.show();
    }

    @Override
    public void onPasswordEntered(String password) {
        getDialogManager().showProgressDialog(this, loading);
        // The password is passed through DESAndBase64 and the stored amount is sent as plain
        // digits, e.g. 300 becomes "300".
        getMvpPresenter().confirmExchangeGold(DESAndBase64(password), String.valueOf(goldAmount));
    }

    /**
     * On a wallet error both balance fields are reset to "0".
     */
    @Override
    public void onWalletError(String msg) {
        toast(msg);
        diamondBalanceTextView.setText("0");
        goldBalanceTextView.setText("0");
    }

    /**
     * Acts as the success callback after an exchange. Clearing the input triggers
     * afterTextChanged, so calculateGold("") runs again.
     */
    @Override
    public void onWalletLoaded(WalletInfo walletInfo) {

        getDialogManager().dismissDialog();
        toast(R.string.exchange_gold_success);

        inputEditText.setText("");
        resultTextView.setText("0");
    }

    @Override
    public void showPayResult(String msg) {

        getDialogManager().dismissDialog();
        toast(msg);
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Formats with one decimal in the device locale, so 12.5 shows as "12.5", or as "12,5" in
        // locales that use a comma.
        diamondBalanceTextView.setText(String.format(Locale.getDefault(), "%.1f", walletInfo.diamondNum));
        goldBalanceTextView.setText(walletInfo.getGoldNum());
    }

    @Override
    public void showPayError(String error) {
        // Pay errors are shown in the result field rather than as a toast.
        resultTextView.setText(error);
    }

    @Override
    public void showRemainCount(int count) {
        toast(String.valueOf(count));
    }
}
