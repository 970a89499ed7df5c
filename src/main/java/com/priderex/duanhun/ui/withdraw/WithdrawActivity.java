/*
 * Lets the signed-in user withdraw balance as cash. On creation it loads the withdraw account info
 * and the list of withdrawal tiers from WithdrawModel, and reads cached user and wallet data.
 * Picking a tier stores it in selectedInfo, shows its fee, switches between the bank-card and
 * Alipay display, and only then wires the withdraw button. The button checks balance, pay password
 * and binding, asks for confirmation and opens a PasswordDialog, whose callback sends the exchange
 * request. isBankCardMode is shared by the display methods, the click handlers and the request,
 * and a RefreshInfo event sets it and reloads the account info.
 */
package com.priderex.duanhun.ui.withdraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.bills.activities.WithdrawBillActivity;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.common.widget.dialog.DialogListenerDefaults;
import com.priderex.duanhun.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.priderex.duanhun.ui.wallet.adapter.WithdrawJewelAdapter;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.decoration.GridOffsetItemDecoration;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.ui.widget.PasswordDialog;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.NotRealNameYetException;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.priderex.xchat_android_core.withdraw.bean.RefreshInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.priderex.xchat_android_library.utils.NumberFormatUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the password listener so that the PasswordDialog opened from the withdraw
 * confirmation calls back into onPasswordEntered on this activity.
 */
public class WithdrawActivity extends BaseActivity implements PasswordDialog.PasswordInputListener {

    // 是否使用银行卡样式
    private boolean isBankCardMode = false;

    private CircleImageView headImage;
    private TitleBar titleBar;
    private TextView userAccountView;
    private TextView userMoneyView;
    private TextView moneyTipsView;
    private TextView realMoneyView;
    private TextView otherMoneyView;
    private TextView withdrawDescView;
    private TextView withdrawButton;
    private TextView exchangeGoldView;
    private FrameLayout bindLayout;
    private RelativeLayout bindSucceedLayout;
    private ImageView iconImage;
    private TextView accountLabel;
    private TextView userNameLabel;
    /**
     * In bank-card mode this view and alipayNameView are reused to show the card number and holder
     * name, so their contents follow isBankCardMode rather than their names.
     */
    private TextView alipayAccountView;
    private TextView alipayNameView;

    private RecyclerView recyclerView;
    private WithdrawJewelAdapter jewelAdapter;

    // 是否已设置支付密码
    private boolean hasPayPassword = false;

    // 选择的提现信息
    public WithdrwaListInfo selectedInfo;
    /**
     * Starts as an empty instance so that field reads made before the network load finishes do not
     * hit null; setWithdrawInfo replaces it only when a non-null result arrives.
     */
    private WithdrawInfo withdrawInfo = new WithdrawInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initTitleBar(getString(R.string.withdraw));
        initViews();
        setListeners();
        initData();
        // Registered after the views and adapter exist, because refreshEvent touches them; the
        // matching unregister is in onDestroy so a finished activity stops receiving events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        bindLayout = findViewById(R.id.rly_binder);
        bindSucceedLayout = findViewById(R.id.rly_binder_succeed);
        alipayAccountView = findViewById(R.id.tv_user_zhifubao);
        alipayNameView = findViewById(R.id.tv_user_zhifubao_name);

        recyclerView = findViewById(R.id.recyclerView);
        withdrawButton = findViewById(R.id.btn_withdraw);
        otherMoneyView = findViewById(R.id.othermoney);
        realMoneyView = findViewById(R.id.realmoney);
        withdrawDescView = findViewById(R.id.withdrawdesc);
        exchangeGoldView = findViewById(R.id.tv_exchange_gold);
        // The gold-exchange entry is forced visible here regardless of the layout default.
        exchangeGoldView.setVisibility(View.VISIBLE);

        userAccountView = findViewById(R.id.tv_wallet_user_account);
        userMoneyView = findViewById(R.id.tv_wallet_user_money);
        headImage = findViewById(R.id.img_wallet_user_head);

        moneyTipsView = findViewById(R.id.tv_money_tips);
        // The balance label is set in code; the number beside it is written by loadUserInfo and
        // again by setWithdrawInfo, and the last write wins.
        moneyTipsView.setText("水晶余额");

        iconImage = findViewById(R.id.zhifubao);
        accountLabel = findViewById(R.id.tv_users);
        userNameLabel = findViewById(R.id.tv_user_name);
    }

    private void setListeners() {
        // 设置绑定支付宝（未绑定状态）
        bindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Binding requires a certified cached user; the current withdrawInfo is handed to
                // the Alipay binding screen under the "withdrawInfo" extra, otherwise a toast asks
                // for real-name certification first.
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo != null && userInfo.isCertified()) {
                    Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("withdrawInfo", withdrawInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    toast("请先实名认证再进行绑定");
                }
            }
        });

        // 设置绑定成功后的点击事件
        bindSucceedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo != null && userInfo.isCertified()) {
                    // The same bound-account layout leads to bank-card binding or Alipay binding
                    // depending on the display mode last chosen by checkWithdrawCondition or a
                    // refresh event.
                    if (isBankCardMode) {
                        BinderBankCardActivity.start(WithdrawActivity.this);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("withdrawInfo", withdrawInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    toast("请先实名认证再进行绑定");
                }
            }
        });

        // 兑换金币
        exchangeGoldView.setOnClickListener(v -> onExchangeGoldClick(v));
    }

    /**
     * 兑换金币
     */
    private void onExchangeGoldClick(View v) {
        // hasPayPassword comes only from the cached user read in loadUserInfo, so it reflects the
        // state when the screen was created.
        if (!hasPayPassword) {
            toast("请先设置支付密码");
            Log.e("WithdrawActivity","请先设置支付密码");
            return;
        }
        ExchangeGoldActivity.start(this);
    }

    private void initData() {
        // 初始化 JewelView
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The 10dp gap is converted to pixels once and used for both the horizontal and vertical
        // spacing of the three-column grid.
        int space = DensityUtil.dp2px(getApplicationContext(), 10.0F);
        recyclerView.addItemDecoration(new GridOffsetItemDecoration(space, space, true));
        jewelAdapter = new WithdrawJewelAdapter();
        // Taps on a tier are routed to onItemClick, which drives selection, fee display and the
        // mode check.
        jewelAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClick(baseQuickAdapter, view, i));
        recyclerView.setAdapter(jewelAdapter);

        // 加载提现信息
        loadWithdrawInfo();
        loadWithdrawList();
        // The two network loads finish in any order, and loadUserInfo reads only cached data; both
        // it and setWithdrawInfo write the balance view.
        loadUserInfo();
    }

    /**
     * Marks exactly the tapped tier as selected and clears every other flag, for example tapping
     * index 1 of three tiers gives false, true, false. An empty list returns before anything
     * changes.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        List<WithdrwaListInfo> dataList = jewelAdapter.getData();
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        int size = dataList.size();
        for (int index = 0; index < size; index++) {
            dataList.get(index).isSelected = i == index;
        }
        jewelAdapter.notifyDataSetChanged();
        //得到提现提信息 就是提现的那几个档
        selectedInfo = dataList.get(i);
        // selectedInfo must be assigned before these two calls, since both read it to compute the
        // fee text and the withdraw route.
        showFeeInfo();
        checkWithdrawCondition();

        // The withdraw button only gets a listener once a tier has been picked, so pressing it
        // earlier does nothing; each pick sets the same handler again.
        withdrawButton.setOnClickListener(v -> onWithdrawClick(v));

    }

    /**
     * 检查提现条件
     */
    private void checkWithdrawCondition() {
        // 如果提现金额大于等于最小提现金额，则走银行卡
        if (selectedInfo.cashNum >= withdrawInfo.bankCardMinAmount) {
            // Tiers at or above bankCardMinAmount must go to a bank card; for example, with a
            // minimum of 500, a 500 tier with no bound card opens the binding dialog and leaves
            // the current display mode unchanged.
            if (!withdrawInfo.isBindBankCard) {
                // 如果未绑定
                //尝试绑定银行卡弹窗
                showBindBankCardDialog();
                return;
            } else {
                //已绑定银行卡，检查是否完整
                if (TextUtils.isEmpty(withdrawInfo.cardNum) || TextUtils.isEmpty(withdrawInfo.bankPhone)) {
                    // A bound card missing its number or phone blocks the switch; the dialog
                    // routes to gotoBindBankCard to complete it.
                    getDialogManager().showTitledOkDialog("提示", "您需要补充银行卡信息", "去补充", false, () -> gotoBindBankCard());
                    return;
                }
            }
            // Only a tier at or above the minimum with a fully filled bound card reaches the
            // bank-card display.
            showBankCardMode();
        } else {
            // Smaller tiers always fall back to the Alipay display, clearing bank-card mode.
            showAlipayMode();
        }
    }

    /**
     * 绑定银行卡
     */
    private void gotoBindBankCard() {
        // The minimum amount is passed along so the binding screen knows the threshold that
        // triggered it.
        BinderBankCardActivity.startWithMoney(this, withdrawInfo.bankCardMinAmount);
    }

    /**
     * 显示银行卡样式
     */
    private void showBankCardMode() {
        iconImage.setImageResource(R.drawable.new_ico_bank_card);
        accountLabel.setText("银行卡号: ");
        userNameLabel.setText("持卡人姓名: ");
        alipayAccountView.setText(withdrawInfo.bankCardNum);
        alipayNameView.setText(withdrawInfo.bankCardName);
        // The flag is read later by onPasswordEntered to choose the bankId and by the bound-layout
        // click to choose the binding screen.
        isBankCardMode = true;
    }

    private void showAlipayMode() {
        iconImage.setImageResource(R.drawable.zhifubao);
        accountLabel.setText("支付宝账号: ");
        userNameLabel.setText("真实姓名: ");
        alipayAccountView.setText(withdrawInfo.alipayAccount);
        alipayNameView.setText(withdrawInfo.alipayAccountName);
        isBankCardMode = false;
    }

    private void onWithdrawClick(View v) {
        // Guards the paths below that read withdrawInfo fields.
        if (withdrawInfo == null) {
            toast("操作失败,没获取到钱包数据");
            return;
        }
        // 是否能支付
        if (!hasEnoughDiamonds()) {
            //余额不足
            getDialogManager().showOkCancelDialog("你的余额不足以本次的提现 请确认余额的额度，再来提现", "确认", "",
                    true, new DialogHelper.DialogListener() {
                        @Override
                        public void onConfirm() {
                            // The insufficient-balance dialog only informs; confirming just closes
                            // it and the withdrawal stops.
                            getDialogManager().dismissSafely();
                        }

                        @Override
                        public void onCancel() {
                            // Cancel handling is delegated to the shared default handler rather
                            // than closing the dialog here.
                            DialogListenerDefaults.handleDialogResult(this);
                        }
                    });
            Log.e("WithdrawActivity", "你的余额不足以本次的提现 请确认余额的额度，再来提现");
            return;
        }

        // The pay-password check runs after the balance check and before any binding check, so a
        // user without a password never reaches the binding dialogs.
        if(!hasPayPassword) {
            toast("请先设置支付密码");
            Log.e("WithdrawActivity","请先设置支付密码");
            return;
        }


        //如果提现金额大于等于最小提现金额，并且未绑定银行卡
        if (selectedInfo.cashNum >= withdrawInfo.bankCardMinAmount && !withdrawInfo.isBindBankCard) {
            // 如果未绑定银行卡
            //尝试绑定银行卡弹窗
            showBindBankCardDialog();
            // Blocks the withdrawal until a card is bound; this repeats the check made at
            // selection time in case the user skipped that dialog.
            return;
        } else {
            // 如果走银行卡，或绑定过支付宝
            if (isBankCardMode
                    || (!TextUtils.isEmpty(withdrawInfo.alipayAccount) && !withdrawInfo.alipayAccount.equals("null"))) {
                //确认后拉起密码输入框
                getDialogManager().showOkCancelDialog("您将要提现" + selectedInfo.getCashProdName(), "确认提现", "取消"
                        , true, new DialogHelper.DefaultDialogListener() {
                            @Override
                            public void onConfirm() {
                                // The confirm dialog is closed before the password dialog opens;
                                // selectedInfo is checked again because the password request reads
                                // cashProdId from it.
                                getDialogManager().dismissSafely();
                                if (selectedInfo != null) {
                                    // 弹出支付密码输入框
                                    PasswordDialog dialog = new PasswordDialog(context);
                                    // The activity receives the entered password through
                                    // onPasswordEntered, which sends the request.
                                    dialog.setPasswordListener(WithdrawActivity.this);
                                    dialog.show();
                                } else {
                                    toast("兑换失败");
                                }
                            }

                            @Override
                            public void onCancel() {
                                getDialogManager().dismissSafely();
                            }
                        });
            } else {
                // Reached when not in bank-card mode and the Alipay account is empty or the
                // literal text "null", both of which count as unbound.
                toast("请先绑定支付宝帐号");
                Log.e("WithdrawActivity","请先绑定支付宝帐号");
            }
        }
    }

    private void showBindBankCardDialog() {
        // This fragment is searched for in the message below so it can be coloured; with a minimum
        // of 500 it is the text "达到500".
        String money = "达到" + withdrawInfo.bankCardMinAmount;

        String content = "为了保障你的资金安全\n单次提现金额" + money + "人民币\n仅支持提现到银行卡\n请先绑定银行卡";
        SpannableString spannableString = new SpannableString(content);
        // indexOf finds the amount after the fixed opening sentence; the span runs from there to
        // the end of the amount text.
        int indexStart = content.indexOf(money);
        if (indexStart > 0) {
            int length = indexStart + money.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F8D583")),
                    indexStart, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // The closing prompt is coloured from its start to the end of the message.
            int bindTagIndex = content.indexOf("请先绑定银行卡");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F8D583")),
                    bindTagIndex, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        getDialogManager().showSpannedOkCancelDialog(spannableString, "去绑定", "取消", true, new DialogHelper.DialogListener() {
            @Override
            public void onConfirm() {
                // Confirming opens bank-card binding with the minimum amount; cancelling does
                // nothing.
                BinderBankCardActivity.startWithMoney(WithdrawActivity.this, withdrawInfo.bankCardMinAmount);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = this.findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setDivider(null);
            titleBar.setCommonBackgroundColor(R.color.app_toolbar);
            titleBar.setTitleColor(getResources().getColor(R.color.white));
            titleBar.setSubTitleColor(getResources().getColor(R.color.text_tertiary));
            titleBar.setLeftImageResource(R.drawable.arrow_left_white);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WithdrawActivity.this.finish();
                }
            });
        }
        titleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        // Adds a text action to the title bar that opens the withdrawal record list.
        titleBar.addAction(new TitleBar.TextAction("提现记录") {
            @Override
            public void performAction(View view) {
                WithdrawBillActivity.Companion.start(WithdrawActivity.this);
            }
        });
    }

    private void showFeeInfo() {
        if (selectedInfo != null) {
            // The amount received is the tier's cash minus its tax, formatted as money; for
            // example, cashNum 100 with tax 5 is formatted from 95.
            String realMoney = NumberFormatUtils.formatMoney(selectedInfo.cashNum - selectedInfo.getTax());
            realMoneyView.setText(realMoney);
            otherMoneyView.setText("手续费：" + selectedInfo.withdrawalFee);

            // 计算百分比
            String percent = String.valueOf(selectedInfo.withdrawalFee * 100 / selectedInfo.cashNum);

            // The percentage inserted here is withdrawalFee × 100 / cashNum from the line above; a
            // fee of 2 on a cashNum of 100 gives 2.
            String desc = "提现需收取" + percent + "%手续费。官方不承担个税代缴代扣义务，"
                    + "请缴税义务人自行按照国家相关法律申报及缴纳个税。";
            withdrawDescView.setText(desc);
        }
    }

    /**
     * 加载提现信息
     */
    private void loadWithdrawInfo() {
        // bindToLifecycle ties the request to this activity's lifecycle; the two-argument
        // subscriber receives either the result or the error.
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(this.<WithdrawInfo>bindToLifecycle())
                .subscribe((info, throwable) -> onWithdrawInfoLoaded(info, throwable));
    }

    private void onWithdrawInfoLoaded(WithdrawInfo info, Throwable throwable) throws Exception {
        if (throwable == null) {
            setWithdrawInfo(info);
        } else {
            // On failure the error message is shown and the previous withdrawInfo is kept.
            toast(throwable.getMessage());
        }
    }

    private void loadWithdrawList() {
        WithdrawModel.get().getWithdrawList()
                .compose(this.<List<WithdrwaListInfo>>bindToLifecycle())
                .subscribe((withdrwaListInfos, throwable) -> onWithdrawListLoaded(withdrwaListInfos, throwable));
    }

    private void onWithdrawListLoaded(List<WithdrwaListInfo> withdrwaListInfos, Throwable throwable) throws Exception {
        if (throwable == null) {
            this.setWithdrawList(withdrwaListInfos);
        } else {
            // On failure the grid keeps whatever tiers it already had.
            toast("获取提现列表失败");
        }
    }

    public void setWithdrawInfo(WithdrawInfo withdrawInfo) {
        // A null result is ignored, so the earlier instance stays in use.
        if (withdrawInfo != null) {
            this.withdrawInfo = withdrawInfo;
            // An empty account or the literal text "null" is treated as unbound and shows the bind
            // prompt instead of the bound layout.
            if (TextUtils.isEmpty(withdrawInfo.alipayAccount) || withdrawInfo.alipayAccount.equals("null")) {
                bindLayout.setVisibility(View.VISIBLE);
                bindSucceedLayout.setVisibility(View.GONE);
            } else {
                bindLayout.setVisibility(View.GONE);
                bindSucceedLayout.setVisibility(View.VISIBLE);

                // In bank-card mode the bank details are shown again; otherwise only the Alipay
                // texts are refreshed, without resetting the icon or labels.
                if (isBankCardMode) {
                    showBankCardMode();
                } else {
                    alipayAccountView.setText(withdrawInfo.alipayAccount);
                    alipayNameView.setText(withdrawInfo.alipayAccountName);
                }
            }

            // The balance view shows diamondNum, replacing the wallet gold value written by
            // loadUserInfo.
            userMoneyView.setText(String.valueOf(withdrawInfo.diamondNum));
        }
    }

    public void setWithdrawList(List<WithdrwaListInfo> withdrwaListInfos) {
        // A null or empty list leaves the adapter's current data in place.
        if (withdrwaListInfos != null && withdrwaListInfos.size() > 0) {
            jewelAdapter.setNewData(withdrwaListInfos);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPasswordEntered(String password) {
        // The request sends bankId 3 in bank-card mode and 1 otherwise, so the mode set during
        // tier selection decides the payout route.
        int bankId = 0;
        if (isBankCardMode) {
            bankId = 3;
        } else {
            bankId = 1;
        }

        // The tier is identified by cashProdId, and the password is passed through DESAndBase64
        // before it is sent.
        WithdrawModel.get().requestExchange(AuthModel.get().getCurrentUid(), selectedInfo.cashProdId,
                bankId, DESAndBase64(password))
                .compose(this.<ExchangerInfo>bindToLifecycle())
                .subscribe((data, throwable) -> onExchangeResult(data, throwable));
    }

    private void onExchangeResult(ExchangerInfo data, Throwable throwable) throws Exception {
        if (throwable == null) {
            onExchangeSucceeded(data);
        } else {
            // A missing real-name certification gets its own dialog that opens the certification
            // web page; any other error is shown as its message.
            if (throwable instanceof NotRealNameYetException) {
                NotRealNameYetException e = (NotRealNameYetException) throwable;
                getDialogManager().showOkDialog(getString(R.string.tips_need_to_certification)
                        , getString(R.string.go_to_certification), new DialogHelper.DefaultDialogListener() {
                            @Override
                            public void onConfirm() {
                                CommonWebViewActivity.start(WithdrawActivity.this
                                        , UriProvider.getMengshengRealNamePage());
                            }
                        });
            } else {
                throwable.printStackTrace();
                toast(throwable.getMessage());
            }
        }
    }

    private void loadUserInfo() {
        // Both values come from local caches, not the network, so they reflect the state when the
        // screen was created.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (userInfo != null) {
            userAccountView.setText(userInfo.getNick());
            ImageLoader.loadAvatar(this, userInfo.getAvatar(), headImage);
            hasPayPassword = userInfo.isBindPaymentPwd();
        }
        if (walletInfo != null) {
            // The wallet's gold number is written into the same balance view that setWithdrawInfo
            // later fills with diamondNum.
            userMoneyView.setText(walletInfo.getGoldNum());
        }
    }

    public void onExchangeSucceeded(ExchangerInfo data) {
        if (data != null) {
            // Storing the returned balance locally lets hasEnoughDiamonds check later withdrawals
            // against the new amount; a null response shows no success message.
            withdrawInfo.diamondNum = data.diamondNum;
            userMoneyView.setText(String.valueOf(withdrawInfo.diamondNum));
            toast("提现成功");
        }
    }

    /**
     * 是否能够提现的宝石
     */
    private boolean hasEnoughDiamonds() {
        // False when no tier is selected; for example, a balance of 300 against a tier needing 500
        // gives false and shows the insufficient-balance dialog.
        return selectedInfo != null && withdrawInfo.diamondNum >= selectedInfo.diamondNum;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo refreshInfo) {
        // The mode is set before the reload so that setWithdrawInfo, when the new info arrives,
        // renders the bank view if the event reports a bound bank card.
        isBankCardMode = refreshInfo.bindBank;
        loadWithdrawInfo();
    }
}
