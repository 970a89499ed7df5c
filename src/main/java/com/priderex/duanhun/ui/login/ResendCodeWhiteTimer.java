/*
 * Counts down like ResendCodeTimer but disables the view instead of making it unclickable. It also
 * dims the text to semi-transparent white until the countdown finishes, when full white returns.
 */
package com.priderex.duanhun.ui.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class ResendCodeWhiteTimer extends CountDownTimer {
    private TextView countdownView;

    public ResendCodeWhiteTimer(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        countdownView = view;
        // The dimming happens here rather than in onTick, so it applies as soon as the timer is
        // created, before start() is called.
        countdownView.setTextColor(Color.parseColor("#99ffffff"));

    }

    @Override
    public void onFinish() {
        countdownView.setText("重新获取");
        countdownView.setTextColor(Color.parseColor("#ffffff"));
        countdownView.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countdownView.setEnabled(false);
        // Integer division rounds down, so 4,999 ms shows 4.
        countdownView.setText(millisUntilFinished / 1000 + "秒后重试");
    }

}
