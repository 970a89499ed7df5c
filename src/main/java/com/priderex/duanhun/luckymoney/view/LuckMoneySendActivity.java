/*
 * Lets the user send either a room lucky money packet (a count, a gold amount and a typed
 * greeting) or a server-wide one (one of three service types plus a greeting picked from a
 * server-loaded list). Text watchers on the three room inputs set per-field validity flags, and
 * updateSendButton enables the send button only when all three are true. Pressing send validates
 * the room inputs first in room mode, or goes straight to the payment-password check in service
 * mode; the password dialog then calls onPasswordInput, which picks the request by which tab
 * button is selected. The wallet balance comes from cached wallet info at start and is refreshed
 * through an EventBus event, registered in init and unregistered in onDestroy.
 */
package com.priderex.duanhun.luckymoney.view;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.LuckyMoneySendBinding;
import com.priderex.duanhun.listener.SimpleTextWatcher;
import com.priderex.duanhun.luckymoney.adapter.LuckyMoneyGreetingAdapter;
import com.priderex.duanhun.ui.im.actions.OkCancelDialog;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.widget.PasswordDialog;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LeaveCommentInfo;
import com.priderex.xchat_android_core.luckymoney.model.LuckyMoneyModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import lib.popup.base.AnchorPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间红包和全服点亮 发送页面
 */
@TypeId(R.layout.activity_lucky_money_send)

public class LuckMoneySendActivity extends BaseBindingActivity<LuckyMoneySendBinding> implements View.OnClickListener, PasswordDialog.OnPasswordListener {

    private PasswordDialog passwordDialog;
    /**
     * Upper bound for the room packet count; both validateRoomLuckyMoney and onCountChanged reject
     * a count above it or equal to zero.
     */
    private int maxRedPacketCount = 80;  // 个   默认值
    /**
     * Minimum amount checked only at send time by validateRoomLuckyMoney; onAmountChanged uses its
     * own literal 100 plus a multiple-of-10 rule, so changing this value alone does not change the
     * live hint.
     */
    private int minRedPacketAmount = 100;  // 金额 默认值
    /**
     * Whole gold units, truncated from the wallet's gold number; stays 0 until wallet info is
     * available.
     */
    private int walletGoldBalance;

    /**
     * Written only by validateRoomLuckyMoney and read by onPasswordInput, so the room request
     * sends the values parsed at the last successful validation.
     */
    private int redPacketAmount;
    private int redPacketCount;
    /**
     * Service type sent with the server-wide request; tapping icon 01, 02 or 03 sets it to 1, 2 or
     * 3, and the default 1 matches icon 01 being highlighted in setupTabs.
     */
    private int serviceType = 1;

    private AnchorPopup greetingPopup;
    private LuckyMoneyGreetingAdapter greetingAdapter;
    /**
     * Greeting sent in service mode; set to the first loaded item or to a popup tap, and null
     * until comments load, which onPasswordInput checks.
     */
    private LeaveCommentInfo selectedLeaveComment;
    private List<LeaveCommentInfo> leaveCommentList;

    /**
     * The three flags start true so the service tab, shown first, has an enabled send button; only
     * the room-mode checks set them false, and switching to the service tab resets all three.
     */
    private boolean isGreetingValid = true;   // 留言是否有效,默认true
    private boolean isCountValid = true; // 个数是否有效
    private boolean isAmountValid = true; // 金额是否有效;

    // 获取留言
    private void loadLeaveComments() {
        // The progress dialog is dismissed in onLeaveCommentLoaded on both success and error.
        getDialogManager().showProgressDialog(this, "加载中");
        LuckyMoneyModel.get().queryLeaveComment()
                .subscribe((result, error) -> onLeaveCommentLoaded(result, error));
    }

    /**
     * Opens on the service tab; setClick(this) routes the layout's click bindings to onClick.
     */
    private void setupTabs() {
        mBinding.layoutRoomLuckyMoney.setVisibility(View.GONE);
        mBinding.layoutServiceLuckyMoney.setVisibility(View.VISIBLE);
        selectServiceIcon(mBinding.ivAllServiceLucky01);
        mBinding.setClick(this);
        mBinding.btnRoomLuckyMoney.setSelected(false);
        mBinding.btnServiceLuckyMoney.setSelected(true);
        mBinding.btnReadyToSend.setSelected(true);
        mBinding.tvAmountHint.setEnabled(false);
    }

    private void initPasswordDialog() {
        passwordDialog = new PasswordDialog(context);
        passwordDialog.setOnPasswordListener(this);
    }

    //开通服务全局红包留言设置
    private void setupGreetingPopup() {
        // The popup spans the full screen width and is 188dp tall; its list stays empty until
        // onLeaveCommentLoaded fills greetingAdapter.
        greetingPopup = new AnchorPopup(this)
                .setContentView(R.layout.menu_lucky_money_greeting)
                .setFocusAndOutsideEnable(true)
                .setWidth(DensityUtil.getScreenWidth(getApplicationContext()))
                .setHeight(DensityUtil.dip2px(getApplicationContext(), 188.0))
                .apply();

        RecyclerView recyclerView = (RecyclerView) greetingPopup.findViewById(R.id.recycler_greeting);
        greetingAdapter = new LuckyMoneyGreetingAdapter(LuckMoneySendActivity.this);

        greetingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap stores the item as the selected greeting, shows its text in the service
                // layout and closes the popup.
                selectedLeaveComment = (LeaveCommentInfo) adapter.getItem(position);
                mBinding.tvAllServiceLuckyMoneyGreeting.setText(selectedLeaveComment.getLeaveComment());
                greetingPopup.dismiss();
            }
        });
        recyclerView.setAdapter(greetingAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(LuckMoneySendActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Checks run in this order: count empty, amount empty, greeting empty, count range, amount
     * above zero, amount at least the minimum, amount within the balance; only when all pass does
     * it reach the password check. Example with count 10 and amount 500: a balance of 300 shows
     * the recharge prompt, a balance of 800 calls verifyPaymentPassword.
     */
    private void validateRoomLuckyMoney() {
        if (TextUtils.isEmpty(mBinding.etLuckyMoneyCount.getText())) {
            getDialogManager().showOkDialog(getString(R.string.lucky_money_amount_wrong), null);
            return;
        }
        if (TextUtils.isEmpty(mBinding.etAmount.getText())) {
            getDialogManager().showOkDialog(getString(R.string.money_amount_wrong), null);
            return;
        }
        if (TextUtils.isEmpty(mBinding.etGreeting.getText())) {
            getDialogManager().showOkDialog(getString(R.string.lucky_money_greeting), null);
            return;
        }

        // Parsed only after the emptiness checks, so Integer.valueOf never receives an empty
        // string here.
        redPacketCount = Integer.valueOf(mBinding.etLuckyMoneyCount.getText().toString());
        redPacketAmount = Integer.valueOf(mBinding.etAmount.getText().toString());

        if (redPacketCount == 0 || redPacketCount > maxRedPacketCount) {
            getDialogManager().showOkDialog(getString(R.string.lucky_money_amount_wrong), null);
            return;
        }

        // An amount of zero or less and an amount below the minimum show the same message.
        if (redPacketAmount > 0) {
            if (redPacketAmount >= minRedPacketAmount) {
                if (redPacketAmount > walletGoldBalance) {
                    // 红包金额大于钞票，需要充值
                    OkCancelDialog.newInstance("余额不足，是否充值", new OkCancelDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(View v, OkCancelDialog dialog) {
                            // Cancel only closes the prompt; OK opens the recharge screen and
                            // closes it, and neither path sends anything.
                            if (v.getId() == R.id.btn_cancel) {
                                dialog.dismiss();
                            } else if (v.getId() == R.id.btn_ok) {
                                RechargeActivity.Companion.start(context);
                                dialog.dismiss();
                            }
                        }
                    }).show(getFragmentManager(), "charge");
                } else {
                    verifyPaymentPassword();
                }
            } else {
                getDialogManager().showOkDialog(getString(R.string.money_amount_wrong), null);
            }
        } else {
            getDialogManager().showOkDialog(getString(R.string.money_amount_wrong), null);
        }
    }

    private void verifyPaymentPassword() {
        // Without a bound payment password the user is sent to ModifyPwdActivity instead of the
        // dialog, and must press send again afterwards.
        boolean isBind = UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd();
        if (isBind) {
            passwordDialog.show();
        } else {
            ModifyPwdActivity.start(context, 3);
        }
    }

    /**
     * A wrong password reopens the dialog so the user can retry; every error shows its message,
     * and success requests a wallet refresh and closes the activity.
     */
    private void onRoomSendResult(ServiceResult result, Throwable error) throws Exception {
        getDialogManager().dismissDialog();
        if (error != null) {
            if (error instanceof PasswordNotRightExeption) {
                passwordDialog.show();
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), error.getMessage());
            } else {
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), error.getMessage());
            }
        } else {
            //发送成功，刷新余额
            PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();
            finish();
        }
    }

    /**
     * Handles the server-wide send result exactly as onRoomSendResult handles the room one.
     */
    private void onServiceSendResult(ServiceResult result, Throwable error) throws Exception {
        getDialogManager().dismissDialog();
        if (error != null) {
            if (error instanceof PasswordNotRightExeption) {
                passwordDialog.show();
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), error.getMessage());
            } else {
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), error.getMessage());
            }
        } else {
            //发送成功，刷新余额
            PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();
            finish();
        }
    }


    private void onLeaveCommentLoaded(ServiceResult result, Throwable error) throws Exception {
        getDialogManager().dismissDialog();
        if (error != null) {
            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), error.getMessage());
        } else {
            // The first item is preselected so service mode has a greeting without the user
            // opening the popup.
            leaveCommentList = (List<LeaveCommentInfo>) result.getData();
            //Default click item
            selectedLeaveComment = leaveCommentList.get(0);
            mBinding.tvAllServiceLuckyMoneyGreeting.setText(selectedLeaveComment.getLeaveComment());
            // The same list is handed to the popup adapter so its rows match the preselected item.
            greetingAdapter.setNewData(leaveCommentList);
            greetingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty input arrives as "0". With a balance of 1000: 1200 turns the hint red with
     * lack_of_balance and marks the amount invalid; 150 is valid; 105 is invalid because 105 % 10
     * is 5; 0 is invalid. Only the over-balance case enables the hint view.
     */
    private void onAmountChanged(String amount) {
        mBinding.tvAmountHint.setTextColor(getResources().getColor(R.color.color_999999));
        if (Integer.valueOf(amount) > walletGoldBalance) {
            isAmountValid = false;
            mBinding.tvAmountHint.setTextColor(Color.parseColor("#FF8787"));
            mBinding.tvAmountHint.setText(R.string.lack_of_balance);
            mBinding.tvAmountHint.setEnabled(true);
        } else {
            if (Integer.valueOf(amount) >= 100 && Integer.valueOf(amount) % 10 == 0) {
                isAmountValid = true;
                mBinding.tvAmountHint.setEnabled(false);
                mBinding.tvAmountHint.setText(R.string.lucky_money_not_under_100);

            } else {
                isAmountValid = false;
                mBinding.tvAmountHint.setEnabled(false);
                mBinding.tvAmountHint.setText(R.string.lucky_money_not_under_100);
            }
        }
        updateSendButton();
    }

    /**
     * Dims all three icons to 30% opacity, then restores full opacity on the chosen one, so
     * exactly one looks selected.
     */
    private void selectServiceIcon(ImageView imageView) {
        mBinding.ivAllServiceLucky01.setAlpha(0.3f);
        mBinding.ivAllServiceLucky02.setAlpha(0.3f);
        mBinding.ivAllServiceLucky03.setAlpha(0.3f);
        imageView.setAlpha(1.0f);
    }

    /**
     * Empty input arrives as "-1", which passes the first test and reaches the -1 branch: invalid,
     * but with the normal grey hint instead of the red error. A typed 0 or anything above
     * maxRedPacketCount shows the red error.
     */
    private void onCountChanged(String count) {
        mBinding.tvCountHint.setTextColor(getResources().getColor(R.color.color_999999));
        if (Integer.valueOf(count) > maxRedPacketCount || Integer.valueOf(count) == 0) {
            isCountValid = false;
            mBinding.tvCountHint.setText(R.string.lucky_money_count_not_right);
            mBinding.tvCountHint.setTextColor(getResources().getColor(R.color.red));
        } else {
            if (Integer.valueOf(count) == -1) {
                isCountValid = false;
                mBinding.tvCountHint.setText(R.string.lucky_money_maximum_100);
            } else {
                isCountValid = true;
                mBinding.tvCountHint.setText(R.string.lucky_money_maximum_100);
            }
        }
        updateSendButton();
    }

    /**
     * Empty text only marks the greeting invalid; the counter shows 20 minus the length, so 7
     * characters gives "13/20". No length limit is enforced in this method.
     */
    private void onGreetingChanged(String greeetng) {
        if (TextUtils.isEmpty(greeetng)) {
            isGreetingValid = false;
        } else {
            isGreetingValid = true;
        }
        mBinding.tvGreetingCount.setText(String.format("%s/20留言字数", 20 - greeetng.length()));
        updateSendButton();
    }


    private void updateSendButton() {
        // Non-short-circuit & on booleans gives the same result as && here, since all three
        // operands are plain fields.
        if (isGreetingValid & isCountValid & isAmountValid) {
            mBinding.btnReadyToSend.setEnabled(true);
            mBinding.btnReadyToSend.setSelected(true);
        } else {
            mBinding.btnReadyToSend.setEnabled(false);
            mBinding.btnReadyToSend.setSelected(false);
        }
    }

    @Override
    protected void init() {
        // Registered before any other setup so a wallet update posted during initData's request is
        // not missed.
        EventBus.getDefault().register(this);
        initTitleBar(getString(R.string.send_lucky_money));
        mTitleBar.setTitleColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
        // setupGreetingPopup must run before loadLeaveComments, because onLeaveCommentLoaded
        // writes into greetingAdapter.
        initData();
        initPasswordDialog();
        setupGreetingPopup();
        setupTabs();
        loadLeaveComments();
    }

    private void initData() {
        if (PayModel.get().getCurrentWalletInfo() != null) {
            // Truncates the balance toward zero, e.g. a gold number of 1234.56 becomes 1234; the
            // label still shows the untruncated value.
            walletGoldBalance = Integer.valueOf(new BigDecimal(PayModel.get().getCurrentWalletInfo().getGoldNum()).setScale(0, RoundingMode.DOWN).toPlainString());
            mBinding.tvWalletBalance.setText(String.format(getString(
                    R.string.my_wallet_balance_lucky_money),
                    PayModel.get().getCurrentWalletInfo().getGoldNum()));
        } else {
            // With no cached wallet, a fresh request is made, and the balance stays 0 until
            // onWalletInfoUpdate runs.
            PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid(), "no-cache").subscribe();
        }

        mBinding.etGreeting.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onGreetingChanged(s.toString());
            }
        });
        mBinding.etLuckyMoneyCount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank count maps to "-1" so onCountChanged can tell an empty field from a typed
                // zero.
                String amountStr = TextUtils.isEmpty(s.toString()) ? "-1" : s.toString();
                onCountChanged(amountStr);
            }
        });
        mBinding.etAmount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank amount maps to "0", which onAmountChanged then treats as invalid.
                String remainStr = TextUtils.isEmpty(s.toString()) ? "0" : s.toString();
                onAmountChanged(remainStr);
            }
        });
        // Sets the counter before any typing, since the watcher only fires on changes.
        mBinding.tvGreetingCount.setText(String.format("%s/20留言字数", 20 - mBinding.etGreeting.length()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_room_lucky_money:
                mBinding.btnRoomLuckyMoney.setSelected(true);
                mBinding.btnServiceLuckyMoney.setSelected(false);
                mBinding.tvTips.setText(R.string.tips_lucky_money_room_explain);
                mBinding.tvCountHint.setText(R.string.lucky_money_maximum_100);
                // Re-runs the three checks on the current text so the flags reflect the room
                // inputs, not the values forced true by the service tab.
                onAmountChanged(TextUtils.isEmpty(mBinding.etAmount.getText()) ? "0" : mBinding.etAmount.getText().toString());
                onCountChanged(TextUtils.isEmpty(mBinding.etLuckyMoneyCount.getText()) ? "-1" : mBinding.etLuckyMoneyCount.getText().toString());
                onGreetingChanged(mBinding.etGreeting.getText().toString());
                mBinding.layoutRoomLuckyMoney.setVisibility(View.VISIBLE);
                mBinding.layoutServiceLuckyMoney.setVisibility(View.GONE);
                break;
            case R.id.btn_service_lucky_money:
                // Forced true because the service request does not use the room count, amount or
                // typed greeting.
                isGreetingValid = true;
                isCountValid = true;
                isAmountValid = true;
                updateSendButton();
                mBinding.btnRoomLuckyMoney.setSelected(false);
                mBinding.btnServiceLuckyMoney.setSelected(true);
                mBinding.tvTips.setText(R.string.tips_lucky_money_service_explain);
                mBinding.layoutRoomLuckyMoney.setVisibility(View.GONE);
                mBinding.layoutServiceLuckyMoney.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_ready_to_send:
                // Mode comes from the room button's selected state, the same test onPasswordInput
                // uses, so both stay in agreement.
                boolean isRoomMode = mBinding.btnRoomLuckyMoney.isSelected();
                if (isRoomMode) {
                    validateRoomLuckyMoney();
                } else {
                    verifyPaymentPassword();
                }
                break;
            // This view opens the recharge screen directly.
            case R.id.tv_count_limit:
                RechargeActivity.Companion.start(this);
                break;
            case R.id.iv_all_service_lucky_01:
                serviceType = 1;
                selectServiceIcon(mBinding.ivAllServiceLucky01);
                break;
            case R.id.iv_all_service_lucky_02:
                serviceType = 2;
                selectServiceIcon(mBinding.ivAllServiceLucky02);
                break;
            case R.id.iv_all_service_lucky_03:
                serviceType = 3;
                selectServiceIcon(mBinding.ivAllServiceLucky03);
                break;
            case R.id.tv_all_service_lucky_money_greeting:
                // The popup is anchored to the tapped greeting text view.
                greetingPopup.showAtAnchorView(v, 3, 4);
                break;
        }
    }

    @Override
    public void onPasswordInput(String psw) {
        getDialogManager().showProgressDialog(this, "加载中...");
        // The target is the uid of the current room's info, so this requires room info to be set
        // when the password is entered.
        long uid = AuthModel.get().getCurrentUid();
        long targetUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        if (mBinding.btnRoomLuckyMoney.isSelected()) {
            // Room mode sends the count and amount stored by validateRoomLuckyMoney, the typed
            // greeting as remark, and the password passed through DESAndBase64.
            long amount = Long.valueOf(redPacketAmount);
            String remark = mBinding.etGreeting.getText().toString();
            LuckyMoneyModel.get().
                    sendRoomLuckyMoney(uid, targetUid, amount, redPacketCount, remark, DESAndBase64(psw)).
                    subscribe((result, error) -> onRoomSendResult(result, error));
        } else {
            // Without a selected greeting, the progress dialog is closed before returning so it
            // does not stay on screen.
            if (selectedLeaveComment == null) {
                getDialogManager().dismissDialog();
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "请选择留言");
                return;
            }
            LuckyMoneyModel.get().sendAllServiceLuckyMoney(uid, targetUid,
                    serviceType, selectedLeaveComment.getId(), DESAndBase64(psw))
                    .subscribe((result, error) -> onServiceSendResult(result, error));
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in init so the destroyed activity receives no further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        // Recomputes the balance the same way as initData; the amount hint is not re-checked here,
        // so an over-balance warning stays until the amount is edited.
        walletGoldBalance = Integer.valueOf(new BigDecimal(PayModel.get().getCurrentWalletInfo().getGoldNum()).setScale(0, RoundingMode.DOWN).toPlainString());
        mBinding.tvWalletBalance.setText(String.format(getString(
                R.string.my_wallet_balance_lucky_money),
                PayModel.get().getCurrentWalletInfo().getGoldNum()));
    }
}
