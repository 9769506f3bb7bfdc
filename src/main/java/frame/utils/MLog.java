/*
 * Android logging with a combined tag: d("FileUtil", "deleteResource", m) logs under
 * "FileUtil-deleteResource".
 */
package frame.utils;

import android.util.Log;

public class MLog {

    public static void d(String parentTag, String tag, String msg) {
        Log.d(parentTag + "-" + tag, msg);
    }

    public static void e(String parentTag, String tag, String msg) {
        Log.e(parentTag + "-" + tag, msg);
    }
}
