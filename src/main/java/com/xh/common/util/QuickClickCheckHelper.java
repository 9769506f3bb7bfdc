/*
 * Keeps one timestamp of the last allowed click, shared by all three window sizes; a blocked click
 * does not move it.
 */
package com.xh.common.util;

import android.os.SystemClock;

/**
 * 防重复点击：距上次放行的点击太近时返回 true（丢弃）
 */
public class QuickClickCheckHelper {
    private static final QuickClickCheckHelper INSTANCE = new QuickClickCheckHelper();
    /**
     * Starts far in the past so the first click always passes.
     */
    private long lastClickTime = -10000;

    public static QuickClickCheckHelper getInstance() {
        return INSTANCE;
    }

    public boolean interceptQuickClickEvent() {
        return intercept(500);
    }

    public boolean interceptMiddleQuickClickEvent() {
        return intercept(800);
    }

    public boolean interceptLongQuickClickEvent() {
        return intercept(1000);
    }

    private synchronized boolean intercept(long window) {
        long now = SystemClock.elapsedRealtime();
        // Example: a click passes at 1000 ms; at 1600 ms the 500 ms check passes, but the 800 ms
        // check blocks.
        if (now >= lastClickTime && now - lastClickTime < window) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
