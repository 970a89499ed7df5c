/*
 * Lets the user type a whole number of gold coins on a custom on-screen keyboard and send it as a
 * gold package to the chat peer whose uid arrives in the "session_id" extra. Pressing done checks
 * the amount against the cached wallet balance, then shows the payment password dialog, or opens
 * the password-setup screen if no payment password is bound. The entered password triggers
 * sendPersonalLuckMoney; on success the cached wallet gold is overwritten, a wallet-update event
 * is posted, and a custom P2P message carrying a LuckyAttachment is posted in a GoldPackageEvent
 * before the screen closes. A balance error opens a recharge prompt, and a wrong password reopens
 * the dialog.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.databinding.ActivityGoldPackageCreationBinding;
import com.priderex.duanhun.ui.im.GoldPackageEvent;
import com.priderex.duanhun.ui.im.actions.OkCancelDialog;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.widget.PasswordDialog;
import com.priderex.duanhun.ui.widget.keyBoard.GoldPackageKeyboardView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.gift.ChargeListener;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.im.custom.bean.LuckyAttachment;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.room.bean.LuckMoneyInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.math.RoundingMode;

@TypeId(R.layout.activity_gold_package_creation)
public class GoldPackageCreationActivity extends BaseBindingActivity<ActivityGoldPackageCreationBinding> implements View.OnClickListener, ChargeListener, PasswordDialog.OnPasswordListener {
    /**
     * Set when the recharge prompt opens and cleared in its button callback, so repeated
     * onNeedCharge calls stack at most one prompt.
     */
    private boolean chargePromptShown;//当前界面是否已经在弹对话框
    /**
     * Created on the first password entry and reused for later attempts.
     */
    private CommonDialog loadingDialog;
    private PasswordDialog payPwdDialog;
    private GoldPackageKeyboardView keyboard;
    /**
     * Peer uid as text; parsed to a long for the user lookup and the send call, and used as is as
     * the IM session id.
     */
    private String sessionId;

    /**
     * 初始化密码弹窗
     */
    private void initPwdDialog() {
        // Created once; the same dialog is shown again when the password is wrong, and its
        // listener calls onPasswordInput.
        payPwdDialog = new PasswordDialog(context);
        payPwdDialog.setOnPasswordListener(this);
    }

    /**
     * 查询目标用户并显示
     */
    private void loadTargetUser() {
        // Must be a decimal uid string, because Long.valueOf throws on a null or non-numeric
        // extra.
        sessionId = getIntent().getStringExtra("session_id");
        // Reads only the local user cache; nothing is fetched here.
        UserInfo cacheUserInfoByUid = UserModel.get().getCacheUserInfoByUid(Long.valueOf(sessionId));
        mBinding.tvNick.setText(cacheUserInfoByUid.getNick());

        String avatar = cacheUserInfoByUid.getAvatar();
        ImageLoader.loadAvatar(this, avatar, mBinding.ivAvatar);
    }

    private void initData() {
        keyboard = mBinding.keyboardView;
        // The keyboard starts hidden and appears on the first touch of the amount field.
        keyboard.setVisibility(View.GONE);
        EditText editText = mBinding.etGoldNum;
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboard.setVisibility(View.VISIBLE);
                // Returning false lets the touch carry on to the field's own handling.
                return false;
            }
        });
        // With the field not focusable, text reaches it only through the keyboard callbacks below.
        editText.setFocusable(false);
        editText.clearFocus();

        keyboard.setIOnKeyboardListener(new GoldPackageKeyboardView.KeyboardListener() {
            // The field's Editable is captured once, so delete and append change the visible text
            // directly.
            private Editable text = editText.getText();
            @Override
            public void onDelete() {
                if (text.length() > 0) {
                    text.delete(text.length() - 1, text.length());
                }
            }

            @Override
            public void onText2(String s) {
                text.append(s);
            }

            @Override
            public void onDone() {
                // Integer.valueOf accepts leading zeros, so "007" counts as 7, while empty input,
                // "0" or "000" take the must-be-greater-than-zero toast.
                if (!mBinding.etGoldNum.getText().toString().trim().isEmpty()
                        && Integer.valueOf(mBinding.etGoldNum.getText().toString().trim()) > 0) {
                    // The wallet balance may carry decimals; it is truncated to a whole
                    // number, e.g. "120.60" to "120", so Integer.valueOf can parse it.
                    String goldNum = new BigDecimal(PayModel.get().getCurrentWalletInfo().getGoldNum()).setScale(0, RoundingMode.DOWN).toPlainString();
                    // Example: entering 150 with a balance of "120.60", which is truncated to 120,
                    // shows the insufficient-balance toast.
                    if (Integer.valueOf(mBinding.etGoldNum.getText().toString().trim()) > Integer.valueOf(goldNum)) {
                        ToastUtils.showToast("当前金币余额小于需要赠送的的红包金币");
                    } else {
                        if (UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
                            // The same dialog instance is reused, so earlier digits are cleared
                            // each time it opens.
                            payPwdDialog.show();
                            payPwdDialog.clearPassword();
                        } else {
                            ModifyPwdActivity.start(context, 3);
                        }
                    }
                } else {
                    ToastUtils.showToast("赠送金币需大于0");
                }
            }
        });
        // The title-bar back arrow behaves like onBackPressed: the first press hides the keyboard,
        // and the next one closes the screen.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboard.getVisibility() == View.VISIBLE) {
                    keyboard.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Callers pass the peer's uid, which loadTargetUser later parses as a long.
     */
    public static void start(Context context, String sessionId) {
        Intent intent = new Intent(context, GoldPackageCreationActivity.class);
        intent.putExtra("session_id", sessionId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Receives the dialog's input and passes it as the last argument of sendPersonalLuckMoney; the
     * amount is read again from the field at this point.
     */
    @Override
    public void onPasswordInput(String message) {
        // Cannot be dismissed by touching outside it, so it stays up until the request finishes.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.showProgressDialog(context, "加载中...");

        long uid = AuthModel.get().getCurrentUid();
        // 去掉金额前面的0
        String nb = mBinding.etGoldNum.getText().toString().trim();
        // Example: "0050" becomes "50", so 50 is sent. onDone has already rejected zero, so the
        // stripped string is never empty.
        int goldAmount = Integer.valueOf(nb.replaceFirst("^0*", ""));

        // No scheduler is applied here; the callbacks run wherever the model's Single delivers
        // them.
        GiftModel.get().sendPersonalLuckMoney(Long.valueOf(sessionId), uid, goldAmount, AuthModel.get().getTicket(), message)
                .subscribe(new SingleObserver<ServiceResult<LuckMoneyInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ServiceResult<LuckMoneyInfo> succMsg) {
                        loadingDialog.dismissDialog();
                        // The server-returned balance replaces the cached value, so the next
                        // onDone check uses the new figure.
                        PayModel.get().getCurrentWalletInfo().setGoldNum(String.valueOf(succMsg.getData().getGoldNum()));
                        EventBus.getDefault().post(new UpdateWalletInfoEvent());

                        // The attachment records the sender's uid and the amount just sent.
                        LuckyAttachment luckyAttachment = new LuckyAttachment(46, 461);
                        luckyAttachment.setUid(uid + "");
                        luckyAttachment.setGlodNum(goldAmount);

                        CustomMessageConfig config = new CustomMessageConfig();
                        // Push is turned off for this message.
                        config.enablePush = false;
                        IMMessage message = MessageBuilder.createCustomMessage(sessionId + "",
                                SessionTypeEnum.P2P, "", luckyAttachment, config);
                        // The message is not sent here; it is handed to GoldPackageEvent subscribers
                        // before this screen closes.
                        EventBus.getDefault().post(new GoldPackageEvent(message));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismissDialog();
                        // A balance shortfall goes to the recharge prompt; a wrong password
                        // reopens a cleared dialog and shows the server message; any other error
                        // only shows its message.
                        if (e instanceof BalanceNotEnoughExeption) {
                            onNeedCharge();
                        } else if (e instanceof PasswordNotRightExeption) {
                            payPwdDialog.show();
                            payPwdDialog.clearPassword();
                            ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), e.getMessage());
                        } else {
                            ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), e.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void init() {
        mBinding.setClick(this);
        initTitleBar("金币转赠");
        // initData has to run before onBackPressed or the title-bar listener reads keyboard.
        // initPwdDialog runs here too, before any keyboard done press can show the dialog.
        initData();
        loadTargetUser();
        initPwdDialog();
    }

    @Override
    public void onBackPressed() {
        if (keyboard.getVisibility() == View.VISIBLE) {
            keyboard.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onNeedCharge() {
        // Returns early while a prompt is already showing.
        if (chargePromptShown) return;
        chargePromptShown = true;
        OkCancelDialog.newInstance("余额不足，是否充值", new OkCancelDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, OkCancelDialog me) {
                if (view.getId() == R.id.btn_cancel) {
                    me.dismiss();
                } else if (view.getId() == R.id.btn_ok) {
                    RechargeActivity.Companion.start(context);
                    me.dismiss();
                }
                // Cleared after any button so that a later shortfall can prompt again.
                chargePromptShown = false;
            }
        }).show(getFragmentManager(), "charge");
    }
}
