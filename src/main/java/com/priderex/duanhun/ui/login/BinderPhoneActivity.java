/*
 * Runs the screen that binds a phone number to the current account by SMS code. onCreate reads the
 * "type" extra into showType, finds the views and wires two click listeners. The get-code button
 * checks the number, starts a 60-second countdown and requests a code. The bind button sends phone
 * and code, reloads the current user, then finishes, first asking for an activity jump when
 * showType is non-zero. The back key and the title bar's left button log out and close the screen
 * when stored third-party login info has a user name and the cached user has no bound phone.
 */
package com.priderex.duanhun.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.activity.bean.ActivityJump;
import com.priderex.xchat_android_core.activity.model.ActivityModel;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;

public class BinderPhoneActivity extends BaseActivity {

    /**
     * Holds the timer from the latest code request so that onDestroy can cancel it; it stays null
     * until a valid number is submitted.
     */
    private ResendCodeWhiteTimer countDownTimer;

    private EditText phoneInput;
    private EditText smsCodeInput;
    private Button getCodeButton;
    private Button bindButton;

    /**
     * Set from the "type" extra in onCreate; 0 means no activity jump is requested after a
     * successful bind.
     */
    private int showType = 0;

    /**
     * Returns at once when showType is 0; otherwise asks ActivityModel for a jump target, passes a
     * response to handleActivityJump and only logs a failure.
     */
    @SuppressLint("CheckResult")
    private void autoGoToActivityJumpPage() {
        Log.i("BinderPhoneActivity", "autoGoToActivityJumpPage showType: " + showType);
        if (showType == 0) {
            return;
        }
        ActivityModel.get()
                .requestActivityJump()
                .subscribe(this::handleActivityJump,
                        e -> Log.e("BinderPhoneActivity", "requestActivityJump failed", e));
    }

    private void bindViews() {
        phoneInput = findViewById(R.id.et_phone);
        smsCodeInput = findViewById(R.id.et_smscode);
        getCodeButton = findViewById(R.id.btn_get_code);
        bindButton = findViewById(R.id.btn_binder);
    }

    /**
     * Dispatches through ImActionRouter only when the result succeeded and carries non-null data;
     * any other result is ignored.
     */
    private void handleActivityJump(ServiceResult<ActivityJump> result) throws Exception {
        if (result.isSuccess()) {
            ActivityJump activityJump = result.getData();
            if (activityJump != null) {
                ImActionRouter.dispatchAction(this, activityJump.getRouteType(), activityJump.getRouteValue());
            }
        }
    }

    private void setListeners() {
        getCodeButton.setOnClickListener(v -> {
            /** 发送手机短信 **/
            String phoneNumber = phoneInput.getText().toString().trim();
            Number number = null;
            try {
                // A non-numeric entry throws, is logged and leaves number null; parse reads from
                // the start of the text and may stop before its end, so digits followed by other
                // characters can still give a number.
                number = NumberFormat.getIntegerInstance().parse(phoneNumber);
            } catch (Exception e) {
                Log.e("bind phone", e.getMessage(), e);
            }
            // Needs a parsed non-zero value and exactly 11 characters: "13800138000" passes, while
            // a 10-character entry falls through to the error toast.
            if (number != null && number.intValue() != 0 && phoneNumber.length() == 11) {
                // The countdown runs 60000 ms in 1000 ms ticks on the get-code button and starts
                // before the request returns.
                countDownTimer = new ResendCodeWhiteTimer(getCodeButton, 60000, 1000);
                countDownTimer.start();
                // Sends code type 4; the subscription is tied to this screen's lifecycle, and the
                // server message or error text is shown as a toast.
                CodeModel.get().sendCode(phoneNumber, 4).compose(bindToLifecycle())
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(String msg) {
                                toast(msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });
            } else {
                Toast.makeText(BasicConfig.INSTANCE.getAppContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }
        });

        bindButton.setOnClickListener(v -> {
            /** 请求绑定手机号码 **/
            if (phoneInput.getText() == null || phoneInput.getText().length() <= 0
                    || smsCodeInput.getText() == null || smsCodeInput.getText().length() <= 0) {
                Toast.makeText(this, "手机号跟短信验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The progress dialog is dismissed in both onSuccess and onError, so every outcome
            // closes it.
            getDialogManager().showProgressDialog(this, "正在绑定请稍后...");
            // The bind result is ignored; flatMap then reloads the current user, so a failure in
            // either step reaches onError and success yields the refreshed UserInfo.
            AuthModel.get().bindPhone(phoneInput.getText().toString(), smsCodeInput.getText().toString())
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .flatMap(aBoolean -> UserModel.get().updateCurrentUserInfo())
                    .subscribe(new SingleObserver<UserInfo>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            getDialogManager().dismissDialog();
                            toast("绑定成功");
                            // The jump request starts before finish() and is not bound to this
                            // screen's lifecycle.
                            autoGoToActivityJumpPage();
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            getDialogManager().dismissDialog();
                            toast(e.getMessage());
                        }
                    });
        });
    }

    /**
     * Writes showType under the "type" key that onCreate reads back.
     */
    public static void start(Context context, int showType) {
        Intent intent = new Intent(context, BinderPhoneActivity.class);
        intent.putExtra("type", showType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);

        // A missing extra gives 0, which turns off the jump after binding.
        showType = getIntent().getIntExtra("type", 0);

        initTitleBar("绑定手机号码");
        bindViews();
        initData();
        setListeners();
    }

    private void initData() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no valid code request was made.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a third-party login whose cached user is missing or has no bound phone, back logs
        // out without waiting for the result, closes the screen and consumes the key; all other
        // cases use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ThirdUserInfo thirdUserInfo = DemoCache.readThirdUserInfo();
            if (thirdUserInfo != null && !TextUtils.isEmpty(thirdUserInfo.getUserName())) {
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo == null || !userInfo.isBindPhone()) {
                    AuthModel.get().logout().subscribe();
                    finish();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLeftClickListener() {
        ThirdUserInfo thirdUserInfo = DemoCache.readThirdUserInfo();
        if (thirdUserInfo != null && !TextUtils.isEmpty(thirdUserInfo.getUserName())) {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            // As with the back key, a null cached user or an unbound phone logs out and closes
            // the screen; otherwise the default left-click handling runs.
            if (userInfo == null || !userInfo.isBindPhone()) {
                AuthModel.get().logout().subscribe();
                finish();
            } else {
                super.onLeftClickListener();
            }
        } else {
            super.onLeftClickListener();
        }
    }
}
