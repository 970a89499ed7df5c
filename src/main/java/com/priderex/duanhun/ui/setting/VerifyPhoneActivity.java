/*
 * Two-stage phone check that can end in a password reset or in binding a new phone number. First
 * the current bound phone is prefilled, a code is requested and verifyCode checks it. On success,
 * forget-password mode moves on to ModifyPwdActivity, while normal mode reworks the same screen
 * into a new-phone form. In that form a second code is requested and bindPhone binds the new
 * number, after which the screen closes. isNewPhoneMode, codeType and countDownTimer carry state
 * between the two stages.
 */
package com.priderex.duanhun.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.InputDialogBinding;
import com.priderex.duanhun.ui.login.ResendCodeTimer;
import com.priderex.duanhun.utils.consumer.ErrorToastConsumer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

@TypeId(R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseBindingActivity<InputDialogBinding> {

    /**
     * Launches this screen with the isForgetPwd extra; a launch without it, as from
     * SettingActivity, reads as false.
     */
    public static void start4(Context context, boolean isForgetPwd) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("isForgetPwd", isForgetPwd);
        context.startActivity(intent);
    }

    private boolean isForgetPwd;
    private boolean isNewPhoneMode = false;
    /**
     * Created on each successful code send and driving cancelButton; cancelled when switching to
     * the new-phone form and on destroy.
     */
    private ResendCodeTimer countDownTimer;
    private boolean codeSent = false;
    // 短信验证码类型
    private int codeType = 7;


    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        initTitleBar("验证已绑定手机号码");
        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        if (UserModel.get().getCacheLoginUserInfo() != null && !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())) {
            mBinding.etSecond.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
        }
        // cancelButton works as the send-code button and okButton as submit.
        mBinding.cancelButton.setOnClickListener(this::onSendCodeClick);
        mBinding.okButton.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        // Both the phone and code fields must be non-empty before any request is made.
        if (TextUtils.isEmpty(mBinding.etSecond.getText().toString())) {
            toast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(mBinding.etDesc.getText().toString())) {
            toast("验证码不能为空");
            return;
        }
        if (isNewPhoneMode) { // 在新手机发出
            getDialogManager().showProgressDialog(this, "处理中...");
            // The flatMap turns an unsuccessful ServiceResult into an error carrying the server
            // message, so doOnError toasts it and onPhoneBound receives it as the throwable.
            PayModel.get()
                    .bindPhone(AuthModel.get().getCurrentUid() + "", mBinding.etSecond.getText().toString(), mBinding.etDesc.getText().toString(), AuthModel.get().getTicket())
                    .compose(bindToLifecycle())
                    .flatMap(new Function<ServiceResult<String>, SingleSource<?>>() {
                        @Override
                        public SingleSource<?> apply(ServiceResult<String> response) throws Exception {
                            if (response.isSuccess()) {
                                return Single.just("绑定手机成功。");
                            }
                            return Single.error(new Throwable(response.getMessage()));
                        }
                    })
                    .doOnError(new ErrorToastConsumer(true))
                    .subscribe(this::onPhoneBound);
        } else { // 在老手机发出
            // No progress dialog on this path; a failed check is toasted by ErrorToastConsumer and
            // the screen stays as is.
            PayModel.get()
                    .verifyCode(mBinding.etSecond.getText().toString(), mBinding.etDesc.getText().toString())
                    .compose(bindToLifecycle())
                    .subscribe(this::onVerifyCodeSuccess, new ErrorToastConsumer(true));
        }
    }

    /**
     * On error it returns without finishing, so the user can correct the input and submit again.
     */
    private void onPhoneBound(Object response, Throwable throwable) throws Exception {
        getDialogManager().dismissDialog();
        if (throwable != null) return;
        toast("修改成功");
        finish();
    }

    private void onVerifyCodeSuccess(String response) throws Exception {
        // Set before branching so that the next code request in the new-phone form uses 4 instead
        // of the initial 7.
        codeType = 4;
        if (isForgetPwd) {
            ModifyPwdActivity.start(this, 3);
            finish();
        } else {
            isNewPhoneMode = true;
            codeSent = true;
            initTitleBar("更改绑定手机号码");
            // Stops the countdown started for the old number, because it drives the same
            // cancelButton that is re-enabled just below.
            if (countDownTimer != null)
                countDownTimer.cancel();
            mBinding.tvCount.setVisibility(View.GONE);
            mBinding.tabsLayout.setVisibility(View.GONE);
            mBinding.cancelButton.setText("获取验证码");
            mBinding.cancelButton.setEnabled(true);
            mBinding.cancelButton.setClickable(true);
            mBinding.cancelButton.setTextColor(Color.parseColor("#FF5082"));
            mBinding.okButton.setText("提交");
            // Cleared and enabled so the user types the new number, which the next send and submit
            // then read.
            mBinding.etSecond.setText("");
            mBinding.etSecond.setEnabled(true);
            mBinding.etSecond.requestFocus();
            mBinding.etDesc.setText("");
            mBinding.etSecond.setHint("请输入新手机号");
        }
    }

    private void onSendCodeClick(View view) {
        getDialogManager().showProgressDialog(this, "处理中...");
        // In forget-password mode every send uses 6; otherwise the first send uses 7 and sends
        // after verification use 4.
        if (isForgetPwd) {
            codeType = 6;
        }
        // The code goes to whatever number the field shows at that moment. doOnError toasts the
        // failure, doAfterTerminate dismisses the dialog on either outcome, and the empty error
        // consumer keeps the error from reaching RxJava's global handler.
        CodeModel.get().sendCode(mBinding.etSecond.getText().toString(), codeType)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast(throwable.getMessage());
                    }
                })
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        getDialogManager().dismissDialog();
                    }
                })
                // Bound to destroy, not to pause: the user may leave to read the SMS while the request
                // runs, and onCodeSent must still start the countdown.
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onCodeSent, throwable -> {});
    }

    private void onCodeSent(String response) throws Exception {
        toast("验证码已发送到您的手机，请注意查收");
        // Runs for 60 * 1000 = 60000 ms with 1000 ms ticks, that is 60 ticks on cancelButton.
        countDownTimer = new ResendCodeTimer(mBinding.cancelButton, 60 * 1000L, 1000L);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking on the button of a destroyed screen.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
