/*
 * Ends the app on every broadcast it receives, whatever the action: it logs the action, then calls
 * ExitApp.exitApp, which finishes all activities and kills the process.
 */
package com.xh.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xh.common.log.HLog;
import com.xh.common.util.ExitApp;

/**
 * 平台桌面要求退出，或平台账号会话重置：结束应用，下次启动重新读取用户
 */
public class PlatformExitOrLoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HLog.d("PlatformExitOrLogin", "onReceive: " + intent.getAction());
        ExitApp.exitApp();
    }
}
