/*
 * Turns a button into a countdown once start() is called. Each tick disables it and shows the
 * whole seconds left, so 59987 ms shows 59. onFinish restores the text the button had at
 * construction and enables it again.
 */
package com.briletro.account.jzb.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时
 */
public class TimeCountUtil extends CountDownTimer {
    private Button button;
    private CharSequence text;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
