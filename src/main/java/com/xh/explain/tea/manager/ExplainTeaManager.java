/*
 * Singleton holding the id of the current sync task for explain data. init sets it and clearData
 * resets it to null; synType and synSubType are only logged, not kept.
 */
package com.xh.explain.tea.manager;

import com.xh.common.log.HLog;

/**
 * 同步任务的解析数据
 */
public class ExplainTeaManager {
    private static final String TAG = "ExplainTeaManager";
    private static final ExplainTeaManager INSTANCE = new ExplainTeaManager();
    private String synTaskId;

    public static ExplainTeaManager getInstance() {
        return INSTANCE;
    }

    public void init(String synTaskId, int synType, int synSubType) {
        this.synTaskId = synTaskId;
        HLog.d(TAG, "init synTaskId: " + synTaskId + " synType: " + synType + " synSubType: " + synSubType);
    }

    public void clearData() {
        HLog.d(TAG, "clearData synTaskId: " + synTaskId);
        synTaskId = null;
    }
}
