/*
 * Thin Log wrappers; String.valueOf turns a null message into the text null.
 */
package com.xh.common.log;

import android.util.Log;

public class HLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
