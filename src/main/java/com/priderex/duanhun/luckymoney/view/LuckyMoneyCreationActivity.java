/*
 * Collects the amount, count and greeting for a team lucky money, checks them in turn, and sends
 * them through TeamModel for the team id passed in at start. A progress dialog shows while the
 * request runs. On failure, the error appears in a toast and the page stays open; on success, the
 * packet is posted as a team message from the current user and the page closes.
 */
package com.priderex.duanhun.luckymoney.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.share.bean.SessionType;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * 群红包 发送页面: amount (family currency), count and greeting, dispatched to the team of the
 * hosting team chat; on success the packet message goes into that chat.
 */
public class LuckyMoneyCreationActivity extends BaseActivity {

    private EditText etAmount;
    private EditText etLuckyMoneyCount;
    private EditText etGreeting;
    private String teamId;

    /**
     * Started from a team chat: its team id is the session account the chat was started with.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LuckyMoneyCreationActivity.class);
        // The team id is read from the starting activity's "account" extra and passed on as
        // "session_id", which onCreate reads back into teamId.
        intent.putExtra("session_id", activity.getIntent().getStringExtra("account"));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_money_creation);
        initTitleBar(getString(R.string.send_lucky_money));
        teamId = getIntent().getStringExtra("session_id");
        etAmount = findViewById(R.id.et_amount);
        etLuckyMoneyCount = findViewById(R.id.et_lucky_money_count);
        etGreeting = findViewById(R.id.et_greeting);
        findViewById(R.id.btn_ready_to_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ready_to_send) {
            sendLuckyMoney();
        }
    }

    private void sendLuckyMoney() {
        // Empty fields are checked before any parsing, in the order count, amount, greeting, so
        // the user sees the message for the first missing field.
        if (TextUtils.isEmpty(etLuckyMoneyCount.getText())) {
            getDialogManager().showOkDialog(getString(R.string.lucky_money_amount_wrong), null);
            return;
        }
        if (TextUtils.isEmpty(etAmount.getText())) {
            getDialogManager().showOkDialog(getString(R.string.money_amount_wrong), null);
            return;
        }
        if (TextUtils.isEmpty(etGreeting.getText())) {
            getDialogManager().showOkDialog(getString(R.string.lucky_money_greeting), null);
            return;
        }
        double amount;
        int count;
        try {
            // Text that is not a number fails here and reuses the wrong-amount message; likewise a
            // count such as "3.5" fails Integer.valueOf and shows the count message.
            amount = Double.valueOf(etAmount.getText().toString());
        } catch (NumberFormatException e) {
            getDialogManager().showOkDialog(getString(R.string.money_amount_wrong), null);
            return;
        }
        try {
            count = Integer.valueOf(etLuckyMoneyCount.getText().toString());
        } catch (NumberFormatException e) {
            getDialogManager().showOkDialog(getString(R.string.lucky_money_amount_wrong), null);
            return;
        }
        getDialogManager().showProgressDialog(this, "加载中...");
        // The subscription is kept in mCompositeDisposable; the callback receives either the
        // created packet info or an error.
        mCompositeDisposable.add(TeamModel.get().sendLuckyMoney(teamId, amount, count, etGreeting.getText().toString())
                .subscribe((info, error) -> onSendResult(info, error)));
    }

    private void onSendResult(LuckyMoneyInfo info, Throwable error) {
        // The progress dialog is dismissed in both outcomes before either one is handled.
        getDialogManager().dismissDialog();
        if (error != null) {
            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), error.getMessage());
        } else {
            // The info returned by sendLuckyMoney becomes the chat message, with the current uid
            // converted to a string as the sender.
            IMNetEaseManager.get().sendLuckyMoneyMessage(SessionType.TEAM, teamId,
                    String.valueOf(AuthModel.get().getCurrentUid()), info);
            finish();
        }
    }
}
