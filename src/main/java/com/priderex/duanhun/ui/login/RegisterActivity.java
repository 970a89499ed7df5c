/*
 * Runs the first registration step, where the user enters a phone number, fetches an image code,
 * types that code and submits. The get-code tap needs an 11-character phone. sendVerifyCode then
 * signs a request with a timestamp and a six-digit random string, and loads the returned image
 * bytes into the get-code button itself. The register tap checks the agreement box, the phone and
 * the code, and asks AuthModel to verify the image code. On success it opens RegisterStep2Activity
 * with the phone and code and finishes. Both paths show the shared progress dialog and close it
 * when a response arrives.
 */
package com.priderex.duanhun.ui.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.bumptech.glide.Glide;
import com.priderex.duanhun.databinding.TitleEditBaseBinding;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.utils.net.NoWarnObserver;
import com.priderex.xchat_android_library.utils.crypto.Md5Util;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.Random;

import okhttp3.ResponseBody;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TitleEditBaseBinding binding;
    private String phone;
    /**
     * Displays the fetched code image and is looked up once in onCreate.
     */
    private ImageView getCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView and initListeners, because both read the inflated
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        getCodeButton = findView(R.id.btn_get_code);
        initTitleBar("");
        initListeners();
    }

    @Override
    public int getCommonBackgroundColor() {
        return 0;
    }

    public void initListeners() {
        // One listener serves every clickable view in the layout, and onClick dispatches by view
        // id.
        binding.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read untrimmed on every click. Only the get-code length check uses this field, because
        // register and sendVerifyCode read the text again and trim it.
        phone = binding.etTitle.getText().toString();
        switch (v.getId()) {
            case R.id.btn_get_code:
                // Only the length is checked here, so any 11 characters pass.
                if (phone.length() == 11) {
                    getDialogManager().showProgressDialog(this);
                    sendVerifyCode();
                } else {
                    toast("手机号码不正确");
                }
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.iv_eyes:
                // Switches between masked and visible text by comparing the exact input-type
                // flags. Any other type goes to the masked branch.
                if (binding.etContent.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    binding.etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    binding.etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                binding.etContent.setSelection(binding.etContent.getText().length());
                break;
            case R.id.iv_clear_phone:
                // There is no break, so clearing the phone also clears the content field.
                binding.etTitle.setText("");
            case R.id.iv_clear_password:
                binding.etContent.setText("");
                break;
            case R.id.tv_agreement:
                CommonWebViewActivity.start(this, UriProvider.getUserAgreement());
                break;
            case R.id.tv_agreement2:
                CommonWebViewActivity.start(this, UriProvider.getPrivacyPolicy());
                break;
        }
    }

    private void register() {
        // The checks run in order and stop at the first failure, before any dialog is shown or any
        // request is sent.
        if (!binding.civCheck.isChecked()) {
            toast("请勾选《用户协议》《隐私政策》才能使用");
            return;
        }
        final String phone = binding.etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("手机号不能为空");
            return;
        }

        if (phone.length() != 11) {
            toast("手机号格式不对");
            return;
        }

        final String code = binding.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("验证码不能为空");
            return;
        }

        getDialogManager().showProgressDialog(this);
        AuthModel.get().verifyImageCode(phone, code)
                .subscribe(new SingleObserver<ServiceResult<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Tracked with the activity's other subscriptions in mCompositeDisposable.
                        mCompositeDisposable.add(d);

                    }

                    @Override
                    public void onSuccess(@NonNull ServiceResult<String> rsp) {
                        // On success, step 2 receives the verified phone and code, and this screen
                        // finishes so Back does not return to it. On a failed result, the server's
                        // message is shown and the user stays on this screen.
                        if (rsp.isSuccess()) {
                            RegisterStep2Activity.Companion.start(RegisterActivity.this, phone, code);
                            finish();
                        } else {
                            toast(rsp.getErrorMessage());
                        }
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        toast("网络错误");
                        getDialogManager().dismissDialog();

                    }
                });
    }

    private void sendVerifyCode() {

        long timestamp = System.currentTimeMillis();
        // nextInt(100000) returns 0 to 99999, which has one to five digits, so the chain below
        // always produces six characters. For example, 42 becomes "000042".
        String num = "" + new Random().nextInt(100000);
        // pad the random number to six digits
        String randomStr = "";
        if (num.length() == 1) {
            randomStr = "00000" + num;
        } else if (num.length() == 2) {
            randomStr = "0000" + num;
        } else if (num.length() == 3) {
            randomStr = "000" + num;
        } else if (num.length() == 4) {
            randomStr = "00" + num;
        } else if (num.length() == 5) {
            randomStr = "0" + num;
        }
        final String phone = binding.etTitle.getText().toString().trim();
        // The signature is the MD5 of phone, padded random string and timestamp joined in that
        // order, and the same three values are sent alongside it.
        String sign = Md5Util.md5OfString(phone + randomStr + timestamp);
        AuthModel.get().setVerifyCode(phone, timestamp, randomStr, sign)
                .subscribe(new NoWarnObserver<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody, String throwable) {
                        super.accept(responseBody, throwable);
                        getDialogManager().dismissDialog();
                        if (null == throwable) {
                            try {
                                // The whole body is read as bytes, and Glide decodes it as an
                                // image into the get-code button, replacing that button's previous
                                // image.
                                Glide.with(RegisterActivity.this)
                                        .load(responseBody.bytes())
                                        .into(getCodeButton);
                            } catch (Exception e) {
                                // If reading or loading the body throws, the user sees a failure
                                // toast and the body is closed.
                                toast("获取验证码失败");
                                responseBody.close();
                            }
                        } else {
                            toast(throwable);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still showing, for example when the activity ends while a
        // request is pending.
        getDialogManager().dismissDialog();
    }

}
