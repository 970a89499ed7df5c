/*
 * Builds its screen in code, with no layout file: the agreement text and an agree button in a
 * padded vertical LinearLayout. A tap runs onAgree, which checks the cached login user and opens
 * the screen for the first missing step. Only the final step, opening the add-card screen, also
 * finishes this activity, so the user comes back here after each earlier step and taps again.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.login.BinderPhoneActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.withdraw.BinderBankCardActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.pay.view.IAddBankCardAgreementView;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

/**
 * 添加银行卡协议: the user agrees to the fast-pay terms; a card is added once the phone is bound,
 * the real name certified and a payment password set, each asked for in that order.
 */
public class AddBankCardAgreementActivity extends BaseActivity implements IAddBankCardAgreementView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddBankCardAgreementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 20 dp in pixels: at density 3 this is 60 px, applied on all four sides.
        int padding = (int) (getResources().getDisplayMetrics().density * 20);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView agreement = new TextView(this);
        agreement.setText("开通快捷支付即表示您同意《快捷支付服务协议》，银行卡信息仅用于充值支付。");
        root.addView(agreement, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button agree = new Button(this);
        agree.setText("同意并添加银行卡");
        agree.setGravity(Gravity.CENTER);
        agree.setOnClickListener(v -> onAgree());
        root.addView(agree, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setTitle("添加银行卡");
    }

    private void onAgree() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // No cached user means no flags to check, so only an error toast is shown.
        if (userInfo == null) {
            displayError("请先登录");
        } else if (!userInfo.isBindPhone()) {
            // The checks run in a fixed order and stop at the first one that fails, so a user
            // missing several steps is sent to one screen per tap.
            goToBindPhoneActivity();
        } else if (!userInfo.isCertified()) {
            goToRealNamePage();
        } else if (!userInfo.isBindPaymentPwd()) {
            goToSetPasswordActivity();
        } else {
            goToAddBankCardPage();
        }
    }

    @Override
    public void goToBindPhoneActivity() {
        BinderPhoneActivity.start(this, 0);
    }

    @Override
    public void goToRealNamePage() {
        CommonWebViewActivity.start(this, UriProvider.getMengshengRealNamePage());
    }

    @Override
    public void goToSetPasswordActivity() {
        ModifyPwdActivity.start(this, 3);
    }

    @Override
    public void goToAddBankCardPage() {
        BinderBankCardActivity.start(this);
        // Finishing here means Back from the add-card screen skips the agreement.
        finish();
    }

    @Override
    public void openPaymentPasswordPage() {
        ModifyPwdActivity.start(this, 2);
    }

    @Override
    public void displayError(String error) {
        // Errors surface as a toast only; nothing on the screen changes.
        toast(error);
    }
}
