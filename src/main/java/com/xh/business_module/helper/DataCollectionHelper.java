/*
 * Logs every event and, when counting is requested, adds one to a counter for that event in shared
 * preferences.
 */
package com.xh.business_module.helper;

import com.xh.common.log.HLog;
import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 埋点: 本地按事件计数
 */
public class DataCollectionHelper {

    public static void setBury(int eventId, boolean isCount) {
        HLog.d("DataCollectionHelper", "bury " + eventId + " " + isCount);
        if (isCount) {
            // Example: event 12 is stored under "bury_12", and each counted call raises its stored
            // value by one.
            XHSPUtil.put("bury_" + eventId, XHSPUtil.getInt("bury_" + eventId) + 1);
        }
    }
}
