/*
 * Singleton that shows and hides one eye-rest AlertDialog on the current activity. Both methods
 * post their work through ViewHandler.runOnMain, and mDialog is read and written only inside those
 * posted blocks.
 */
package com.xh.teamoduleconfig.eye;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.xh.common.base.AppManager;
import com.xh.common.util.ViewHandler;

/**
 * 护眼提醒
 */
public class EyeTeaModuleManager {
    private static final EyeTeaModuleManager INSTANCE = new EyeTeaModuleManager();
    private Dialog mDialog;

    public static EyeTeaModuleManager getInstance() {
        return INSTANCE;
    }

    public void showEyeDialog() {
        ViewHandler.runOnMain(() -> {
            Activity activity = AppManager.getAppManager().currentActivity();
            // Skipped when there is no usable activity, or when the previous reminder is still
            // showing so reminders don't stack.
            if (activity == null || activity.isFinishing() || (mDialog != null && mDialog.isShowing())) {
                return;
            }
            mDialog = new AlertDialog.Builder(activity).setTitle("护眼").setMessage("请远眺放松, 休息一下眼睛")
                    .setPositiveButton("关闭", null).show();
        });
    }

    public void closeEyeDialog() {
        ViewHandler.runOnMain(() -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Cleared even if the user already closed the dialog with its button, so the next show
            // builds a fresh one.
            mDialog = null;
        });
    }
}
