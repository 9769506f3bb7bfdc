/*
 * Holds the open flag and id of the current quick-write session and broadcasts open and stop
 * through QuickWriteStatusHelper. Opening emits status 1 with the batchId on every call; a stop
 * emits only while open, with 4 when forced and 2 otherwise; init and reset clear the state
 * silently.
 */
package com.xh.quickhandwrite.tea.manager;

import com.xh.common.log.HLog;
import com.xh.quickhandwrite.common.QuickWriteStatusBean;

/**
 * 快速手写 教师端
 */
public class QuickWriteTeaManger {
    private static final String TAG = "QuickWriteTeaManger";
    private static final QuickWriteTeaManger INSTANCE = new QuickWriteTeaManger();
    private boolean opened;
    private String quickWriteId;

    public static QuickWriteTeaManger getInstance() {
        return INSTANCE;
    }

    public void init(int synType, int synSubType) {
        HLog.d(TAG, "init synType: " + synType + " synSubType: " + synSubType);
        // The sync type values only reach the log.
        reset();
    }

    /**
     * 打点自动开启, batchId 作为本次手写的id
     */
    public void autoOpenQuickWriteWithMaterial(boolean hasData, String batchId) {
        HLog.d(TAG, "autoOpenQuickWriteWithMaterial hasData: " + hasData + " batchId: " + batchId);
        // No check for an open session: a second call replaces the id and emits status 1 again.
        opened = true;
        quickWriteId = batchId;
        QuickWriteStatusHelper.getInstance().doStatus(new QuickWriteStatusBean(batchId, 1));
    }

    public void forceRequestStopQuickWrite(boolean isForce) {
        // A stop before open, or a second stop, sends nothing.
        if (!opened) {
            return;
        }
        HLog.d(TAG, "forceRequestStopQuickWrite isForce: " + isForce);
        opened = false;
        QuickWriteStatusHelper.getInstance().doStatus(new QuickWriteStatusBean(quickWriteId, isForce ? 4 : 2));
    }

    public void reset() {
        opened = false;
        quickWriteId = null;
    }
}
