/*
 * Tracks whether a prepare task is open on the teacher side and announces changes through
 * PrepareTaskStatusHelper. autoOpenPrepareFile stores the task and emits status 1,
 * closePrepareTask emits status 2 only while a task is held, and init clears the task silently.
 * Every emitted bean carries the id last given to setLastReadingMsgId.
 */
package com.xh.preparetask.tea.manager;

import com.xh.business_module.db.TaskDetail;
import com.xh.common.log.HLog;
import com.xh.preparetask.tea.bean.PrepareTaskStatusBean;

/**
 * 预习任务 教师端
 */
public class PrepareTaskTeaManager {
    private static final String TAG = "PrepareTaskTeaManager";
    private static final PrepareTaskTeaManager INSTANCE = new PrepareTaskTeaManager();
    //自主阅读推送 的 上一次 的id
    private String lastReadingMsgId;
    private TaskDetail task;

    public static PrepareTaskTeaManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Drops the task without notifying listeners, so a later closePrepareTask sends nothing.
        task = null;
    }

    public void setLastReadingMsgId(String messageId) {
        lastReadingMsgId = messageId;
    }

    public String getLastReadingMsgId() {
        return lastReadingMsgId;
    }

    /**
     * 打点自动打开预习任务
     */
    public void autoOpenPrepareFile(boolean hasData, TaskDetail task) {
        HLog.d(TAG, "autoOpenPrepareFile hasData: " + hasData);
        // A null task is ignored, leaving any earlier task in place and emitting nothing; hasData
        // only reaches the log.
        if (task == null) {
            return;
        }
        HLog.d(TAG, "open prepare task: " + task.getTaskId());
        this.task = task;
        doStatus(1);
    }

    /**
     * 关闭正在进行的预习任务
     */
    public void closePrepareTask() {
        // The null check keeps repeated close calls from sending status 2 more than once.
        if (task != null) {
            task = null;
            doStatus(2);
        }
    }

    private void doStatus(int status) {
        PrepareTaskStatusHelper.getInstance().doStatus(new PrepareTaskStatusBean(status, null, null, lastReadingMsgId, 0, false, null));
    }
}
