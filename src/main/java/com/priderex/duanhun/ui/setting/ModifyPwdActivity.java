/*
 * Screen for four password flows chosen by an integer type: 1 changes the login password, 2
 * changes the payment password, 3 sets a first payment password and 4 sets a first login password.
 * init reads the type from the launch intent. It turns 2 into 3, or 1 into 4, when the cached user
 * has no such password yet, then adjusts the visible fields, input limits and title-bar action.
 * submitPassword checks the inputs against the rules for that type and picks the matching model
 * call. On success it refreshes the user info before closing.
 */
package com.priderex.duanhun.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.minebex.xinyue.R;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.databinding.EditPageBinding;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.DensityUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

@TypeId(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseBindingActivity<EditPageBinding> {
    /**
     * Static, so it can be set without a reference to this instance. onResume clears it before
     * finishing, so it closes the screen only once.
     */
    public static boolean shouldFinishOnResume = false;
    /**
     * After init this holds 1 to 4; type 4 is produced by init from type 1 when no login password
     * is bound.
     */
    private int passwordType;

    /**
     * The empty check groups as (new empty and type not 3) or confirm empty. For type 3 with an
     * empty new field and confirm "123456", input passes here and is then rejected by the mismatch
     * check. Types 2 and 3 need exactly 6 characters. Types 1 and 4 need at least 6 with a digit
     * and a letter, so "abc123" passes and "123456" fails.
     */
    private void submitPassword() {
        // submit操作
        if (TextUtils.isEmpty(mBinding.secondEditText.getText().toString()) && passwordType != 3
                || (TextUtils.isEmpty(mBinding.thirdEditText.getText().toString()))) {
            toast("密码不能为空");
            return;
        }
        if (!mBinding.secondEditText.getText().toString().equals(mBinding.thirdEditText.getText().toString())) {
            toast("两次密码不一致");
            return;
        }

        // 增加密码强度
        if (passwordType == 2 || passwordType == 3) {
            if (mBinding.secondEditText.getText().length() != 6) {
                toast("密码长度必须为6位");
                return;
            }
        } else {
            if (mBinding.secondEditText.getText().length() < 6 || !isPasswordStrong(mBinding.secondEditText.getText())) {
                toast("密码不能少于6位或为弱密码");
                return;
            }
        }
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        // Without a cached user the method returns silently, before the progress dialog opens.
        if (cacheLoginUserInfo == null) return;
        getDialogManager().showProgressDialog(this, "处理中...");
        Single<String> single;
        // Type 1 sends uid, phone, and the old and new login passwords, both passed through
        // DESAndBase64. Type 2 sends the old and new pay passwords as typed, and type 3 sends only
        // the new pay password. Any other type sets a login password from the phone and the
        // encoded new one.
        if (passwordType == 1) {
            single = AuthModel.get().modifyLoginPwd(cacheLoginUserInfo.getUid(), cacheLoginUserInfo.getPhone(),
                    DESAndBase64(mBinding.editText.getText()),
                    DESAndBase64(mBinding.secondEditText.getText()));
        } else if (passwordType == 2) {
            single = UserModel.get().resetPayPwd(mBinding.editText.getText(), mBinding.secondEditText.getText());
        } else if (passwordType == 3) {
            single = UserModel.get().setPayPwd(mBinding.secondEditText.getText()).compose(bindToLifecycle());
        } else {
            single = AuthModel.get().setLoginPwd(cacheLoginUserInfo.getPhone(), DESAndBase64(mBinding.secondEditText.getText()));
        }
        single.compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(String result) {
                getDialogManager().hideProgressDialog();
                // The success toast shows at once, while the screen closes only after the user
                // info refresh ends, whether it succeeds or fails.
                UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid()).subscribe(info->{
                    finish();
                },e->{
                    finish();
                });
                toast("修改成功");
            }

            @Override
            public void onError(Throwable e) {
                getDialogManager().hideProgressDialog();
                toast(e.getMessage());
            }
        });
    }

    /**
     * 判断登录密码是否合格：数字+字母
     */
    private boolean isPasswordStrong(String pwd) {
        // Each pattern needs one match anywhere in the string, one for a digit and one for an
        // ASCII letter. So "abcdef" and "123456" both return false, and non-ASCII letters do not
        // count.
        boolean isDigit = pwd.matches(".*[0-9].*");
        boolean isLetter = pwd.matches(".*[a-zA-Z].*");
        return isDigit && isLetter;
    }

    /**
     * Used by both payment flows. The length filters cap each field at 6 characters, and
     * submitPassword then requires exactly 6.
     */
    private void applySixDigitFilter() {
        mBinding.secondEditText.setNumberPassword();
        mBinding.thirdEditText.setNumberPassword();
        mBinding.editText.setNumberPassword();

        mBinding.editText.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mBinding.secondEditText.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mBinding.thirdEditText.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        mBinding.tipText.setText("6位数字密码");
    }

    // 1.login 2.pay 3.set pay
    private static final String KEY_PSW_TYPE = "type";

    /**
     * The type travels as an intent extra, and init falls back to 1 when it is missing.
     */
    public static void start(Context context, int passwordType) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra(KEY_PSW_TYPE, passwordType);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        passwordType = intent.getIntExtra(KEY_PSW_TYPE, 1);
        // This check runs before the title is chosen, so a user with no payment password lands in
        // the set flow even when the change flow was requested.
        if (passwordType == 2 && !UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            passwordType = 3;
        }
        boolean showRightAction = true;
        if (passwordType == 1) {
            // A user without a bound login password is moved to type 4. The old password field and
            // its label are hidden, and no forgot action is shown.
            if (UserModel.get().getCacheLoginUserInfo().isBindPasswd()) {
                initTitleBar("修改登录密码");
            } else {
                passwordType = 4;
                initTitleBar("设置登录密码");
                mBinding.editText.setVisibility(View.GONE);
                mBinding.textView.setVisibility(View.GONE);
                showRightAction = false;
            }
        } else if (passwordType == 2) {
            initTitleBar("修改支付密码");
            applySixDigitFilter();
        } else {
            // Type 3 also hides the hint and label texts and adds a 15dp top margin to the new
            // field, which is now the first one shown. Any type that reaches this branch gets no
            // forgot action.
            if (passwordType == 3) {
                initTitleBar("设置支付密码");
                mBinding.hintText.setVisibility(View.GONE);
                mBinding.editText.setVisibility(View.GONE);
                mBinding.textView.setVisibility(View.GONE);
                mBinding.labelText.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBinding.secondEditText.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = DensityUtils.dip2px(this, 15.0F);
                    mBinding.secondEditText.setLayoutParams(layoutParams);
                }
                applySixDigitFilter();
            }
            showRightAction = false;
        }

        if (showRightAction) {
            mTitleBar.setActionTextColor(Color.parseColor("#878498"));
            mTitleBar.addAction(new TitleBar.TextAction("忘记密码") {
                @Override
                public void performAction(View view) {
                    // Type 2 goes to phone verification and type 1 to the forgot login password
                    // screen; this screen closes either way.
                    if (passwordType == 2) {
                        AppNavigator.openVerifyPhone(ModifyPwdActivity.this);
                    } else {
                        AppNavigator.openForgetPsw(ModifyPwdActivity.this);
                    }
                    finish();
                }
            });
        }
        // Routes the layout's button clicks to onClick below.
        mBinding.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The forgot button splits the same way as the title action but uses
        // VerifyPhoneActivity.start4 for payment and does not close this screen.
        switch (v.getId()) {
            case R.id.btn_commit:
                submitPassword();
                break;
            case R.id.btn_forget:
                if (passwordType == 2) {
                    // 忘记支付密码
                    VerifyPhoneActivity.start4(this, true);
                } else {
                    AppNavigator.openForgetPsw(ModifyPwdActivity.this);
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before finishing, so a later instance is not closed by a stale value.
        if (shouldFinishOnResume) {
            shouldFinishOnResume = false;
            finish();
        }
    }
}
