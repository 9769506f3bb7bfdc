/*
 * Tracks whether a reading session is open and broadcasts open and close codes through
 * ReadingStatusHelper. The codes are keyed by the reading id taken from PrepareTaskTeaManager at
 * open time.
 */
package com.xh.moduleconfig.reading;

import com.xh.common.log.HLog;
import com.xh.preparetask.tea.manager.PrepareTaskTeaManager;
import com.xh.reading.tea.manager.ReadingStatusHelper;

/**
 * 自主阅读 模块入口
 * 状态: 1开启 2关闭 4强制关闭
 */
public class TutorReadingManager {
    private static final String TAG = "TutorReadingManager";
    private static final TutorReadingManager INSTANCE = new TutorReadingManager();
    /**
     * Guards close, so a second close, or a close with nothing open, sends nothing.
     */
    private boolean opened;
    private String readingId;

    public static TutorReadingManager getInstance() {
        return INSTANCE;
    }

    /**
     * 打点自动开启, 阅读id 为上一次阅读推送的id
     */
    public void autoOpenReadingWithMaterial(boolean hasData) {
        HLog.d(TAG, "autoOpenReadingWithMaterial hasData: " + hasData);
        opened = true;
        // Can be null if the preparation module cleared the last id.
        readingId = PrepareTaskTeaManager.getInstance().getLastReadingMsgId();
        ReadingStatusHelper.getInstance().doStatus(readingId, 1);
    }

    public void requestForceCloseReading(boolean isForce) {
        if (!opened) {
            return;
        }
        HLog.d(TAG, "requestForceCloseReading isForce: " + isForce);
        opened = false;
        // Example: isForce true sends 4, and false sends 2.
        ReadingStatusHelper.getInstance().doStatus(readingId, isForce ? 4 : 2);
    }

    public void clearData() {
        opened = false;
        readingId = null;
    }
}
