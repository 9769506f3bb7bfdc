/*
 * Singleton that shows a one-button message dialog and a progress dialog on whichever page
 * AppManager reports as current when the posted work runs. Setters stage the text and listener for
 * the next showSingleDialog call, which takes them and clears them. A new message dialog replaces
 * the previous one, and the progress dialog is reused while the page stays the same. If there is
 * no page, nothing is shown.
 */
package com.xh.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.xh.common.base.AppManager;
import com.xh.common.util.ViewHandler;

/**
 * 在当前页面上显示单按钮提示框和进度框（主线程）
 */
public class CommonDialogHelper {
    private static final CommonDialogHelper INSTANCE = new CommonDialogHelper();
    private String msgContent;
    private String firstButtonText;
    private IDialogButtonOnClickListener listener;
    private AlertDialog msgDialog;
    private CustomDialog progressDialog;

    public interface IDialogButtonOnClickListener {
        void firstButtonClick();

        void secButtonClick();
    }

    public static CommonDialogHelper getInstance() {
        return INSTANCE;
    }

    public CommonDialogHelper setMsgContent(String msgContent) {
        this.msgContent = msgContent;
        return this;
    }

    public CommonDialogHelper setFirstButtonText(String text) {
        this.firstButtonText = text;
        return this;
    }

    public CommonDialogHelper setCallBackListener(IDialogButtonOnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void showSingleDialog(boolean cancelable) {
        String msg = msgContent;
        // When no button text was set, the default label is used.
        String text = firstButtonText == null ? "确定" : firstButtonText;
        IDialogButtonOnClickListener l = listener;
        // Fields are cleared on the calling thread before posting. The lambda uses the captured
        // copies, so setters called for the next dialog cannot change this one.
        msgContent = null;
        firstButtonText = null;
        listener = null;
        ViewHandler.runOnMain(() -> {
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity == null) {
                return;
            }
            // The previous message dialog is closed, so at most one is on screen.
            CustomDialog.dismissQuietly(msgDialog);
            msgDialog = new AlertDialog.Builder(activity)
                    .setMessage(msg)
                    .setCancelable(cancelable)
                    .setPositiveButton(text, (dialog, which) -> {
                        // Only the first button exists here, so secButtonClick is never called
                        // from this dialog.
                        if (l != null) {
                            l.firstButtonClick();
                        }
                    })
                    .show();
        });
    }

    public void showProgress() {
        showProgress(false);
    }

    public void showProgress(boolean cancelable) {
        ViewHandler.runOnMain(() -> {
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The dialog is rebuilt when the current page changed. Shown on A and then again with
            // B on top, A's dialog is dismissed and a new one is created for B.
            if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
                CustomDialog.dismissQuietly(progressDialog);
                progressDialog = new CustomDialog(activity);
            }
            progressDialog.setCancelable(cancelable);
            // Repeated calls leave one dialog showing instead of stacking several.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    public void hideProgress() {
        // Dismisses whatever progress dialog the field holds when the posted work runs. If none
        // was ever created, the field is null.
        ViewHandler.runOnMain(() -> CustomDialog.dismissQuietly(progressDialog));
    }

    /** 最近一次的进度框 */
    public CustomDialog getDialog() {
        // Null before the first showProgress. After hideProgress it still returns the dismissed
        // dialog.
        return progressDialog;
    }
}
