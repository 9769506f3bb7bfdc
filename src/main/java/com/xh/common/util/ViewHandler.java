/*
 * Runs work on the main thread: immediately when already there, otherwise posted to
 * Utils.sHandler; the delayed variant always posts.
 */
package com.xh.common.util;

import android.os.Looper;

public class ViewHandler {
    /** 主线程直接执行，其他线程投递到主线程 */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            Utils.sHandler.post(runnable);
        }
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMs) {
        Utils.sHandler.postDelayed(runnable, delayMs);
    }
}
