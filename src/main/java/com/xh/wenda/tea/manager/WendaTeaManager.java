/*
 * Teacher-side ask-answer entry point held as a singleton. Both methods only write a debug log
 * with their arguments and return nothing, so callers get no closed preview and no id list back.
 */
package com.xh.wenda.tea.manager;

import com.xh.common.log.HLog;

/**
 * 问答 教师端
 */
public class WendaTeaManager {
    private static final String TAG = "WendaTeaManager";
    private static final WendaTeaManager INSTANCE = new WendaTeaManager();

    public static WendaTeaManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs and returns at once; no state changes.
     */
    public void forceClosePreview() {
        // 问答预览界面不在本工程中
        HLog.d(TAG, "forceClosePreview");
    }

    /**
     * 获取本课堂本桌面未发送的问答id
     */
    public void getUnsendIds(String classRoomId, String desktopId) {
        // 接口属于问答模块, 不在本工程中
        HLog.d(TAG, "getUnsendIds classRoomId: " + classRoomId + " desktopId: " + desktopId);
    }
}
