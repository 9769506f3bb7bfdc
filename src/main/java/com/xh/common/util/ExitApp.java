/*
 * Finishes every tracked Activity through AppManager, then kills its own process.
 */
package com.xh.common.util;

import android.os.Process;

import com.xh.common.base.AppManager;

public class ExitApp {
    /** 关闭所有页面并结束进程 */
    public static void exitApp() {
        AppManager.getAppManager().finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
