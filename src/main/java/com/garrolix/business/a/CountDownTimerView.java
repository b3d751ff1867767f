/*
 * setTime shows the starting value at once and stores it for startCountDown. startCountDown
 * replaces any running timer with a new one that ticks every second. Each tick, and the finish,
 * formats the remaining milliseconds through show.
 */
package com.garrolix.business.a;

import android.content.Context;
import android.os.CountDownTimer;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that counts the time set with setTime (ms) down to zero as HH:MM:SS.
 */
public class CountDownTimerView extends AppCompatTextView {

    private long time;
    private CountDownTimer timer;

    public CountDownTimerView(Context context) {
        super(context);
    }

    public void setTime(long time) {
        this.time = time;
        show(time);
    }

    public void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
            }
        }.start();
    }

    private void show(long millis) {
        // Milliseconds are truncated to whole seconds: 3725999 ms gives 3725 s, shown as 01:02:05.
        // Hours do not wrap, so 100 hours prints as 100:00:00.
        long s = millis / 1000;
        setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }
}
