/*
 * Each getInstance returns a fresh builder for a dialog with a title, one EditText and two
 * buttons. show posts to the main thread, prefills the field with msgContent, puts the cursor at
 * the end and attaches the dialog to the current page. The first (negative) button only notifies.
 * The second (positive) button passes the current text as typed, without trimming, and it may be
 * empty. Cancelability is left at AlertDialog's default.
 */
package com.xh.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.xh.common.base.AppManager;
import com.xh.common.util.ViewHandler;

/**
 * 带一个输入框的双按钮对话框，第二个按钮把输入内容原样交给回调
 */
public class CommonNewInstanceInputDialogHelper {
    private String title;
    private String msgContent;
    private String firstButtonText;
    private String secButtonText;
    private IDialogButtonOnClickListener listener;

    public interface IDialogButtonOnClickListener {
        void firstButtonClick();

        void secButtonClick(String content);
    }

    public static CommonNewInstanceInputDialogHelper getInstance() {
        return new CommonNewInstanceInputDialogHelper();
    }

    public CommonNewInstanceInputDialogHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    /** 输入框的初始内容 */
    public CommonNewInstanceInputDialogHelper setMsgContent(String msgContent) {
        this.msgContent = msgContent;
        return this;
    }

    public CommonNewInstanceInputDialogHelper setFirstButtonText(String text) {
        this.firstButtonText = text;
        return this;
    }

    public CommonNewInstanceInputDialogHelper setSecButtonText(String text) {
        this.secButtonText = text;
        return this;
    }

    public CommonNewInstanceInputDialogHelper setCallBackListener(IDialogButtonOnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        ViewHandler.runOnMain(() -> {
            // With no live page, nothing is shown and no callback runs.
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity == null) {
                return;
            }
            EditText editText = new EditText(activity);
            editText.setText(msgContent);
            // The cursor goes after the last character, so a 5-character prefill puts the caret at
            // index 5, ready for appending.
            editText.setSelection(editText.length());
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setView(editText)
                    .setNegativeButton(firstButtonText, (dialog, which) -> listener.firstButtonClick())
                    .setPositiveButton(secButtonText, (dialog, which) -> listener.secButtonClick(editText.getText().toString()))
                    .show();
        });
    }
}
