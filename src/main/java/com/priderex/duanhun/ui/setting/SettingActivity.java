/*
 * Settings screen that shows the user's account binding status and routes taps to feedback, lab,
 * phone, password, Alipay and community-rules pages, or logs out. onCreate inflates the
 * data-binding layout and sends clicks to onClick. Each onResume first draws the labels from the
 * cached login user, then asks the server for fresh user info and withdrawal info. Those replies
 * update the shared userInfo and withdrawInfo fields and redraw the labels. The password and
 * Alipay entries check the cached user's phone binding first and send users without a bound phone
 * to BinderPhoneActivity.
 */
package com.priderex.duanhun.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.databinding.SettingsBaseBinding;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.withdraw.BinderAlipayActivity;
import com.priderex.xchat_android_core.PreferencesUtils;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.withdraw.WithdrawModel;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.trello.rxlifecycle2.android.ActivityEvent;

@SuppressLint("CheckResult")
public class SettingActivity extends BaseActivity {

    private SettingsBaseBinding binding;
    /**
     * Server copy of the user once loaded; until then updateBindingStatus fills it from the cached
     * login user.
     */
    private UserInfo userInfo;
    /**
     * Latest withdrawal info from the server, or null if not yet loaded or the request failed;
     * handed to BinderAlipayActivity.
     */
    private WithdrawInfo withdrawInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_setting);
        binding.setClickListener(this);
        initTitleBar("设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Draws from cached data at once, so the screen is filled before either network reply
        // arrives; both requests swallow errors, leaving the cached labels in place on failure.
        updateBindingStatus();
        initData();
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true)
                .compose(bindToLifecycle())
                .subscribe(this::onUserInfoLoaded, throwable -> { });

        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid()).compose(bindToLifecycle())
                .subscribe(this::onWithdrawInfoLoaded, throwable -> { });
    }

    private void initData() {
        binding.label6Text.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rly_content:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case R.id.rly_lab: // 实验室
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
            case R.id.rly_binder:  //绑定手机
                // The progress dialog is dismissed by whichever of the two callbacks below runs.
                getDialogManager().showProgressDialog(this, "正在查询请稍后...");

                // Any error from the bind check, not only an explicit "not bound" answer, leads to
                // BinderPhoneActivity; a success leads to VerifyPhoneActivity.
                AuthModel.get().isBindPhone()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(this::onBindPhoneCheckSuccess, this::onBindPhoneCheckError);


                break;
            case R.id.btn_login_out:
                // The logout request is started without waiting for its result, and the screen
                // closes right after.
                AuthModel.get().logout()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe();

                PreferencesUtils.setFristQQ(true);

                finish();
                break;
            case R.id.rly_login_pwd:
                // Checks the cached login user, not the server-loaded userInfo field.
                if (isCachedPhoneBound())
                    ModifyPwdActivity.start(this, 1);
                else
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                break;
            case R.id.rly_pay_pwd:
                if (isCachedPhoneBound())
                    ModifyPwdActivity.start(this, 2);
                else
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                break;
            case R.id.rly_alipay_binder:
                if (isCachedPhoneBound()) {
                    Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                    // Without loaded withdrawal info the Alipay screen starts with no extras.
                    if (withdrawInfo != null) {
                        Bundle ba = new Bundle();
                        ba.putSerializable("withdrawInfo", withdrawInfo);
                        intent.putExtras(ba);
                    }
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_community_norms:
                CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL+"/qm/modules/rules/community-norms.html");
                break;

        }
    }

    private void onBindPhoneCheckError(Throwable throwable) throws
            Exception {
        getDialogManager().dismissDialog();
        startActivity(new Intent(SettingActivity.this, BinderPhoneActivity.class));
    }

    private void onBindPhoneCheckSuccess(String response) throws Exception {
        getDialogManager().dismissDialog();
        startActivity(new Intent(SettingActivity.this, VerifyPhoneActivity.class));
    }

    private boolean isCachedPhoneBound() {
        UserInfo cached = UserModel.get().getCacheLoginUserInfo();
        return cached != null && cached.isBindPhone();
    }

    /**
     * Stores the reply before redrawing, so updateBindingStatus uses this copy; a null reply
     * clears the field, and updateBindingStatus then falls back to the cache again.
     */
    private void onUserInfoLoaded(UserInfo userInfo) throws Exception {
        this.userInfo = userInfo;
        updateBindingStatus();
        if(userInfo == null){
            return;
        }
        if (userInfo.isBindPhone())
            binding.label3Text.setText("已绑定:" + userInfo.getPhone());
    }

    private void onWithdrawInfoLoaded(WithdrawInfo info) throws Exception {
        withdrawInfo = info;
        // Skips an empty account and the literal text "null", keeping whatever nameText already
        // shows.
        if (withdrawInfo != null && !TextUtils.isEmpty(withdrawInfo.alipayAccount) && !withdrawInfo.alipayAccount.equals("null")) {
            binding.nameText.setText(withdrawInfo.alipayAccount + "(" + withdrawInfo.alipayAccountName + ")");
        }

    }


    /**
     * Only ever sets text or hides rows, never restores them. For example, item1Layout stays
     * hidden for the life of the screen once a user with no third-party name and a bindType other
     * than 1 or 2 has been drawn, and the password labels change only when a password is missing.
     * Returns early with no user in memory or cache, after hiding item9Layout.
     */
    private void updateBindingStatus() {
        binding.item9Layout.setVisibility(View.GONE);
        if (userInfo == null)
            userInfo = UserModel.get().getCacheLoginUserInfo();
        if(userInfo == null) {
            return;
        }
        // A third-party login with a non-empty user name takes priority over bindType and shows
        // its own platform and name.
        if (AuthModel.get().getThirdUserInfo() != null && !TextUtils.isEmpty(AuthModel.get().getThirdUserInfo().getUserName())) {
            binding.label4Text.setText(AuthModel.get().getThirdUserInfo().getPlatform());
            binding.label5Text.setText(AuthModel.get().getThirdUserInfo().getUserName());
        } else {
            if (userInfo.getBindType() == 1) { //1:微信  2:QQ
                binding.label4Text.setText("微信");
                binding.label5Text.setText("已绑定");
            } else if (userInfo.getBindType() == 2) {
                binding.label4Text.setText("QQ");
                binding.label5Text.setText("已绑定");
            } else {
                binding.item1Layout.setVisibility(View.GONE);
            }
        }

        if (!userInfo.isBindPasswd())
            binding.label1Text.setText("设置");
        if (!userInfo.isBindPaymentPwd())
            binding.label2Text.setText("设置");
    }

}
