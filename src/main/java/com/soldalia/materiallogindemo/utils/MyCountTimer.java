/*
 * Drives a button through a countdown. Each one-second tick disables the button, paints it in the
 * timing color and shows the seconds left. onFinish enables it again and restores its normal color
 * and text.
 */
package com.soldalia.materiallogindemo.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码的倒计时：60秒内按钮不可用并显示剩余秒数，结束后恢复。
 */
public class MyCountTimer extends CountDownTimer {
    private Button mButton;
    private int mNormalColor;
    private int mTimingColor;

    public MyCountTimer(Button button, int normalColor, int timingColor) {
        super(60 * 1000, 1000);
        mButton = button;
        mNormalColor = normalColor;
        mTimingColor = timingColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setBackgroundColor(mTimingColor);
        // Integer division truncates the remaining time, so 59400 ms left shows 59.
        mButton.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setBackgroundColor(mNormalColor);
        mButton.setText("获取验证码");
    }
}
