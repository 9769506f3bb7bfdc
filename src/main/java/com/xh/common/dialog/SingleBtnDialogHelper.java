/*
 * Builds a one-button AlertDialog on top of the current Activity, with HTML message and button
 * text. The singleton collects settings through chained setters. show copies them before moving to
 * the main thread, so a setting changed afterwards applies only to the next show. Only one dialog
 * is kept: each show dismisses the previous one held in the dialog field, and dissmissDialog
 * closes it from any thread.
 */
package com.xh.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

import com.xh.common.base.AppManager;
import com.xh.common.util.ViewHandler;

/**
 * 单按钮提示框，内容和按钮文字是 HTML
 */
public class SingleBtnDialogHelper {
    private static final SingleBtnDialogHelper INSTANCE = new SingleBtnDialogHelper();
    private int contentSize = 16;
    private String msgContent;
    private String secButtonText;
    private OnButtonClickListener listener;
    private AlertDialog dialog;

    public interface OnButtonClickListener {
        void onClick();
    }

    public static SingleBtnDialogHelper getInstance() {
        return INSTANCE;
    }

    public void dissmissDialog() {
        ViewHandler.runOnMain(() -> CustomDialog.dismissQuietly(dialog));
    }

    /** 内容字号，单位 sp */
    public SingleBtnDialogHelper setContentSize(int sp) {
        this.contentSize = sp;
        return this;
    }

    public SingleBtnDialogHelper setMsgContent(String html) {
        this.msgContent = html;
        return this;
    }

    public SingleBtnDialogHelper setSecButtonText(String html) {
        this.secButtonText = html;
        return this;
    }

    public SingleBtnDialogHelper setCallBackListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(boolean cancelable) {
        String msg = msgContent;
        String text = secButtonText;
        int size = contentSize;
        OnButtonClickListener l = listener;
        ViewHandler.runOnMain(() -> {
            Activity activity = AppManager.getAppManager().currentActivity();
            // With no current Activity nothing is shown and the call is dropped silently.
            if (activity == null) {
                return;
            }
            TextView content = new TextView(activity);
            content.setText(Html.fromHtml(msg));
            content.setTextSize(size);
            content.setGravity(Gravity.CENTER);
            // Padding is twice the text size but is applied in pixels, e.g. size 16 gives 32 px on
            // each side.
            int padding = size * 2;
            content.setPadding(padding, padding, padding, padding);
            CustomDialog.dismissQuietly(dialog);
            dialog = new AlertDialog.Builder(activity)
                    .setView(content)
                    .setCancelable(cancelable)
                    .setPositiveButton(Html.fromHtml(text), (d, which) -> l.onClick())
                    .show();
        });
    }
}
