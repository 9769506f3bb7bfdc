/*
 * Shows elapsed time as mm:ss. While running, the time is baseTime plus the monotonic time since
 * resumeAt. The view starts stopped. onResume starts a once-per-second tick that refreshes the
 * text, and onPause folds the elapsed time into baseTime.
 */
package com.xh.common.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 计时文本：显示已用时长 mm:ss，onPause 停表，onResume 继续
 */
public class CountTimeTextView extends TextView {
    private long startTime;
    // 上次设置或停表时的已用时长，以及从何时开始继续计时
    private long baseTime;
    private long resumeAt;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            if (running) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTime();
    }

    public long getStartTime() {
        return startTime;
    }

    /** 设置开始时刻，已用时长重算为从那时到现在 */
    public void setStartTime(long startDateTime) {
        startTime = startDateTime;
        // Uses wall-clock time and clamps a start in the future to zero.
        setCurrentTime(Math.max(0, System.currentTimeMillis() - startDateTime));
    }

    /** 已用时长，毫秒 */
    public long getCurrentTime() {
        return running ? baseTime + SystemClock.elapsedRealtime() - resumeAt : baseTime;
    }

    public void setCurrentTime(long currentTime) {
        baseTime = currentTime;
        // Resetting resumeAt makes a running timer continue from the new value.
        resumeAt = SystemClock.elapsedRealtime();
        showTime();
    }

    public void onPause() {
        // Must run before running is cleared, because getCurrentTime adds the running part only
        // while running is true.
        baseTime = getCurrentTime();
        running = false;
        removeCallbacks(tick);
        showTime();
    }

    public void onResume() {
        if (running) {
            return;
        }
        resumeAt = SystemClock.elapsedRealtime();
        running = true;
        post(tick);
    }

    private void showTime() {
        long seconds = getCurrentTime() / 1000;
        // Minutes are not wrapped into hours, e.g. 3725 s shows 62:05.
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
