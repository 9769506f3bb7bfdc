/*
 * Singleton entry for the preparation-task module. Its clear call resets PrepareTaskTeaManager's
 * stored last reading message id to null, so a later TutorReadingManager auto-open gets a null id.
 */
package com.xh.moduleconfig.preparetask;

import com.xh.preparetask.tea.manager.PrepareTaskTeaManager;

/**
 * 预习任务 模块入口
 */
public class PreparetaskModuleManager {
    private static final PreparetaskModuleManager INSTANCE = new PreparetaskModuleManager();

    public static PreparetaskModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * 退出同步: 清掉上一次阅读推送的id
     */
    public void teaButtonClear() {
        PrepareTaskTeaManager.getInstance().setLastReadingMsgId(null);
    }
}
