/*
 * Static toast helpers that all go through show, which posts Toast.makeText with the application
 * context; showShortSafe has the same effect as showShort.
 */
package com.xh.common.util;

import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showShortSafe(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /** 空消息不提示；任意线程都可调用 */
    private static void show(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ViewHandler.runOnMain(() -> Toast.makeText(Utils.getContext(), msg, duration).show());
    }
}
