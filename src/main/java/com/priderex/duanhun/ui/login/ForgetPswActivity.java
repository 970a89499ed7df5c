/*
 * Runs a password-reset screen that works by SMS code through a data-bound layout. onCreate
 * inflates the binding, pre-fills and locks the phone field from the cached user, then sends
 * clicks to onClick and text changes in all three fields to afterTextChanged. The get-code case
 * sends a type-3 code and runs a 60-second countdown on the hint text. The modify case checks the
 * code, password and phone before calling requestResetPsw with the current uid; on success it sets
 * a flag on ModifyPwdActivity and finishes. afterTextChanged turns the submit button on only when
 * every field meets its length rule.
 */
package com.priderex.duanhun.ui.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.AbstractPhoneLoginBinding;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.Logger;
import com.priderex.xchat_android_library.utils.StringUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ForgetPswActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private AbstractPhoneLoginBinding binding;
    /**
     * Written by validateInput just before it returns false, and read right after in the modify
     * case.
     */
    private String errorMessage;
    private ResendCodeWhiteTimer countDownTimer;

    /**
     * Shows the message as a toast and logs it under the tag "RegisterActivity".
     */
    public void showError(String error) {
        toast(error);
        Logger.error("RegisterActivity", "error===" + error);
    }

    @Override
    public void onClick(View view) {
        // Read once for every case and not trimmed, unlike the trimmed copy in afterTextChanged.
        String phone = binding.phoneEdit.getText().toString();
        switch (view.getId()) {
            case R.id.btn_get_code:
                // Only the length is checked, so any 11 characters pass here.
                if (phone.length() == 11) {
                    // The countdown runs 60000 ms in 1000 ms ticks on hintText and starts before
                    // the request returns.
                    countDownTimer = new ResendCodeWhiteTimer(binding.hintText, 60000, 1000);
                    countDownTimer.start();
                    // Sends code type 3; the subscription is tied to this screen's lifecycle.
                    CodeModel.get().sendCode(phone, 3).compose(bindToLifecycle())
                            .subscribe(new SingleObserver<String>() {

                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onSuccess(String msg) {
                                    onCodeSent(msg);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    onCodeSendError(e.getMessage());
                                }
                            });
                } else {
                    toast("手机号码不正确");
                }
                break;
            case R.id.iv_clear_phone:
                binding.phoneEdit.setText("");
                break;
            case R.id.iv_clear_password:
                binding.passwordEdit.setText("");
                break;
            case R.id.iv_eyes:
                // The text-password type switches to the visible type; any other type, the visible
                // one included, switches back to hidden, and the icon follows.
                if (binding.passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    binding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    binding.passwordIcon.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    binding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    binding.passwordIcon.setImageResource(R.drawable.ic_eyes_close);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                binding.passwordEdit.setSelection(binding.passwordEdit.getText().length());
                break;
            case R.id.btn_modify:
                String password = binding.passwordEdit.getText().toString();
                String code = binding.codeEdit.getText().toString();
                // The code is checked first, so an empty code is reported before any password or
                // phone problem.
                if (StringUtils.isEmpty(code)) {
                    toast("验证码不能为空！");
                    return;
                }
                if (validateInput(phone, password)) {
                    // Disposed on DESTROY, so a response arriving after the screen is destroyed is
                    // dropped.
                    AuthModel.get().requestResetPsw(AuthModel.get().getCurrentUid(), phone, code, password)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(this::handleResetPswResult, this::handleResetPswError);
                } else {
                    toast(errorMessage);
                }
                break;
        }
    }

    private void handleResetPswError(Throwable throwable) throws Exception {
        showError(throwable.getMessage());
    }

    /**
     * The returned string is ignored; any success leads to onResetPswSuccess.
     */
    private void handleResetPswResult(String data) throws Exception {
        onResetPswSuccess();
    }

    /**
     * Checks the password before the phone: "abc123" passes (6 characters, a letter and a digit),
     * "123456" fails for lacking a letter, and the phone only has to be non-empty.
     */
    private boolean validateInput(String phone, String password) {

        if (StringUtils.isEmpty(password) || password.length() < 6 || !isPasswordValid(password)) {
            errorMessage = "请核对密码要求！";
            return false;
        } else if (StringUtils.isEmpty(phone)) {
            errorMessage = "请填写手机号码！";
            return false;
        } else {
            return true;
        }
    }

    private boolean isPasswordValid(String password) {
        // String.matches has to match the whole string, so the class is wrapped in ".*" to find it
        // anywhere.
        boolean hasLetter = password.matches(".*[a-zA-Z].*");
        boolean hasNumber = password.matches(".*[0-9].*");
        return hasLetter && hasNumber;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phoneText = binding.phoneEdit.getText().toString().trim();
        String codeText = binding.codeEdit.getText().toString().trim();
        String passwordText = binding.passwordEdit.getText().toString().trim();
        String hint = binding.hintText.getText().toString();

        binding.leftIcon.setVisibility(!TextUtils.isEmpty(phoneText) ? View.VISIBLE : View.GONE);
        // Both icons follow the password field: empty hides them and any text shows them.
        if (TextUtils.isEmpty(passwordText)) {
            binding.passwordIcon.setVisibility(View.GONE);
            binding.leftIcon.setVisibility(View.GONE);
        } else {
            binding.passwordIcon.setVisibility(View.VISIBLE);
            binding.leftIcon.setVisibility(View.VISIBLE);
        }

        // For example, an 11-character phone, code "1234" and password "abcd1234" (8 characters)
        // enable submit; "abc1234" (7 characters) does not.
        binding.submitButton.setEnabled(phoneText.length() == 11 && !TextUtils.isEmpty(codeText) && passwordText.length() > 7);
        // Only while hintText shows one of its two idle labels is it toggled, so the countdown
        // text is left as it is.
        if ("获取验证码".equals(hint) || "重新获取".equals(hint)) {
            binding.hintText.setEnabled(phoneText.length() == 11);
        }
    }

    /**
     * When the cached login user has a phone, fills it in, locks the field, enables the get-code
     * text and hides the right icon.
     */
    public void fillCachedPhone() {
        UserInfo cacheUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheUserInfo != null && !TextUtils.isEmpty(cacheUserInfo.getPhone())) {
            binding.phoneEdit.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
            binding.phoneEdit.setEnabled(false);
            binding.phoneEdit.setHint("手机号码");
            binding.hintText.setEnabled(true);
            binding.rightIcon.setVisibility(View.GONE);
        }
    }

    public void onCodeSent(String msg) {
        toast(msg);
    }

    public void onResetPswSuccess() {
        toast("重置密码成功！");
        // Sets the static flag on ModifyPwdActivity before this screen closes.
        ModifyPwdActivity.shouldFinishOnResume = true;
        finish();
    }

    @Override
    public int getCommonBackgroundColor() {
        return 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forget_psw);
        initTitleBar("");
        // Runs after the binding exists and before the listeners are added, so filling the phone
        // does not call afterTextChanged.
        fillCachedPhone();
        initListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was requested.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    public void initListeners() {
        // The layout routes its click bindings to onClick.
        binding.setClickListener(this);
        binding.passwordEdit.addTextChangedListener(this);
        binding.phoneEdit.addTextChangedListener(this);
        binding.codeEdit.addTextChangedListener(this);

    }

    public void onCodeSendError(String msg) {
        toast(msg);
        Logger.error("RegisterActivity", "获取短信失败!");
    }


}
