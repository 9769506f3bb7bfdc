/*
 * Each getInstance returns a fresh builder, so two dialogs prepared at once never share settings.
 * show posts to the main thread and builds a two-button AlertDialog on the current page. The first
 * button is the negative (left) one and the second is the positive (right) one. Setters may be
 * called in any order before show, and nothing is shown when no page exists.
 */
package com.xh.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.xh.common.base.AppManager;
import com.xh.common.util.ViewHandler;

/**
 * 双按钮对话框，每次 getInstance 都是新的
 */
public class CommonNewInstanceDialogHelper {
    private String title;
    private String firstButtonText;
    private String secButtonText;
    private IDialogButtonOnClickListener listener;

    public interface IDialogButtonOnClickListener {
        void firstButtonClick();

        void secButtonClick();
    }

    public static CommonNewInstanceDialogHelper getInstance() {
        return new CommonNewInstanceDialogHelper();
    }

    public CommonNewInstanceDialogHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonNewInstanceDialogHelper setFirstButtonText(String text) {
        this.firstButtonText = text;
        return this;
    }

    public CommonNewInstanceDialogHelper setSecButtonText(String text) {
        this.secButtonText = text;
        return this;
    }

    public CommonNewInstanceDialogHelper setCallBackListener(IDialogButtonOnClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** 第一个按钮在左，第二个在右 */
    public void show(boolean cancelable) {
        ViewHandler.runOnMain(() -> {
            Activity activity = AppManager.getAppManager().currentActivity();
            // With no live page, nothing is shown and neither callback runs.
            if (activity == null) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setCancelable(cancelable)
                    .setNegativeButton(firstButtonText, (dialog, which) -> listener.firstButtonClick())
                    .setPositiveButton(secButtonText, (dialog, which) -> listener.secButtonClick())
                    .show();
        });
    }
}
