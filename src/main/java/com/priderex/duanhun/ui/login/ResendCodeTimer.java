/*
 * Counts down a resend delay on a text view. Each tick makes the view unclickable and shows the
 * whole seconds left. On finish it shows the retry label and makes the view clickable again.
 */
package com.priderex.duanhun.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

public class ResendCodeTimer extends CountDownTimer {
    private TextView countdownView;

    public ResendCodeTimer(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.countdownView = view;
    }

    @Override
    public void onFinish() {
        countdownView.setText("重新获取");
        countdownView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countdownView.setClickable(false);
        // Integer division rounds down, so 59,800 ms shows 59.
        countdownView.setText(millisUntilFinished / 1000 + "秒后重试");
    }

}
