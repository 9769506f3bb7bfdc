/*
 * Singleton whose close and clear entry points only write a debug log line and have no other
 * effect.
 */
package com.xh.leaveingmsg.tea.manager;

import com.xh.common.log.HLog;

/**
 * 留言箱
 */
public class LeavingMsgManager {
    private static final String TAG = "LeavingMsgManager";
    private static final LeavingMsgManager INSTANCE = new LeavingMsgManager();

    public static LeavingMsgManager getInstance() {
        return INSTANCE;
    }

    public void forceCloseLeavingMsg() {
        // 留言箱界面不在本工程中
        HLog.d(TAG, "forceCloseLeavingMsg");
    }

    public void clear() {
        HLog.d(TAG, "clear");
    }
}
