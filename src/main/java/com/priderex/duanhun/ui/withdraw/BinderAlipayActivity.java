/*
 * Lets the user bind an Alipay account for withdrawals, one step after another. It prefills the
 * account and real name from the "withdrawInfo" intent extra, then again from the server's
 * withdraw info. It requests an SMS code for the logged-in user's cached phone, then submits
 * account, name and code through WithdrawModel.binderAlipay. On success it posts a RefreshInfo on
 * EventBus and finishes. A shared TextWatcher keeps the bind button enabled only while all three
 * inputs are non-empty, and onDestroy cancels the resend timer and clears pending subscriptions.
 */
package com.priderex.duanhun.ui.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.login.ResendCodeTimer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.code.CodeModel;
import com.priderex.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_core.withdraw.bean.RefreshInfo;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class BinderAlipayActivity extends BaseActivity {
    private EditText etName;
    private EditText etPhone;
    private EditText etSmsCode;
    private Button btnGetCode;
    private Button btnBinder;
    private TextWatcher textWatcher;
    private TextView tvTip;
    private ResendCodeTimer countDownTimer;
    /**
     * Holds the user-info load and each bind request so that onDestroy can clear them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private void initData() {
        WithdrawInfo withdrawInfo = (WithdrawInfo) getIntent().getSerializableExtra("withdrawInfo");
        RedPacketInfo redPacketInfo=(RedPacketInfo)getIntent().getSerializableExtra("redPacketInfo");
        // Prefill happens only when the extra is present and isNotBoundPhone is false;
        // setSelection puts the cursor after the text, e.g. an 11-character account leaves it at
        // 11.
        if(withdrawInfo != null && !withdrawInfo.isNotBoundPhone){
            if(withdrawInfo.alipayAccount != null){
                etPhone.setText(withdrawInfo.alipayAccount);
                etPhone.setSelection(withdrawInfo.alipayAccount.length());
            }
            etName.setText(withdrawInfo.alipayAccountName);
        }

        // The server result arrives later and overwrites the intent prefill, but only for values
        // that are non-empty.
        disposables.add(WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe(this::onUserInfoLoaded));
    }



    private void initViews() {
        // Each field layout wraps an inner view with id edit, which is the actual EditText.
        etPhone = findViewById(R.id.et_phone).findViewById(R.id.edit);
        etPhone.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        etName = findViewById(R.id.et_name).findViewById(R.id.edit);
        etSmsCode = findViewById(R.id.et_smscode);
        etSmsCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        btnGetCode = findViewById(R.id.btn_get_code);
        btnBinder = findViewById(R.id.btn_binder);
        tvTip = findViewById(R.id.tv_tip);
        etName.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    //用户信息载入完成后处理
    private void onUserInfoLoaded(WithdrawInfo userInfo, Throwable throwable) throws Exception {
        // Invoked as RxJava's BiConsumer callback, so exactly one of userInfo and throwable is
        // non-null; empty server values leave the fields as they were.
        if (throwable == null) {
            if (!EmptyUtils.isEmpty(userInfo.alipayAccount)){
                etPhone.setText(userInfo.alipayAccount);
            }
            if (!EmptyUtils.isEmpty(userInfo.alipayAccountName)){
                etName.setText(userInfo.alipayAccountName);
            }

        } else {
            toast(throwable.getMessage());
        }
    }

    /**
     * Returns true only if every char lies in U+4E00 up to but not including U+9FA5, e.g. "张三"
     * gives true and "Tom" false; an empty string gives true, so callers test emptiness first.
     */
    public boolean isChineseName(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!('\u4E00' <= c && c < '\u9FA5')) {
                return false;
            }
        }
        return true;
    }


    private void handleError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }


    //绑定成功
    public void onBindSuccess() {
        toast("绑定成功");
        //刷新信息
        RefreshInfo refreshInfo = new RefreshInfo();
        EventBus.getDefault().post(refreshInfo);
        finish();
    }

    private void onGetCodeClick(View v) {
        String account = etPhone.getText().toString();
        String realName = etName.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(realName)) {
            toast("账号或真实姓名不能为空");
            return;
        }
        // The 60-second countdown with 1-second ticks drives btnGetCode and starts before the
        // request, so it runs whether or not the send succeeds.
        countDownTimer = new ResendCodeTimer(btnGetCode, 60 * 1000, 1 * 1000);
        countDownTimer.start();
        // The code goes to the cached login phone, not to anything typed on this screen.
        String cacheLoginUserInfoPhone = UserModel.get().getCacheLoginUserInfo().getPhone();
        CodeModel.get().sendCode(cacheLoginUserInfoPhone,5).compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSuccess(String o) {
                showSmsSentTip();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
            }
        });
        // Runs right after subscribing, so an older tip disappears at once and showSmsSentTip
        // refills it only on success.
        tvTip.setText("");
    }

    private void onBinderAlipaySuccess(String s) throws Exception {
        onBindSuccess();
    }
    private void onBinderClick(View v) {
        String realName = etName.getText().toString();
        // The name must be 1 to 6 characters, all in the isChineseName range, e.g. "欧阳" passes and
        // "张三a" fails; account and SMS code are sent as typed.
        if (!TextUtils.isEmpty(realName) && realName.length() <= 6 && isChineseName(realName)){
            Disposable dis =  WithdrawModel.get().binderAlipay(etPhone.getText().toString(), realName, etSmsCode.getText().toString())
                    .subscribe(this::onBinderAlipaySuccess, this::handleError);
            disposables.add(dis);
        }else {
            ToastUtils.showToast("请输入正确的真实姓名");
        }
    }

    private void bindListeners() {
        btnGetCode.setOnClickListener(this::onGetCodeClick);
        btnBinder.setOnClickListener(this::onBinderClick);
        // One watcher serves all three fields and recomputes the button state from every field,
        // whichever one changed.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPhone.getText() != null && etPhone.getText().length() > 0
                        && etName.getText() != null && etName.getText().length() > 0
                        && etSmsCode.getText() != null && etSmsCode.getText().length() > 0) {
                    btnBinder.setEnabled(true);
                } else {
                    btnBinder.setEnabled(false);
                }
            }
        };
        etPhone.addTextChangedListener(textWatcher);
        etName.addTextChangedListener(textWatcher);
        etSmsCode.addTextChangedListener(textWatcher);
    }

    /**
     * Masks the phone as its first 3 chars, "****", then everything from index 7, e.g. 13812345678
     * becomes 138****5678; a phone shorter than 7 chars makes substring throw, which is swallowed
     * and leaves the tip unchanged.
     */
    public void showSmsSentTip() {
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null && !TextUtils.isEmpty(cacheLoginUserInfo.getPhone())) {
            try {
                tvTip.setText(
                        "  短信验证码已发送至" + cacheLoginUserInfo.getPhone().substring(0, 3) +
                                "****" +
                                cacheLoginUserInfo.getPhone().substring(7) + "\n请注意查收");

            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes no extras, so initData skips the intent prefill and only the server load fills the
     * fields.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BinderAlipayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_alipay);
        initTitleBar("绑定支付宝");
        // initViews must run first because initData and bindListeners use the views it assigns.
        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after the first code request, so it can still be null here.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        disposables.clear();
    }

}
