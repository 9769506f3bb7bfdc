/*
 * Counts class playback views by adding one to a number stored under a fixed preference key, then
 * logs the new total.
 */
package com.xh.common.helper;

import com.xh.common.log.HLog;
import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 埋点：本地累计次数
 */
public class BuryHelper {
    private static final String KEY_CLASS_VIEW_PLAYBACK = "bury_class_view_playback";

    /** 查看课堂回放 */
    public static void setClassViewPlaybackBury() {
        int count = XHSPUtil.getInt(KEY_CLASS_VIEW_PLAYBACK) + 1;
        XHSPUtil.put(KEY_CLASS_VIEW_PLAYBACK, count);
        HLog.d("BuryHelper", "class view playback: " + count);
    }
}
