/*
 * A daemon Timer samples the app's received byte count once per second and broadcasts the change
 * since the previous sample as formatted text. Starting while already running does nothing, and
 * ending cancels the timer. All three methods lock the class, and sendSpeed's null check drops a
 * tick that runs after end.
 */
package com.xh.comm.manager;

import android.net.TrafficStats;
import android.os.Process;

import com.xh.common.util.ContextMessage;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 每秒统计本应用下行网速，通过"action_monitor_net_speed"发出
 */
public class NetSpeedManager {
    private static Timer sTimer;
    /**
     * -1 means no previous sample yet, so the first tick after a start reports 0.
     */
    private static long sLastBytes = -1;

    public static synchronized void startMonitorNetSpeed() {
        if (sTimer != null) {
            return;
        }
        sLastBytes = -1;
        sTimer = new Timer("net-speed", true);
        sTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendSpeed();
            }
        }, 0, 1000);
    }

    public static synchronized void endMonitorNetSpeed() {
        if (sTimer != null) {
            sTimer.cancel();
            sTimer = null;
        }
    }

    private static synchronized void sendSpeed() {
        if (sTimer == null) {
            return;
        }
        // A negative result, meaning the count is unsupported, is clamped to 0.
        long bytes = Math.max(0, TrafficStats.getUidRxBytes(Process.myUid()));
        // Samples of 5000 and then 8072 bytes give 3072 B/s, shown as "3KB/s". The outer max keeps
        // a counter that went backwards from producing a negative speed.
        long speed = sLastBytes < 0 ? 0 : Math.max(0, bytes - sLastBytes);
        sLastBytes = bytes;
        ContextMessage.sendMsg("action_monitor_net_speed", formatSpeed(speed));
    }

    /**
     * KB uses integer division, so 1536 gives "1KB/s". MB keeps one decimal, so 1572864 gives
     * "1.5MB/s". Locale.US keeps the decimal point a dot.
     */
    private static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        } else if (bytesPerSecond < 1024 * 1024) {
            return bytesPerSecond / 1024 + "KB/s";
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
    }
}
