/*
 * Shows a borderless, transparent-background dialog whose only content is an indeterminate
 * ProgressBar and which ignores touches outside it. The overridden setCancelable mirrors its flag
 * in a field, and dispatchKeyEvent reads that field to hand the back key to the owner Activity.
 * dismissQuietly closes any showing dialog and swallows runtime errors; SingleBtnDialogHelper also
 * uses it.
 */
package com.xh.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中的进度框
 */
public class CustomDialog extends Dialog {
    private boolean cancelable = true;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    /** 不可取消时返回键交给页面处理（例如取消下载） */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Activity owner = getOwnerActivity();
        if (!cancelable && owner != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return owner.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    static void dismissQuietly(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException ignored) {
            // 所属页面已销毁
        }
    }
}
