/*
 * Debug-level logging to Android Log; a null message is written as the text "null".
 */
package com.xh.xhcore.common.util;

import android.util.Log;

public class XHLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
