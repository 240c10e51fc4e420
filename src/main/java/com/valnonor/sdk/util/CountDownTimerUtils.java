/*
 * Disables a button for 60 seconds and shows the seconds left each second, then restores the text
 * the button had when the timer was built.
 */
package com.valnonor.sdk.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts 60 s down on a code button: the button is disabled and shows the seconds left, then
 * gets its text back.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView button;
    private final CharSequence text;

    public CountDownTimerUtils(TextView button) {
        super(60 * 1000, 1000);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up: 59400 ms left shows 60s, and 400 ms shows 1s.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
