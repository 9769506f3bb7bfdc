// Stand-in for the platform's CPVD provider SDK (com.xuehai.provider): a small local copy of the members this
// app calls. Switches the SDK's own logging.
package com.xuehai.provider.utils;

import android.util.Log;

public class CPVDUtil {
    private static volatile boolean needLog = true;

    public static void setNeedLog(boolean needLog) {
        CPVDUtil.needLog = needLog;
    }

    public static void log(String msg) {
        if (needLog) {
            Log.d("CPVD", msg);
        }
    }
}
